/*
 * Tests TemplateToolDocx in two ways. isTemplate is checked against a mocked ".dot" name.
 * fillTemplate merges a classpath .docx template with a map of plain values, helper tool objects
 * and a list of items into a timestamped file in the temp directory. That file's extracted text
 * must equal the text of a stored expected document. Template and expected files are read from
 * /test/testTemplates on the classpath and passed through fixRootFile before use.
 */
package test.com.mmk.util.template;

import com.pellalix.util.LocaleFormat;
import com.pellalix.util.template.TemplateFactory;
import com.pellalix.util.template.TemplateProcessor;
import com.pellalix.util.template.TemplateToolDocx;

import gnu.trove.map.hash.THashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

import test.com.mmk.util.template.processors.ReservationForTestHelper;

/**
 * TemplateToolDocx test.
 */
public class TemplateToolDocxTest {
    
    @Test
    public void tetsIsFile_dot(){
	//given
	File file = Mockito.mock(File.class);
	// Only the mocked name is available, so isTemplate has to decide from the name's extension.
	Mockito.when(file.getName()).thenReturn("Doc.dot");
	
	//then
	Assert.assertTrue( TemplateToolDocx.isTemplate(file));
    }

    @Test
    public void testFillTemplate() throws URISyntaxException {
	
	//given
	//Template to merge
	URL url = this.getClass().getResource(
		"/test/testTemplates/template_boardingPass.docx");
	File templateFile = new File(url.toURI());
	templateFile = fixRootFile(templateFile);
	
	//Expected result
	url = this.getClass().getResource(
		"/test/testTemplates/expected_boardingPass.docx");
	
	File expectedFile = new File(url.toURI());
	expectedFile = fixRootFile(expectedFile);
	
	//Data - mock
	Map<String, Object> data = new THashMap<String, Object>();
	// The map mixes tool objects, Strings, Double, Float, a Locale and a List, so the merge
	// receives whatever object types the template refers to.
	data.put("MathTool", new MathTool());
	data.put("LocaleFormat", new LocaleFormat());
	
	data.put("RESERVATION_ID", "9971270440400797");
	data.put("GUEST_FULL_NAME_NO_TITLE_NAME_FIRST", "test Surname");
	data.put("CLIENT_COMPANY", "New User");
	
	data.put("YACHTMODEL_NAME", "Bavaria 27 Sport");
	data.put("YACHT_NAME", "Patricia");
	
	data.put("RESERVATION_579","00:00");
	data.put("RESERVATION_580","12:00");
	
	data.put("RESERVATION_BASE_TO","Agropoli");
	data.put("RESERVATION_BASE_FROM","Agropoli");
	
	data.put("RESERVATION_DATE_FROM","03-08-19");
	data.put("RESERVATION_DATE_TO","10-08-19");


	data.put("RESERVATION_RECV_P_AMOUNT","0.00");
	data.put("RESERVATION_TOTAL_WITH_COMMISSION",3800d);
	data.put("RESERVATION_DEPOSIT","25000.0 EUR");
	data.put("RESERVATION_CURRENCY","EUR");
	data.put("RESER",0f);
	
	// Line items are built with the helper's createItem factory and stored under one key as a
	// List.
	List<ReservationForTestHelper> reservationItems = new ArrayList<ReservationForTestHelper>();
	reservationItems.add(ReservationForTestHelper.createItem("Test 2 ttt (end 22)", 100f, 1));
	reservationItems.add(ReservationForTestHelper.createItem("Tourist tax", 16.8f, 1));
	reservationItems.add(ReservationForTestHelper.createItem("Transit log", 130f, 1));
	reservationItems.add(ReservationForTestHelper.createItem("TT", 14f, 1));
	reservationItems.add(ReservationForTestHelper.createItem("Final cleaning 38'-40' - to be paid in the base in cash", 700f, 1));
	reservationItems.add(ReservationForTestHelper.createItem("Skipper", 1050f, 1));
	reservationItems.add(ReservationForTestHelper.createItem("comfprot pack", 170f, 1));
	reservationItems.add(ReservationForTestHelper.createItem("Transit log PP", 200f, 1));
	data.put("RESERVATION_CREW_LIST_LINK", "https://www.booking-manager.com/cbm/servlet/cbm?serviceId=797&token=YOUR_TOKEN&fview=crew_editor&reservation_id=9971270440400797");
	data.put("RESERVATION_ITEMS_PAYABLE_IN_BASE_LIST", reservationItems);
	data.put("RESERVATION_BASE_PRICE",4000.0f);
	data.put("RESERVATION_COM_TOT",0f);
	data.put("RESERVATION_DIS_NO_COM",200f);
	data.put("RESERVATION_TOTAL",3800f);
	data.put("RESERVATION_CURRENCY_OBJ","EUR");
	data.put("RESERVATION_OPTIONS",new Locale("en","UK"));
	
	
	
	//when
	long time = System.currentTimeMillis();
	TemplateProcessor processor = TemplateFactory.getInstance(templateFile);
	// The "$" anchors the replacement to the end of the name, so only the trailing extension is
	// swapped for the merged-file extension; the timestamp prefix keeps repeated runs from
	// overwriting each other.
	String targetFile = System.getProperty("java.io.tmpdir") + File.separatorChar
		+ time + "_" + templateFile.getName().replaceAll(processor.getExtension()+"$", processor.getExtensionForMergedFile());
	// An IOException from the merge is turned into a failed assertion carrying its message.
	try {
	    TemplateToolDocx.fillTemplate(templateFile.getPath(), targetFile,
		    data);
	} catch (IOException e1) {
	    e1.printStackTrace();
	    org.junit.Assert.assertTrue("FillTemplate failed:\n" +e1.getMessage(), false);
	}
	
	
	//then
	//Assert Documents
	File tempFile = new File(targetFile);
	// Try-with-resources closes both streams and both extractors; only the extracted plain text is
	// compared, so layout or formatting differences would not fail the test.
	try (FileInputStream fis = new FileInputStream(tempFile);
		FileInputStream fis1 = new FileInputStream(expectedFile);
		XWPFWordExtractor extract = new XWPFWordExtractor(new XWPFDocument(fis));
		XWPFWordExtractor extract1 = new XWPFWordExtractor(new XWPFDocument(fis1))) {

	    Assert.assertEquals(extract.getText(), extract1.getText());

		Assert.assertTrue(true);

	} catch (IOException e) {
	    Assert.assertTrue("Documents are not same", false);
	    e.printStackTrace();
	}
	// The merged file stays on disk until the JVM exits.
	tempFile.deleteOnExit();
    }

    /**
     * Rewrites a path that begins with "root" into an absolute one; String.replace substitutes
     * every occurrence of "root" in the path, not only the leading one.
     */
    private File fixRootFile(File file) {
	if (file.getPath().startsWith("root")) {
	    file = new File(file.getPath().replace("root", "/root"));
	}
	return file;

    }
    
    
}
