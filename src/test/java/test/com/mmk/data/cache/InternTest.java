package test.com.mmk.data.cache;

import com.pellalix.data.cache.Intern;

import org.junit.Assert;
import org.junit.Test;

public class InternTest {

	@Test
	public void equal_values_share_the_first_instance() {
		// new String gives an instance distinct from the literal, so the sameness checks test the
		// pool itself.
		String first = new String("intern-test");
		Assert.assertSame(first, Intern.getString().intern(first));
		Assert.assertSame(first, Intern.getString().intern(new String("intern-test")));
		// The String pool looked up by class is the same object as getString().
		Assert.assertSame(Intern.getString(), Intern.getIntern(String.class));
	}
}
