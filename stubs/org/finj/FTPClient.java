/*
 * Stand-in for the finj FTP library's FTPClient (finj is served by no registry):
 * a small working replacement, written from the project's callers, that hands the
 * work to Apache commons-net.
 */
package org.finj;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

/**
 * An FTP client. Every refused login or command throws an {@link FTPException}.
 */
public class FTPClient {

	/** The data type code of binary transfers; any other code is ASCII. */
	public static final int BINARY_DATA_TYPE = 102;

	private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

	private boolean passive;

	/**
	 * Passive data transfer; the choice holds across a later {@link #open(String)}.
	 */
	public void usePassiveDataTransfer(boolean passive) {
		this.passive = passive;
		if (client.isConnected()) {
			applyDataTransferMode();
		}
	}

	public void open(String host) throws IOException {
		client.connect(host, FTP.DEFAULT_PORT);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			FTPException refused = refused();
			client.disconnect();
			throw refused;
		}
		applyDataTransferMode();
	}

	public void login(String user, char[] password) throws IOException {
		check(client.login(user, new String(password)));
	}

	public void setDataType(int dataType) throws IOException {
		check(client.setFileType(dataType == BINARY_DATA_TYPE ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE));
	}

	public void close() throws IOException {
		try {
			if (client.isConnected()) {
				client.logout();
			}
		} finally {
			client.disconnect();
		}
	}

	/**
	 * Changes the working directory; a relative path is taken from the current one.
	 */
	public void setWorkingDirectory(String path) throws IOException {
		check(client.changeWorkingDirectory(path));
	}

	public String[] getFileNames() throws IOException {
		return getFileNames(null);
	}

	public String[] getFileNames(String path) throws IOException {
		String[] names = client.listNames(path);
		if (names == null) {
			throw refused();
		}
		return names;
	}

	public void getFile(OutputStream out, String remoteFile) throws IOException {
		check(client.retrieveFile(remoteFile, out));
	}

	public void putFile(InputStream in, String remoteFile) throws IOException {
		check(client.storeFile(remoteFile, in));
	}

	public void makeDirectory(String path) throws IOException {
		check(client.makeDirectory(path));
	}

	public void deleteFile(String remoteFile) throws IOException {
		check(client.deleteFile(remoteFile));
	}

	public void renameFile(String from, String to) throws IOException {
		check(client.rename(from, to));
	}

	public void abortCommand() throws IOException {
		client.abort();
	}

	private void applyDataTransferMode() {
		if (passive) {
			client.enterLocalPassiveMode();
		} else {
			client.enterLocalActiveMode();
		}
	}

	private void check(boolean done) {
		if (!done) {
			throw refused();
		}
	}

	private FTPException refused() {
		return new FTPException(client.getReplyCode(), client.getReplyString());
	}
}
