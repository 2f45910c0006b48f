/*
 * Drives an FTP session for one host and account: the constructor fixes credentials and passive
 * mode, doConnect opens, logs in and switches to binary transfers, and the file operations then
 * work beneath a base directory set with setRemoteDir. Listing, download, delete and rename change
 * into that base joined with a relative path; upload descends into the path one directory at a
 * time, creating any that are missing. Most failures become a false or empty result rather than an
 * exception.
 */
package com.pellalix.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.finj.FTPClient;
import org.finj.FTPException;

public class FtpTool {
    private String hostname;
    private String username;
    private String password;
    private String remoteDir;

    /**
     * Public and also returned by getFtpClient, so callers can issue commands directly on the same
     * session.
     */
    public FTPClient ftpClient = null;

    public FtpTool(String host, String user, String pass) {
        hostname = host;
        username = user;
        password = pass;
        ftpClient = new FTPClient();
        ftpClient.usePassiveDataTransfer(true);
    }
    
    public void setRemoteDir(String remote) {
    	this.remoteDir = remote;
    }

    /**
     * Success is signalled only by returning true; an IOException is passed on as is, while an
     * FTPException first closes the session.
     */
    public boolean doConnect() throws IOException, FTPException {
        try {
            ftpClient.open(hostname);
            ftpClient.login(username, password.toCharArray());
            ftpClient.setDataType(FTPClient.BINARY_DATA_TYPE);
            return true;
        } catch (IOException e) {
            throw e;
        } catch (FTPException e) {
            doDisconnect();
            throw e;
        }
    }

    /**
     * Errors while closing are ignored.
     */
    public void doDisconnect() {
        try {
            ftpClient.close();
        } catch (IOException e) {
        } catch (FTPException e) {
        }
    }

    /**
     * The working directory stays changed after the call; an FTP error while listing yields an
     * empty array.
     */
    public String[] getFileList(String relativePath) throws IOException {
        String [] ret = new String[0];
        ftpClient.setWorkingDirectory(remoteDir + "/" + relativePath);
        try {
        	ret = ftpClient.getFileNames();
        } catch (FTPException e) {
        }       
        return ret;
    }

    /**
     * Writes to destinationPath plus the platform separator plus destinationFile, so "out" and
     * "a.txt" give "out/a.txt" on Unix; the source path is resolved from the base directory.
     */
    public boolean doDownload(String sourceRelativePath, String destinationPath, String destinationFile) {
    	File file = null;
        FileOutputStream fos = null;
        try {
        	ftpClient.setWorkingDirectory(remoteDir);
            try {
            	file = new File(destinationPath);
                if (!file.exists()) {
                	try {
                		// If writing is forbidden, the user is told, the session is closed and the
                		// program ends.
                		file.mkdirs();
                	} catch (SecurityException sE) {
                		JOptionPane.showMessageDialog(null, "Permission to write on disc is denied!\nApplication will be closed!");
                		this.doDisconnect();
                		System.exit(0);
                	}
                }
                fos = new FileOutputStream(destinationPath + File.separatorChar + destinationFile);
            } catch (FileNotFoundException e) {
                return false;
            }
            ftpClient.getFile(fos, sourceRelativePath);
            fos.close();
            return true;
        } catch (IOException e) {
            return false;
        } catch (FTPException e) {
            return false;
        }
    }

    // changes into the directory, creating it first if it does not exist
    private boolean setDirectory(String path) {
        // Any failure to change into the directory is taken as a missing directory, so one
        // make-and-change attempt follows; the result is false only when that also fails.
        try {
            ftpClient.setWorkingDirectory(path);
        } catch (Exception ex1) {
            try {
                System.out.println("Exception - " + ex1.toString());
                System.out.println("Dir - " + path + " - does not exists!!! Creating new one");
                ftpClient.makeDirectory(path);
                ftpClient.setWorkingDirectory(path);
            } catch (Exception ex2) {
                System.out.println("Exception - " + ex2.toString());
                System.out.println("Can not create dir: " + path);
                return false;
            }
        }
        return true;
    }

    public boolean doUpload(File _file, String _fileName, String _path) {
    	if (this.remoteDir != null && !"".equals(this.remoteDir)) {
            if (!setDirectory(this.remoteDir)) {
                return false;
            }
            
        }
        // Each segment is entered relative to the previous one, so "img/small" does
        // setDirectory("img") then setDirectory("small"); empty segments from doubled slashes are
        // skipped.
        StringTokenizer _dirTokens = new StringTokenizer(_path, "/");
        String _dir = null;
        while (_dirTokens.hasMoreTokens()) {
            _dir = _dirTokens.nextToken();
            if (!setDirectory(_dir))
                return false;
        }
        try {
            InputStream input = new FileInputStream(_file);
            // The file is stored as _fileName in the directory reached above.
            ftpClient.putFile(input, _fileName);
            input.close();
            return true;
        } catch (FileNotFoundException e) {
            try {
                // On failure a pending transfer is aborted, and errors from the abort itself are
                // ignored.
                ftpClient.abortCommand();
            } catch (Exception ee1) {
            }
            return false;
        } catch (IOException e) {
            try {
                ftpClient.abortCommand();
            } catch (Exception ee1) {
            }
            return false;
        } catch (FTPException e) {
            try {
                ftpClient.abortCommand();
            } catch (Exception ee1) {
            }
            return false;
        }
    }

    /**
     * Deletes _fileName inside the base directory joined with _path; any error returns false.
     */
    public boolean doDelete(String _fileName, String _path) {
        try {
            ftpClient.setWorkingDirectory(remoteDir + "/" + _path);
            ftpClient.deleteFile(_fileName);
            return true;
        } catch (IOException e) {
            return false;
        } catch (FTPException e) {
            return false;
        }
    }

    /**
     * Renames within the base directory joined with _path, returning false on any error.
     */
    public boolean doRename(String _orginalName, String _newName, String _path) {
        try {
            ftpClient.setWorkingDirectory(remoteDir + "/" + _path);
            ftpClient.renameFile(_orginalName, _newName);
            return true;
        } catch (IOException e) {
            return false;
        } catch (FTPException e) {
            return false;
        }
    }

	public FTPClient getFtpClient() {
		return ftpClient;
	}
}
