/*
 * Verifies that a processor built by TemplateFactory.getInstance returns the very File instance it
 * was created from; the mocked ".docx" name only steers which processor class gets built.
 */
package test.com.mmk.util.template;

import com.pellalix.util.template.TemplateFactory;
import com.pellalix.util.template.TemplateProcessor;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

/**
 * TemplateProcessor test
 */
public class TemplateProcessorTest {

    @Test
    public void testGetTemplateFile() {
	
	//given
	File file = Mockito.mock(File.class);
	Mockito.when(file.getName()).thenReturn("Doc.docx");
	TemplateProcessor processor = TemplateFactory.getInstance(file);
	
	//then
	Assert.assertSame(file, processor.getTemplateFile());
	
    }
}
