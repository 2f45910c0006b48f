package com.pellalix.menueditor;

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

/**
* Manages FTP commands functionality whithin application.
*/
public class FtpManager
{
    // Server hostname
    private String hostname;
    
    // User user name
    private String username;
    
    // User password 
    private String password;
    
    // Remote folder
    private String remoteDir;
    
    // FTP client object
    private FTPClient ftpClient = null;
    
    /**
    * Constructor
    */
    public FtpManager(String host, String user, String pass)
    {
        hostname = host;
        username = user;
        password = pass;
        // Created here so doDisconnect has a client to close even before doConnect runs; doConnect
        // replaces it with a new one.
        ftpClient = new FTPClient();
    }
    
    /**
    * set Remote Directory
    */
    public void setRemoteDir(String remote) {
        remoteDir = remote;
    }
    
    /**
    * Connect to FTP server.
    * 
    * @return FtpCommandResult result of the command
    */
    public FtpCommandResult doConnect()
    {
        try {
            // Each connect starts from a fresh client, so reconnecting after doDisconnect does not
            // reuse the closed one.
            ftpClient = new FTPClient();
            ftpClient.open(hostname);
            ftpClient.login(username, password.toCharArray());
            // Binary type keeps file bytes unchanged in transfer; passive mode makes the client
            // open the data connection.
            ftpClient.setDataType(FTPClient.BINARY_DATA_TYPE);
            ftpClient.usePassiveDataTransfer(true);
        } catch (IOException | FTPException e) {
            e.printStackTrace();
            // Closes whatever was opened, ignoring close errors, so the returned failure is the
            // only sign of the problem.
            doDisconnect();
            return FtpCommandResult.Failure(e.getMessage());
        }
        
        return FtpCommandResult.Success();
    }

    /**
    * Disconnect from FTP server. Errors while closing are ignored.
    */
    public void doDisconnect()
    {
        try {
            ftpClient.close();
        } catch (IOException | FTPException e) {
        }
        
    } 
    
    /**
    * Lists the file names in a directory below the remote directory.
    * 
    * @param relativePath path of the directory relative to the remote directory
    * @return names of the files, or an empty array if the listing failed
    */
    public String[] getFileList(String relativePath) throws IOException {
        String[] ret = new String[0];
        
        // An IOException while changing directory reaches the caller; only a failed listing falls
        // back to the empty array.
        ftpClient.setWorkingDirectory(remoteDir + "/" + relativePath + "/");
        
        try {
        	ret = ftpClient.getFileNames();
        } catch (FTPException e) {
		}
        
        // Remove "./" on beggining of the elements
        for (int i = 0; i < ret.length; i++) {
			String string = ret[i];
			if (string.startsWith("./")) {
				// For example "./menu.xml" becomes "menu.xml"; names without the prefix are kept
				// as they are.
				ret[i] = string.substring(2);
			}
		}
        
        return ret;
	}
    
    /**
     * Downloads file from server
     *
     * @param sourceRelativePath source for download operation, relative to the remote directory
     * @param destinationPath local directory to store the file in
     * @param destinationFile local file name
     * @return FtpCommandResult result of the command
     */
	public FtpCommandResult doDownload(String sourceRelativePath, String destinationPath, String destinationFile) {
		File file = null;
        FileOutputStream fos = null;
		try {
			// sourceRelativePath is resolved against remoteDir.
			ftpClient.setWorkingDirectory(remoteDir);
			try {
				file = new File(destinationPath);
				
				// If the folder still cannot be created, the FileOutputStream below fails with
				// FileNotFoundException and a failure is returned; only a SecurityException ends
				// the application.
				if (!file.exists()) {		
					try {
						file.mkdirs();
					} catch (SecurityException e) {
						JOptionPane.showMessageDialog(null, "Permission to write on disc is denied!\nApplication will be closed!");
						doDisconnect();
						System.exit(0);
					}
				}
		    	// An existing local file with this name is overwritten.
		    	fos = new FileOutputStream(destinationPath + File.separatorChar + destinationFile);
			} catch (FileNotFoundException e) {
				return FtpCommandResult.Failure(e.getMessage());
			}
            try {
                ftpClient.getFile(fos, sourceRelativePath);
            } finally {
                fos.close();
            }
		} catch (IOException | FTPException e) {
			return FtpCommandResult.Failure(e.getMessage());
		}
		
		return FtpCommandResult.Success();
	}
    
