/*
 * Tests the static helpers of FileTool against a JUnit TemporaryFolder, covering saving and
 * loading text, copying a file or a folder's contents, and removing files and folders. Each test
 * builds its own inputs inside the temporary folder, calls one FileTool method, then checks the
 * result on disk: existence, length, the number of entries in a folder, or text read back through
 * UTF-8.
 */
package test.com.mmk.util;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.pellalix.util.FileTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolTest {
    
    /**
     * The rule gives each test method a new temporary directory and deletes it afterwards. That is
     * why several tests can create a folder with the same name without clashing.
     */
    @Rule
    public TemporaryFolder tf = new TemporaryFolder();
    
    @Test
    public void testSaveTextToFile() throws UnsupportedEncodingException, IOException {
        // The target file is resolved inside a new subfolder but not created here, so
        // saveTextToFile must create the file itself.
        File output = tf.newFolder("Test Folder").toPath().resolve("output.txt").toFile();
        String txt = "This is a test text.";
        FileTool.saveTextToFile(output.getPath(), txt, StandardCharsets.UTF_8.name());
        assertTrue(output.exists());
        // Comparing the file's byte length with the string's character count works only because
        // this text is ASCII, which UTF-8 stores as one byte per character.
        assertEquals(output.length(), txt.length());
    }

    @Test
    // Loading from a file that is saved inside a temporary file (inside a temporary folder)
    public void testLoadFromTextFile_loadFromFile() throws IOException {
        File output = tf.newFolder("Test Folder").toPath().resolve("output.txt").toFile();
        String originalText = "This is another test text.";
        FileTool.saveTextToFile(output.getPath(), originalText, StandardCharsets.UTF_8.name());
        String result = FileTool.loadFromTextFile(output.getPath(), StandardCharsets.UTF_8.name());
        // This only requires the saved text to appear somewhere in the loaded string. The
        // input-stream test below checks exact equality.
        assertThat(result, containsString(originalText));
    }
    
    @Test
    public void testLoadFromTextFile_loadFromInputStream() throws IOException {
        File output = tf.newFolder("Test Folder").toPath().resolve("output.txt").toFile();
        String originalText = "This is another test text.";
        FileTool.saveTextToFile(output.getPath(), originalText, StandardCharsets.UTF_8.name());
        InputStream inputStream = new FileInputStream(output.getPath());
        String result = FileTool.loadFromTextFile(inputStream, StandardCharsets.UTF_8.name());
        assertEquals(originalText, result);
    }
    
    @Test
    // Moving a single file to a target folder (both are paths)
    public void testCopyFile_moveFileToFolderUsingPaths() throws IOException {
        File folder = tf.newFolder("My Folder");
        // newFile creates an empty file at the root of the temporary directory, outside the target
        // folder, so the folder starts empty.
        File f1 = tf.newFile("test file1.txt");
        String pathFolder = folder.getPath();
        String pathFile = f1.getPath();
        assertTrue(folder.listFiles().length == 0);
        // The copy must report success, and the target folder must afterwards hold at least one
        // entry.
        assertTrue(FileTool.copyFile(pathFile, pathFolder));
        assertTrue(folder.listFiles().length > 0);
    }
    
    @Test
    // Moving a single file to a target folder (both are File objects)
    public void testCopyFile_moveFileToFolderUsingString() throws IOException {
        File folder = tf.newFolder("My Folder");
        File f1 = tf.newFile("test file1.txt");
        assertTrue(folder.listFiles().length == 0);
        // The same check as the path-based test, but using the overload that takes File objects.
        assertTrue(FileTool.copyFile(f1, folder));
        assertTrue(folder.listFiles().length > 0);
    }
    
    @Test
    // Copying all files from one folder to another (only one folder at a time). Folders are empty.
    public void testCopyFolder_srcFolderEmpty() throws IOException {
        File srcFolder = tf.newFolder("My Folder");
        File dstFolder = tf.newFolder("Another folder");
        File anotherFolder = tf.newFolder("Third folder");
        assertTrue(srcFolder.isDirectory());
        assertTrue(dstFolder.isDirectory());
        assertTrue(anotherFolder.isDirectory());
        FileTool.copyFolder(srcFolder, dstFolder);
        FileTool.copyFolder(anotherFolder, dstFolder);
        // Both source folders are empty, so the destination must still have no entries after two
        // copies, and neither copy may throw.
        assertTrue(dstFolder.list().length == 0);  
    }
    
    @Test
    // Copying all files from one folder to another (only one folder at a time). Both folders are NON empty.
    public void testCopyFolder_srcFoldersNotEmpty() throws IOException {
        File srcFolder = tf.newFolder("My Folder");
        File dstFolder = tf.newFolder("Another folder");
        File anotherFolder = tf.newFolder("Third folder");
        // Each source gets one file, with different names (output.txt and output2.txt), so the
        // destination is expected to hold two entries after both copies.
        FileTool.saveTextToFile(srcFolder.toPath().resolve("output.txt").toFile().toString(), "This is another test text.", StandardCharsets.UTF_8.name());
        FileTool.saveTextToFile(anotherFolder.toPath().resolve("output2.txt").toFile().toString(), "This is another test text.", StandardCharsets.UTF_8.name());
        assertTrue(srcFolder.isDirectory());
        assertTrue(dstFolder.isDirectory());
        assertTrue(anotherFolder.isDirectory());
        assertTrue(dstFolder.list().length == 0);  
        FileTool.copyFolder(srcFolder, dstFolder);
        FileTool.copyFolder(anotherFolder, dstFolder);
        assertTrue(dstFolder.list().length == 2);  
    }
    
    @Test
    // Copying all files from one folder to another (only one folder at a time). The source folder does not exist - Folders are empty.
    public void testCopyFolder_srcFolderNotFound() throws IOException {
        // The test requires only that copyFolder adds nothing to the destination for this source
        // and does not throw.
        File srcFolder = new File("");
        File dstFolder = tf.newFolder("Another folder");
        assertTrue(dstFolder.isDirectory());
        assertTrue(dstFolder.list().length == 0);  
        FileTool.copyFolder(srcFolder, dstFolder);
        assertTrue(dstFolder.list().length == 0);  
    }
    
    @Test
    public void testRemoveFile_singleFile() throws IOException {
        File src = tf.newFile("test");
        assertTrue(src.exists());
        FileTool.removeFile(src);
        // removeFile must delete a single file so that it no longer exists.
        assertFalse(src.exists());
    }
    
    @Test
    public void testRemoveFile_folder() throws IOException {
        File src = tf.newFolder("folder");
        // Builds a subfolder path inside the new folder. The mkdir assertion makes the folder
        // non-empty before removal, so removeFile must also delete the folder's contents.
        File subfol = new File(src.getAbsoluteFile() + File.separator + "sub");
        assertTrue(subfol.mkdir());
        assertTrue(subfol.exists());
        FileTool.removeFile(src);
        assertFalse(src.exists());
    }

}
