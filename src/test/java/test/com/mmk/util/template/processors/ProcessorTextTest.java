package test.com.mmk.util.template.processors;

import com.pellalix.util.template.TemplateFactory;
import com.pellalix.util.template.TemplateProcessor;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class ProcessorTextTest {
	@Test
	public void testGetProcesor() {
		File file = Mockito.mock(File.class);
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
}
