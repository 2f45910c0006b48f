/*
 * Checks that a .docx template name yields a processor that keeps .docx for both the template and
 * the merged file, and that merging from a missing template throws UncheckedIOException.
 */
package test.com.mmk.util.template.processors;

import com.pellalix.util.template.TemplateFactory;
import com.pellalix.util.template.TemplateProcessor;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class ProcessorTextTest {
	@Test
	public void testGetProcesor() {
		File file = Mockito.mock(File.class);
		// Only getName is stubbed, so the processor is chosen without any file on disk.
		Mockito.when(file.getName()).thenReturn("Doc.docx");
		TemplateProcessor processor = TemplateFactory.getInstance(file);
	
		Assert.assertEquals(".docx", processor.getExtension());
	}
	
	@Test
	public void testGetExtensionForMergedFile() {
		File file = Mockito.mock(File.class);
		Mockito.when(file.getName()).thenReturn("Doc.docx");
		TemplateProcessor processor = TemplateFactory.getInstance(file);
	
		Assert.assertEquals(".docx", processor.getExtensionForMergedFile());
	}

	@Test(expected = UncheckedIOException.class)
	public void testGetMergedFile_missingTemplate() {
		File target = new File(System.getProperty("java.io.tmpdir"), System.currentTimeMillis() + "_missing.doc");
		target.deleteOnExit();
		// missing.dot is resolved relative to the working directory and must not exist there; an
		// empty map and no encoding are passed.
		TemplateFactory.getInstance(new File("missing.dot")).getMergedFile(target.getPath(), new HashMap<String, Object>(), null);
	}
}
