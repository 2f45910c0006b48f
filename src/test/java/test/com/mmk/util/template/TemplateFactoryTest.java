/*
 * Checks that TemplateFactory.getInstance chooses the processor class from the template file name
 * alone. Each test mocks a File whose getName returns a chosen name, so no real file is read. A
 * .docx name is expected to yield ProcessorDocx, and .doc and .txt names are expected to yield
 * ProcessorText.
 */
package test.com.mmk.util.template;

import com.pellalix.util.template.TemplateFactory;
import com.pellalix.util.template.TemplateProcessor;
import com.pellalix.util.template.processors.ProcessorDocx;
import com.pellalix.util.template.processors.ProcessorText;

import java.io.File;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

/**
 * TemplateFactory test
 */
public class TemplateFactoryTest {

    @Test
    public void testTemplateProcessor_fileIsDocx() {
	//given
	File file = Mockito.mock(File.class);
	// Only getName is stubbed, so choosing the processor must not depend on any other File method.
	Mockito.when(file.getName()).thenReturn("Doc.docx");
	TemplateProcessor processor;
	
	//when
	processor = TemplateFactory.getInstance(file);
	
	//then
	Assert.assertTrue(processor.getClass() == ProcessorDocx.class);
	Assert.assertFalse(processor.getClass() == ProcessorText.class);
	
	
    }
    
    @Test
    public void testTemplateProcessor_fileIsNotDocx() {
	//given
	File file = Mockito.mock(File.class);
	// ".doc" differs from ".docx" only by the trailing x, so this case guards against matching on
	// a prefix of the extension.
	Mockito.when(file.getName()).thenReturn("Doc.doc");
	TemplateProcessor processor;
	
	//when
	processor = TemplateFactory.getInstance(file);
	
	//then
	Assert.assertTrue(processor.getClass() == ProcessorText.class);
	Assert.assertFalse(processor.getClass() == ProcessorDocx.class);
	
	
    }
    
    @Test
    public void testTemplateProcessor_fileIsTxt() {
	//given
	File file = Mockito.mock(File.class);
	Mockito.when(file.getName()).thenReturn("Doc.txt");
	TemplateProcessor processor;
	
	//when
	processor = TemplateFactory.getInstance(file);
	
	//then
	Assert.assertTrue(processor.getClass() == ProcessorText.class);
	Assert.assertFalse(processor.getClass() == ProcessorDocx.class);
	
	
    }

}
