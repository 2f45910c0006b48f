/*
 * Runs the Identifiable tests under JUnit's Parameterized runner with two anonymous
 * implementations whose ids are 0 and 1. One test calls getId on the supplied instance; the other
 * stubs a Mockito mock instead.
 */
package test.com.mmk.system;

import com.pellalix.system.Identifiable;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

import static org.hamcrest.CoreMatchers.is;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

@RunWith(Parameterized.class)
public class IdentifiableTest {

	Identifiable identifiable;

	public IdentifiableTest(Identifiable identifiableToTest) {
		this.identifiable = identifiableToTest;
	}

	@Test
	public void testHasGetIdMethod() {
		// getId returns a primitive long, so == compares values: 0 == 0 and 1 == 1 hold for the
		// two rows.
		assertTrue("Identifiable has getId method",
				identifiable.getId() == identifiable.getId());
	}

	@Test
	public void testMethods() {
		Identifiable identifiable = mock(Identifiable.class);
		//		some implementation must exist for Assertation to happen
		identifiable.getId();
		// The stubbed value is boxed to a Long, and is(17928L) matches it by equals. verify then
		// finds the recorded getId calls.
		when(identifiable.getId()).thenReturn(17928L);

		//		test if we return what we expect
		assertThat(identifiable.getId(), is(17928L));

		//		check if the methods where called
		verify(identifiable, atLeast(1)).getId();
	}


	@Parameterized.Parameters
	public static Collection<Identifiable[]> instancesToTest() {
		return Arrays.asList(new Identifiable[][]{
				{
						new Identifiable() {

							@Override
							public long getId() {
								return 0;
							}
						}
				},
				{
						new Identifiable() {

							@Override
							public long getId() {
								return 1;
							}
						}
				}
		});
	}
}
