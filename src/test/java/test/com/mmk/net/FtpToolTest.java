/*
 * Tests FtpTool against an in-process FakeFtpServer that is started before each test and stopped
 * after it, so no changes carry over between tests. Setup builds a Windows-style fake file system
 * with one file under dir holding known contents, and registers one user whose home is the root.
 * The tests connect with wrong and right credentials, then list, download, upload, delete and
 * rename. One test also lists through the FTPClient that FtpTool exposes.
 */
package test.com.mmk.net;

import com.pellalix.net.FtpTool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.finj.FTPClient;
import org.finj.FTPException;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystem;
import org.mockftpserver.fake.filesystem.WindowsFakeFileSystem;

public class FtpToolTest {

	/**
	 * Windows-style paths are needed because the fake file system is a WindowsFakeFileSystem.
	 */
	private static final String HOME_DIR = "d:\\";
	private static final String FILE = HOME_DIR + "dir\\";
	private static final String FILENAME = "sample.txt";
	private static final String CONTENTS = "abcdef 1234567890";
	private FtpTool ftpTool;
	private FakeFtpServer fakeFtpServer;
	FileSystem fileSystem;

	@Before
	public void initiaize() {

		fakeFtpServer = new FakeFtpServer();
		fakeFtpServer.setServerControlPort(21);

		FileSystem fileSystem = new WindowsFakeFileSystem();
		fileSystem.add(new FileEntry(FILE + FILENAME, CONTENTS));
		fakeFtpServer.setFileSystem(fileSystem);

		fakeFtpServer.start();

		UserAccount userAccount = new UserAccount("mmktest", "mmk123", HOME_DIR);
		fakeFtpServer.addUserAccount(userAccount);
	}

	@After
	public void tearDown() throws Exception {
		fakeFtpServer.stop();
	}

	@Test
	public void testDoConnect_fail_wrong_user() throws IOException {

		// Reaching assertTrue(false) fails the test; only an FTPException from connecting lets it
		// pass. The username here differs by one letter from the registered one.
		try {
			ftpTool = new FtpTool("localhost", "mktest", "mmk123");
			ftpTool.doConnect();
			Assert.assertTrue(false);
		} catch (FTPException e) {
			Assert.assertTrue(true);
		}

	}

	@Test
	public void testDoConnect_fail_wrong_password() throws IOException {

		try {
			// Right user but a password that differs from the registered one.
			ftpTool = new FtpTool("localhost", "mmktest", "mmk121");
			ftpTool.doConnect();
			Assert.assertTrue(false);
		} catch (FTPException e) {
			Assert.assertTrue(true);
		}

	}

	@Test
	public void testDoConnect_suceed() throws Exception {

		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		Assert.assertTrue(ftpTool.doConnect());

	}

	@Test
	public void testSetRemoteDir() {

		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		// Only checks that setting the remote directory before connecting does not throw.
		ftpTool.setRemoteDir("dir");
	}

	@Test
	public void testGetFileList_txtfile() {

		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		ftpTool.setRemoteDir(".");
		try {
			ftpTool.doConnect();

			String[] list = new String[0];
			// The dir directory holds just the one seeded file, so it must be the first entry.
			list = ftpTool.getFileList("dir");
			for (String name : list)
				System.out.println(name);
			Assert.assertEquals(list[0], FILENAME);
		} catch (FTPException e) {
			Assert.assertTrue(false);
		} catch (IOException e) {
			Assert.assertTrue(false);
		}
	}

	@Test
	public void testDoDownload() throws IOException {

		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		ftpTool.setRemoteDir(".");
		// The file is downloaded into the system temp directory.
		File dir = new File(System.getProperty("java.io.tmpdir"));
		try {
			ftpTool.doConnect();
			Assert.assertTrue(ftpTool.doDownload("dir" + File.separatorChar + "sample.txt", dir.getPath(),
					"sample.txt"));

		} catch (FTPException e) {
			Assert.assertTrue(false);
		} catch (IOException e) {
			Assert.assertTrue(false);
		}

		try {
			File f = new File(dir.getPath() + File.separatorChar + "sample.txt");
			String data = new String();

			// The bytes are decoded with the platform charset, which is enough here because the
			// expected contents are plain ASCII.
			data = new String(Files.readAllBytes(Paths.get(f.getPath())));

			Assert.assertEquals(data, CONTENTS);

			f.deleteOnExit();
		} catch (Exception e) {
			Assert.assertTrue(false);
		}

	}

	@Test
	public void testDoUpload() throws IOException {

		final String fileName = "test1";
		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		ftpTool.doConnect();
		ftpTool.setRemoteDir(".");

		File f = File.createTempFile(fileName, ".txt");
		String contents = "UploadTest";
		byte[] bytes = contents.getBytes("UTF-8");
		Files.write(f.toPath(), bytes);

		// The root holds only dir, so the listing shows 1 entry before the upload and 2 after it.
		String[] list = ftpTool.getFileList("");
		Assert.assertTrue(list.length == 1);
		Assert.assertTrue(ftpTool.doUpload(f, fileName, ""));
		list = ftpTool.getFileList("");
		Assert.assertTrue(list.length == 2);

		f.deleteOnExit();

	}


	@Test
	public void testDoDelete() throws IOException {

		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		ftpTool.doConnect();
		ftpTool.setRemoteDir(".");

		String[] list = ftpTool.getFileList("dir");
		for (String name : list)
			System.out.println(name);
		Assert.assertTrue(list.length == 1);
		ftpTool.doDelete("sample.txt", "");
		list = ftpTool.getFileList("");
		for (String name : list)
			System.out.println(name);

		Assert.assertTrue(list.length == 0);
	}
	
	
	@Test
	public void testDoRename() throws FTPException, IOException {

		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		ftpTool.doConnect();
		ftpTool.setRemoteDir(".");
		// Renames dir, the root's only entry, so the first listed name afterwards must be the new
		// one.
		ftpTool.doRename("dir", "newName", "");
		String[] list = ftpTool.getFileList(""); 
		Assert.assertEquals(list[0], "newName");
		
	}

	@Test
	public void testGetFtpClient() throws FTPException, IOException {

		ftpTool = new FtpTool("localhost", "mmktest", "mmk123");
		ftpTool.doConnect();
		ftpTool.setRemoteDir(".");
		String[] list = ftpTool.getFileList("");
		Assert.assertEquals(list[0], "dir");
		// The raw client is used for one listing, and the tool is then asked again, so the root
		// must still list dir first.
		FTPClient ftpClient = ftpTool.getFtpClient();
		list = ftpClient.getFileNames("dir");
		Assert.assertEquals(list[0], "sample.txt");
		list = ftpTool.getFileList("");
		Assert.assertEquals(list[0], "dir");

	}

}
