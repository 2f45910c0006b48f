/*
 * Runs ThumbGenerator.resize on a PNG from the classpath and on a generated transparent PNG. Each
 * test checks the reported width, and checks either that the thumbnail file exists or that it
 * decodes at the requested width.
 */
package test.com.mmk.util;

import com.pellalix.util.ImageInfo;
import com.pellalix.util.ThumbGenerator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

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
		
		// IO exceptions are only printed, so a failed resize shows up here as a null info.
		Assert.assertNotNull(imgInfo);
		Assert.assertEquals(imgInfo.getWidthPx(), width);
		File imgFile = new File(imgInfo.getFileNameAbsolute());
		Assert.assertTrue(imgFile.exists());
	}

	@Rule
	public TemporaryFolder tf = new TemporaryFolder();

	@Test
	public void testResize_transparentPng() throws IOException
	{
		File root = tf.getRoot(), png = tf.newFile("alpha.png");
		// A 300x100 ARGB image with all pixels transparent, so resizing must cope with an alpha
		// channel.
		ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_ARGB), "png", png);
		ImageInfo info = ThumbGenerator.resize(root.getPath(), png.getPath(), root + "/thumbs", 200).get();
		Assert.assertEquals(200, ImageIO.read(new File(info.getFileNameAbsolute())).getWidth());
		// The thumbs directory sits under the root passed as the first argument, so the relative
		// name begins with "/thumbs/".
		Assert.assertTrue(info.getFileNameRelative().startsWith("/thumbs/"));
	}
}
