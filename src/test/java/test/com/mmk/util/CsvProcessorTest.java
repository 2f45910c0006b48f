package test.com.mmk.util;

import com.pellalix.util.CsvProcessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class CsvProcessorTest
{

    File file;

    /**
     * Intitialize.
     *
     * @throws IOException
     */
    @Before
    public void intitialize() throws IOException
    {
	file = File.createTempFile("tempfile", "txt"); //$NON-NLS-1$ //$NON-NLS-2$
	// The file holds one header row and one data row, split on ';'. "Day" is the third column,
	// index 2.
	String contents = "Name;Surename;Day\nIme;Prezime;dan"; //$NON-NLS-1$
	byte[] bytes = contents.getBytes("UTF-8"); //$NON-NLS-1$
	Files.write(file.toPath(), bytes);
    }

    /**
     * Tear down.
     */
    @After
    public void tearDown()
    {
	// This removes the temp file that is created before each test.
	file.delete();
    }

    /**
     * Test get index expect FNFException.
     *
     * @throws Exception
     *             the exception
     */
    @Test(expected = FileNotFoundException.class)
    public void testGetIndex_fileDoesNotExist() throws Exception
    {
	// The path does not exist, so FileNotFoundException is expected from construction or the
	// lookup. The assertion is never reached.
	CsvProcessor cvsProcessor = new CsvProcessor("wrong/Path", ';'); //$NON-NLS-1$
	Assert.assertEquals(2, cvsProcessor.getIndex("Day")); //$NON-NLS-1$
    }

    /**
     * Test get index header.
     *
     * @throws Exception
     *             the exception
     */
    @Test
    public void testGetIndex_header() throws Exception
    {
	String path = file.getPath();
	CsvProcessor cvsProcessor = new CsvProcessor(path, ';');
	Assert.assertEquals(2, cvsProcessor.getIndex("Day")); //$NON-NLS-1$
    }

    /**
     * Test get index.
     *
     * @throws Exception
     *             the exception
     */
    @Test
    public void testGetIndex() throws Exception
    {
	String path = file.getPath();
	// Finding "Day" at index 2 means the one-argument constructor must split on ';' and treat the
	// first line as a header.
	CsvProcessor cvsProcessor = new CsvProcessor(path);
	Assert.assertEquals(2, cvsProcessor.getIndex("Day")); //$NON-NLS-1$
    }

    /**
     * Assert exception with message.
     *
     * @throws Exception
     *             the exception
     */
    @Test
    public void testGetIndex_unknownIndex() throws Exception
    {
	String path = file.getPath();
	CsvProcessor cvsProcessor = new CsvProcessor(path, ';');
	String str = "unknown"; //$NON-NLS-1$
	try
	{
	    cvsProcessor.getIndex(str);
	    Assert.fail("should not be able to parse this");
	}
	catch (Exception e)
	{
	    // The message must match this exact text, column name included.
	    Assert.assertEquals(e.getMessage(), new StringBuilder("Could not find index for column ").append(str).toString()); //$NON-NLS-1$
	}
    }

    /**
     * Test get index already cached.
     *
     * @throws Exception
     *             the exception
     */
    @Test
    public void testGetIndex_alreadyCached() throws Exception
    {
	String path = file.getPath();
	CsvProcessor cvsProcessor = new CsvProcessor(path, ';');
	// The second lookup must return the same index as the first.
	Assert.assertEquals(2, cvsProcessor.getIndex("Day")); //$NON-NLS-1$

	// should return Day again
	Assert.assertEquals(2, cvsProcessor.getIndex("Day")); //$NON-NLS-1$
    }

    /**
     * Test csv processor header.
     *
     * @throws Exception
     *             the exception
     */
    @Test(expected = NullPointerException.class)
    public void testCsvProcessor_header() throws Exception
    {
	String path = file.getPath();

	// With the header flag false, getIndex is expected to throw NullPointerException, so the
	// assertion never completes.
	CsvProcessor cvsProcessor = new CsvProcessor(path, ';', false);
	Assert.assertEquals(null, cvsProcessor.getIndex("Day")); //$NON-NLS-1$
    }

    /**
     * Test csv processor data without header row.
     *
     * @throws Exception
     *             the exception
     */
    @Test
    public void testCsvProcessor_onlyPath() throws Exception
    {
	String path = file.getPath();

	// Without a header both lines count as data, which gives 2 rows.
	CsvProcessor cvsProcessor = new CsvProcessor(path, ';', false);
	Collection<String[]> collection = cvsProcessor.getData();
	Assert.assertTrue(collection.size() == 2);
    }

    /**
     * Test get data.
     *
     * @throws Exception
     *             the exception
     */
    @Test
    public void testGetData() throws Exception
    {
	String path = file.getPath();
	CsvProcessor cvsProcessor = new CsvProcessor(path, ';');
	Collection<String[]> collection = cvsProcessor.getData();

	// With a header, every returned row must equal the data row. The header line must not appear.
	for (String[] i : collection)
	{
	    Assert.assertArrayEquals(new String[] { "Ime", "Prezime", "dan" }, i); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
    }
}