    /**
    * Changes FTP client working directory, creating it if it does not exist.
    * 
    * @param path new working directory
    * @return FtpCommandResult result of the command
    */
    private FtpCommandResult setDirectory(String path)
    {
		// path is relative to the current working directory, so doUpload can descend one segment
		// at a time. Any exception while changing directory is taken to mean the directory is
		// missing.
		try {
			ftpClient.setWorkingDirectory(path);
		} catch (Exception e1) {
	        try {
	        	System.out.println("Exception - " + e1.toString());
	    		System.out.println("Dir - " + path + " - does not exists!!! Creating new one");
	        	ftpClient.makeDirectory(path);
				ftpClient.setWorkingDirectory(path);
			} catch (Exception e2) {
	        	System.out.println("Exception - " + e2.toString());
	        	System.out.println();
	            return FtpCommandResult.Failure(e2.getMessage() + "Can not create dir: " + path);
			}
	    }
		return FtpCommandResult.Success();
        
    }
    
    /**
    * Uploads a file to the FTP server.
    * 
    * @param _file File that is uploading to the server
    * @param _fileName Name of the file which will be upldaed to the server
    * @param _path path to the directory in which file will be uploaded
    * @return FtpCommandResult result of the command
    */
    public FtpCommandResult doUpload(File _file, String _fileName, String _path)
    {
        try {
			// Starts from remoteDir so that _path is resolved relative to it.
			ftpClient.setWorkingDirectory(remoteDir);
		} catch (IOException | FTPException e) {
			return FtpCommandResult.Failure(e.getMessage());
		}
        
        //try to move to the directory if it exists if it doesn;t then make one
        if (_path != null && _path.length() > 0) {
            // StringTokenizer skips empty segments, so "/a//b/" walks into "a" and then "b".
            StringTokenizer _dirTokens = new StringTokenizer(_path, "/");
            String _dir = null;
            
            while (_dirTokens.hasMoreTokens()) {
                _dir = _dirTokens.nextToken();
                // Each successful step moves one level deeper. A failure stops the walk and leaves
                // any directories already created in place.
                if (setDirectory(_dir).isSuccess) {
                	continue;
                }
                
                return FtpCommandResult.Failure("Unable to create directory " + _dir + " over the FTP.");
            }
        }
        
        //store file
        try {
        	InputStream input = new FileInputStream(_file);
			// Stored under _fileName in the last directory reached, not under the local file's own
			// name.
			ftpClient.putFile(input, _fileName);
			input.close();
        } catch (IOException | FTPException e) {
            return FtpCommandResult.Failure(e.getMessage());
        }
        
        return FtpCommandResult.Success();
    }
    
    /**
    * Deletes a file from FTP server working directory.
    * 
    * @param _fileName File that needs to be deleted from the server
    * @param _path path of the directory in which file will be deleted
    * @return FtpCommandResult result of the command
    */
    public FtpCommandResult doDelete(String _fileName, String _path)
    {
        try {
			// _path is joined with "/" unchecked; an empty _path gives remoteDir + "/".
			ftpClient.setWorkingDirectory(remoteDir + "/" + _path);
			ftpClient.deleteFile(_fileName);
		} catch (IOException | FTPException e) { 
            return FtpCommandResult.Failure(e.getMessage());
        }
        
        return FtpCommandResult.Success();
    }
    
    /**
    * Renames a file on FTP server.
    * 
    * @param _orginalName Current name of the file
    * @param _newName New name of the file
    * @param _path path of the directory in which file will be renamed
    * @return FtpCommandResult result of the command
    */
    public FtpCommandResult doRename(String _orginalName, String _newName, String _path)
    {
        try {
			ftpClient.setWorkingDirectory(remoteDir + "/" + _path);
			ftpClient.renameFile(_orginalName, _newName);
		} catch (IOException | FTPException e) {
            return FtpCommandResult.Failure(e.getMessage());
        }
        
        return FtpCommandResult.Success();
    }
    
    public static void main(String[] args) {
        System.out.println("Connecting");
        FtpManager f = new FtpManager("ftp.example", "USERNAME", "PASSWORD");
        f.doConnect();
        System.out.println("Connected");
	}
}
