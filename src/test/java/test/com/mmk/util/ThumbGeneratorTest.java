package test.com.mmk.util;

import com.pellalix.util.ImageInfo;
import com.pellalix.util.ThumbGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class ThumbGeneratorTest
{
	@Test
	public void testResize_imageFromURL() throws IOException
	{
		int width = 200;
		
		//locate picture on the classpath
		String imageURL = getClass().getClassLoader().getResource("test/com/mmk/util/logo2.png").getFile();
		String dir = System.getProperty("java.io.tmpdir");
		
		ImageInfo imgInfo = null;
    	try {
		imgInfo = ThumbGenerator.resize(imageURL, dir, width);
    	} catch (FileNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
		
		Assert.assertNotNull(imgInfo);
		Assert.assertEquals(imgInfo.getWidthPx(), width);
		File imgFile = new File(imgInfo.getFileNameAbsolute());
		Assert.assertTrue(imgFile.exists());
	}
}
