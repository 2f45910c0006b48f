/*
 * Tests ZipTools on in-memory byte arrays, zipping then unzipping and expecting the original bytes
 * back, and on a zip file written here with ZipOutputStream and then extracted into a fresh
 * folder.
 */
package test.com.mmk.util;

import com.pellalix.util.ZipTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipToolTest {

	byte[] bytes = {1,2,3,4,5};
	
	String name = "byte array.zip";
	
	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so the extract target
	 * starts empty.
	 */
	@Rule
    public TemporaryFolder tf = new TemporaryFolder();
	
	@Test
	public void testZipAndUnzip() throws IOException{
		String inputString = "abdfewf";
		byte[] input = inputString.getBytes("UTF-8");
		
		byte[] compressed = ZipTools.zipBytes(input, name);
		
		byte[] newArr = ZipTools.unzipBytes(compressed);
		
		// The input is plain ASCII, so decoding with the default charset gives back the text that
		// UTF-8 encoded.
		String result = new String(newArr);
		System.out.println(result);
		
		Assert.assertEquals(inputString.toString(), result.toString());
		//-----------------------bytes-----------------
		
		byte[] input2 = ZipTools.zipBytes(bytes, name);
		byte [] result2 = ZipTools.unzipBytes(input2);
		
		Assert.assertTrue(Arrays.equals(bytes, result2));
	}
	
	@Test
	public void testExecute() throws IOException{
		String input = "seoijvxnoe";
		byte[] b = input.getBytes();
		
		File f = new File(System.getProperty("java.io.tmpdir") + 
				File.separator + "test" + ".zip");
		
		// Only this file's name is used, as the single entry name; the file itself is never
		// written.
		File txtFile = new File(System.getProperty("java.io.tmpdir") + 
				File.separator + "text file" + ".txt");
	    ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
	    ZipEntry e = new ZipEntry(txtFile.getName());
	    out.putNextEntry(e);
	    
	    out.write(b, 0, b.length);
	    out.closeEntry();

	    out.close();

	   File folder = tf.newFolder("Test Folder");
	   //folder has no files initially
	    
	   Assert.assertTrue(folder.listFiles().length == 0);
		
		ZipTools.execute(f.getAbsolutePath(), folder.getAbsolutePath());
		
		//extracting adds only one file to the folder
		Assert.assertTrue(folder.listFiles().length == 1);
		// The zip sits in the system temp directory, outside the rule's folder, so it is removed
		// when the JVM exits.
		f.deleteOnExit();
	}
	

}
