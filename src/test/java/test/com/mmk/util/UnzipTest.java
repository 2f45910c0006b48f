/*
 * Builds small zip archives on disk and runs Unzip.execute on them against empty folders. One test
 * checks that a one-entry archive yields one file; the other checks that an entry named with a
 * leading ".." raises IOException and writes nothing beside the destination.
 */
package test.com.mmk.util;

import com.pellalix.util.Unzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnzipTest {
	/**
	 * TemporaryFolder makes a fresh root before each test and deletes it afterwards, so fixed
	 * folder names never clash between tests.
	 */
	@Rule
    public TemporaryFolder tf = new TemporaryFolder();
	
    @Test
    public void testExecute() throws IOException {
    	String input = "seoijvxnoe"; 
        byte [] b = input.getBytes(); 
           
        File f = File.createTempFile("text1", "txt");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f));
           
        ZipEntry e = new ZipEntry("text_file.txt"); 
        out.putNextEntry(e); 
           
        out.write(b, 0, b.length); 
        out.closeEntry();
    	// Closing writes the zip's central directory; without it the archive would be incomplete
    	// when execute reads it.
    	out.close();
    	
    	File folder = tf.newFolder("Test Folder");
    	assertTrue(folder.listFiles().length == 0);
    	Unzip.execute(f.getAbsolutePath(), folder.getAbsolutePath());
    	
    	// Exactly one entry went into the archive, so exactly one file must appear in the folder
    	// that was empty before.
    	assertTrue(folder.listFiles().length == 1);
    	
    	f.deleteOnExit();
    }

    @Test
    public void testExecute_entryOutsideFolder() throws IOException {
        File f = tf.newFile("parent.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write(1);
        }
        File folder = tf.newFolder("dest");
        try {
            Unzip.execute(f.getAbsolutePath(), folder.getAbsolutePath());
            fail("entry outside the folder extracted");
        } catch (IOException e) {
            // The rule's root is the parent of "dest", so that is where "../outside.txt" would
            // land if it were resolved against the destination.
            assertFalse(new File(tf.getRoot(), "outside.txt").exists());
        }
    }

}
