package test.com.mmk.data.cache;

import com.pellalix.data.Translatable;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class TranslatableTest {

	@Test
	public void masked_translation_id_defaults_to_the_translation_id() {
		// CALLS_REAL_METHODS runs the real getMaskedTranslationId. doReturn stubs getTranslationId
		// without calling it during stubbing.
		Translatable t = Mockito.mock(Translatable.class, Mockito.CALLS_REAL_METHODS);
		Mockito.doReturn("boat.name").when(t).getTranslationId();
		Assert.assertEquals("boat.name", t.getMaskedTranslationId());
	}
}
