/*
 * Checks that TemplateFactory picks a processor from a template file's name, reports its template
 * and merged-file extensions, and throws on a missing template. It also merges a real
 * boarding-pass template. That merge test fills a map with template variables and writes the
 * merged file to the temp directory. It then compares the merged file's plain text, extracted with
 * Apache POI, against a stored expected document.
 */
package test.com.mmk.util.template.processors;

import com.pellalix.util.LocaleFormat;
import com.pellalix.util.template.TemplateFactory;
import com.pellalix.util.template.TemplateProcessor;

import gnu.trove.map.hash.THashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.velocity.tools.generic.MathTool;
import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class ProcessorDocxTest {
	@Test
	public void testGetProcesor() {
		// Only getName is stubbed; any other File call on the mock returns a Mockito default, so
		// no file on disk is needed to pick the processor.
		File file = Mockito.mock(File.class);
		Mockito.when(file.getName()).thenReturn("Doc.dot");
		TemplateProcessor processor = TemplateFactory.getInstance(file);
	
		Assert.assertEquals(".dot", processor.getExtension());
	}
	
	@Test
	public void testGetExtensionForMergedFile() {
		File file = Mockito.mock(File.class);
		Mockito.when(file.getName()).thenReturn("Doc.dot");
		TemplateProcessor processor = TemplateFactory.getInstance(file);
	
		// For a .dot template the merged output is expected to carry .doc rather than .dot.
		Assert.assertEquals(".doc", processor.getExtensionForMergedFile());
	}

	@Test(expected = UncheckedIOException.class)
	public void testGetMergedFile_missingTemplate() {
		// The millisecond prefix keeps the target name distinct between runs, and deleteOnExit
		// removes it if the failed merge left a file behind.
		File target = new File(System.getProperty("java.io.tmpdir"), System.currentTimeMillis() + "_missing.docx");
		target.deleteOnExit();
		// missing.docx is resolved against the working directory and must not exist there; the
		// merge has to surface that as UncheckedIOException, with no encoding given.
		TemplateFactory.getInstance(new File("missing.docx")).getMergedFile(target.getPath(), new THashMap<String, Object>(), null);
	}
	
	@Test
	public void testGetMergedFile() throws IOException, URISyntaxException {
		
		/*
		 * prepare parameters
		 */
		URL url = getClass().getResource("/test/testTemplates/template_boardingPass.docx");
		
		// create file for root
		File templateFile = new File(url.toURI());
		templateFile = fixRootFile(templateFile); 
        
		url = getClass().getResource("/test/testTemplates/expected_boardingPass.docx");
		File expectedFile = new File(url.toURI());
        
		// create file for root
		expectedFile = fixRootFile(expectedFile);
		
		// Keys are the variable names the template reads. Values mix strings, float and double
		// numbers, a Locale and a list, plus MathTool and LocaleFormat as helper objects the
		// template can call.
		Map<String,Object> data = new THashMap<String,Object>();
		
	     data.put("MathTool", new MathTool());
	     data.put("LocaleFormat", new LocaleFormat());
	
	     data.put("RESERVATION_ID",            "9971270440400797");
	     data.put("GUEST_FULL_NAME_NO_TITLE_NAME_FIRST",            "test Surname");
	     data.put("CLIENT_COMPANY",            "New User");
	     data.put("YACHTMODEL_NAME",           "Bavaria 27 Sport");
	     data.put("YACHT_NAME",           "Patricia");
	     data.put("RESERVATION_579",           "00:00");
	     data.put("RESERVATION_580",           "12:00");
	     data.put("RESERVATION_BASE_TO",           "Agropoli");
	     data.put("RESERVATION_BASE_FROM",           "Agropoli");   
	     data.put("RESERVATION_DATE_FROM",           "03-08-19");   
	     data.put("RESERVATION_DATE_TO",           "10-08-19");   
	     data.put("RESERVATION_RECV_P_AMOUNT",           "0.00");   
	     data.put("RESERVATION_TOTAL_WITH_COMMISSION",           3800.0);   
	     data.put("RESERVATION_DEPOSIT",           "25000.0 EUR"); 
	     data.put("RESERVATION_CURRENCY",           "EUR");   
	     data.put("RESER",           0f);   
	     
	     
	     // Each item is a name, a price and an includedInCalculation value of 1, read through the
	     // helper's getters.
	     List<ReservationForTestHelper> reservationItems = new ArrayList<>();
	     
	     reservationItems.add(ReservationForTestHelper.createItem("Test 2 ttt (end 22)", 100f, 1));
	     reservationItems.add(ReservationForTestHelper.createItem("Tourist tax", 16.8f, 1));
	     reservationItems.add(ReservationForTestHelper.createItem("Transit log", 130f, 1));
	     reservationItems.add(ReservationForTestHelper.createItem("TT", 14f, 1));
	     reservationItems.add(ReservationForTestHelper.createItem("Final cleaning 38'-40' - to be paid in the base in cash", 700f, 1));
	     reservationItems.add(ReservationForTestHelper.createItem("Skipper", 1050f, 1));
	     reservationItems.add(ReservationForTestHelper.createItem("comfprot pack", 170f, 1));
	     reservationItems.add(ReservationForTestHelper.createItem("Transit log PP", 200f, 1));
	     

	     data.put("RESERVATION_CREW_LIST_LINK", "https://booking.example/cbm/servlet/cbm?serviceId=797&token=TOKEN_PLACEHOLDER&fview=crew_editor&reservation_id=9971270440400797");
	     

	     data.put("RESERVATION_ITEMS_PAYABLE_IN_BASE_LIST", reservationItems);
	     data.put("RESERVATION_BASE_PRICE", 4000f); 

	     data.put("RESERVATION_COM_TOT", 0f); 
	     data.put("RESERVATION_DIS_NO_COM", 200f);
	     data.put("RESERVATION_TOTAL", 3800f);
	     data.put("RESERVATION_CURRENCY_OBJ", "EUR");
	     data.put("RESERVATION_OPTIONS", new Locale("en", "UK"));
	     

		long time = System.currentTimeMillis();

		/*
		 * Act
		 */

		TemplateProcessor processor = TemplateFactory.getInstance(templateFile);
		
		// Builds tmpdir/<time>_<name> with the template extension swapped for the merged one at
		// the end of the name; a .docx processor keeps .docx for both, so
		// template_boardingPass.docx keeps its name.
		String targetFile = System.getProperty("java.io.tmpdir")
				+ File.separatorChar
				+ time
				+ "_"
				+ templateFile.getName().replaceAll(processor.getExtension()
						+ "$",
						processor.getExtensionForMergedFile());

		// The third argument is the character encoding, here cp1250; deleteOnExit on the returned
		// file keeps merged copies from piling up in the temp directory.
		File tempFile = processor.getMergedFile(targetFile, data, "cp1250");
		tempFile.deleteOnExit();
		
		/*
		 * Assert
		 */
		
		try (FileInputStream fis = new FileInputStream(tempFile);
				FileInputStream fis1 = new FileInputStream(expectedFile);
				XWPFWordExtractor extract = new XWPFWordExtractor(new XWPFDocument(fis));
				XWPFWordExtractor extract1 = new XWPFWordExtractor(new XWPFDocument(fis1))) {
			
			// Only extracted text is compared, so layout or style differences between the two
			// documents do not fail the test.
			Assert.assertEquals(extract.getText(), extract1.getText());
		
		} catch (IOException e) {
			// An IOException while reading either document is printed and then turned into a test
			// failure.
			e.printStackTrace();
			Assert.assertFalse(true);
		}
	}

	/**
	 * A path starting with "root", such as root/test/a.docx, becomes /root/test/a.docx; any other
	 * path is returned unchanged.
	 */
	private File fixRootFile(File templateFile) {
		if(templateFile.getPath().startsWith("root")) {
			templateFile = new File(templateFile.getPath().replace("root", "/root"));
		}
		return templateFile;
	}

}
