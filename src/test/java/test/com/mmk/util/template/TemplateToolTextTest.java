/*
 * Tests TemplateToolText.fillTemplate, whose arguments are template path, data map, target path
 * and an encoding name. This differs from TemplateToolDocx.fillTemplate, which takes the target
 * before the data. One test merges a .dot template with digit-string keys and a null encoding,
 * then compares the output's document text with a stored .doc read through HWPFOldDocument. The
 * other passes an unknown encoding name and expects UnsupportedEncodingException.
 */
package test.com.mmk.util.template;

import com.pellalix.util.template.TemplateToolText;

import gnu.trove.map.hash.THashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

import org.apache.poi.hwpf.HWPFOldDocument;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Assert;
import org.junit.Test;

/**
 * TemplateToolText test.
 */
public class TemplateToolTextTest {

    @Test
    public void testGetTemplateFile_mockData() throws IOException, URISyntaxException {

	// given
	// Template to merge
	URL url = this.getClass().getResource(
		"/test/testTemplates/template_contract.dot");

	File templateFile = new File(url.toURI());
	templateFile = fixRootFile(templateFile);

	// Expected result
	URL url2 = this.getClass().getResource(
		"/test/testTemplates/expected_contract.doc");
	File expectedFile = new File(url2.toURI());
	expectedFile = fixRootFile(expectedFile);

	// Data - mock
	Map<String, Object> data = new THashMap<String, Object>();
	// Keys are digit strings, so lookups match by String key, not by number.
	data.put("303", "Company name");
	data.put("305", "Address");
	data.put("307", "City");
	data.put("310", "Telephone 1");
	data.put("314", "Fax 1");
	data.put("330", "Agent agreement code");
	// A non-ASCII value, so the text comparison also covers how that character is written with a
	// null encoding.
	data.put("COUNTRY", "Država");

	// when
	long time = System.currentTimeMillis();
	// replaceAll swaps every "dot" in the name, turning "template_contract.dot" into
	// "template_contract.doc" after the timestamp prefix.
	String targetFile = System.getProperty("java.io.tmpdir") + File.separatorChar
		+ time + "_" + templateFile.getName().replaceAll("dot", "doc");

	TemplateToolText.fillTemplate(templateFile.getPath(), data,
		targetFile, null);

	// then
	// Assert Documents
	File tempFile = new File(targetFile);
	try {
	    FileInputStream fis = new FileInputStream(tempFile);
	    FileInputStream fis1 = new FileInputStream(expectedFile);
	    // HWPFOldDocument opens the older Word binary format from a POIFS file system, and both
	    // files are read the same way so their texts compare like for like.
	    HWPFOldDocument doc = new HWPFOldDocument(new POIFSFileSystem(fis));
	    HWPFOldDocument doc1 = new HWPFOldDocument(new POIFSFileSystem(fis1));

	    Assert.assertEquals(doc.getDocumentText(),
		    doc1.getDocumentText());
	    Assert.assertTrue(true);

	} catch (IOException e) {
	    Assert.assertTrue("Documents are not same", false);
	    e.printStackTrace();
	}
	tempFile.deleteOnExit();
    }

    @Test(expected = UnsupportedEncodingException.class)
    public void testFillTemplate_unknownEncoding() throws IOException, URISyntaxException {
	File templateFile = fixRootFile(new File(getClass().getResource("/test/testTemplates/template_contract.dot").toURI()));
	// A real temp file gives a valid target path; it is marked for deletion when the JVM exits.
	File targetFile = File.createTempFile("contract", ".doc");
	targetFile.deleteOnExit();
	Map<String, Object> data = new THashMap<String, Object>();
	data.put("303", "Company name");
	// The test passes only if this call throws UnsupportedEncodingException, as declared in the
	// @Test annotation.
	TemplateToolText.fillTemplate(templateFile.getPath(), data, targetFile.getPath(), "no-such-encoding");
    }

    private File fixRootFile(File file) {
	if (file.getPath().startsWith("root")) {
	    file = new File(file.getPath().replace("root", "/root"));
	}
	return file;

    }
}
