package com.pellalix.net;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * One SFTP session per instance; connect() must succeed before the other methods, which use the
 * open channel.
 */
public class SftpTool
{
	private String hostname;

	private String username;

	private String password;

	private String remoteDir;

	// the remote directory as given, relative to the home directory
	private String relativeDir;

	private JSch jsch = null;
	private Session session = null;
	private ChannelSftp channelSftp = null;

	public SftpTool(String host, String user, String pass)
	{
		this(host, user, pass, null);
	}

	public SftpTool(String host, String user, String pass, String dir)
	{
		this.hostname = host;
		this.username = user;
		this.password = pass;
		this.remoteDir = dir;
		this.relativeDir = dir;

		jsch = new JSch();
	}

	/**
	 * Set the remote directory relative to the home directory
	 * 
	 * @param remote
	 */
	public void setRemoteDir(String remote)
	{
		if (channelSftp != null)
		{
			try
			{
				relativeDir = remote;
				remoteDir = channelSftp.getHome()
						+ (remote != null ? "/" + remote : "");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Connect to the host
	 * 
	 * @return true if connected
	 */
	public boolean connect()
	{
		try
		{
			// the server's key must be in the user's known hosts
			jsch.setKnownHosts("~/.ssh/known_hosts");
			session = jsch.getSession(username, hostname, 22);
			session.setUserInfo(new localUserInfo());
			session.connect();

			channelSftp = (ChannelSftp) session.openChannel("sftp");
			channelSftp.connect();

			// Recomputes remoteDir from the home directory, so the constructor's dir is taken
			// relative to home.
			setRemoteDir(relativeDir);

			channelSftp.cd(remoteDir);

		} catch (Exception e)
		{
			e.printStackTrace();
			this.disconnect();
			return false;
		}

		return true;
	}

	public void disconnect()
	{
		try
		{
			channelSftp.disconnect();
			session.disconnect();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Get the attributes of a file
	 * 
	 * @param filename
	 * @return the file entry, or null on error
	 * @throws SftpException
	 */
	public DocumentEntry getFileAttrs(String filename) throws SftpException
	{
		// Returns null for a missing file or any other error; no SftpException leaves this method.
		try
		{
			SftpATTRS attrs = channelSftp.lstat(remoteDir + "/" + filename);
			DocumentEntry dEntry = new DocumentEntry();
			dEntry.setName(filename);
			dEntry.setSize(attrs.getSize());
			// MTime is in seconds; 1000L widens to long, so 2000000000 becomes 2000000000000 ms
			// without overflow.
			dEntry.setMTime(attrs.getMTime()*1000L);

			return dEntry;
		} catch (Exception e)
		{
		}

		return null;
	}

	public Map<String, DocumentEntry> getFileList(String extension)
			throws IOException
	{
		// Init the fileList to be filled
		final Map<String, DocumentEntry> fileList = new HashMap<String, DocumentEntry>();

		try
		{
			channelSftp.cd(remoteDir);

			@SuppressWarnings({ "unchecked" })
			Vector<ChannelSftp.LsEntry> ls = channelSftp.ls(remoteDir);
			if (ls == null)
				return fileList;

			for (ChannelSftp.LsEntry entry : ls)
			{
				SftpATTRS attrs = entry.getAttrs();

				String filename = entry.getFilename();
				// Skips directories, files still in transfer under the "processing_" prefix, and
				// other extensions; an empty extension matches every file.
				if (attrs.isDir() || filename.startsWith("processing_") || !filename.endsWith(extension))
				{
					continue;
				}

				DocumentEntry dEntry = new DocumentEntry();
				dEntry.setName(filename);
				dEntry.setSize(attrs.getSize());
				dEntry.setMTime(attrs.getMTime()*1000L);

				fileList.put(filename, dEntry);
			}
		} catch (SftpException e)
		{
		}

		return fileList;
	}

	/**
	 * Download a file via a temporary file
	 * 
	 * @param sourceRelativePath
	 * @param destinationPath
	 * @param destinationFile
	 * @return true on success
	 */
	public boolean download(String sourceRelativePath, String destinationPath,
			String destinationFile)
	{
		File file = null;
		// Data goes to a temp name first, so the destination name only ever holds a complete file.
		String tempDestFile = "processing_" + destinationFile;

		FileOutputStream fos = null;

		try
		{
			channelSftp.cd(remoteDir);
			try
			{
				file = new File(destinationPath);
				if (!file.exists())
				{
					try
					{
						file.mkdirs();
					} catch (SecurityException e)
					{
						JOptionPane
								.showMessageDialog(
										null,
										"Permission to write on disc is denied!\nApplication will be closed!");
						this.disconnect();

						System.exit(0);
					}
				}
				fos = new FileOutputStream(
						(destinationPath + File.separatorChar + tempDestFile),
						false);

				channelSftp.get(sourceRelativePath, fos);
				fos.close();

				File newFile = new File(destinationPath
						+ File.separatorChar + tempDestFile);
				if (newFile.exists())
				{
					File oldFile = new File(destinationPath
							+ File.separatorChar + destinationFile);
					if (oldFile.exists())
					{
						// Deleted first because File.renameTo may not replace an existing target
						// on every platform.
						oldFile.delete();
					}
					newFile.renameTo(oldFile);
				}
			} catch (FileNotFoundException fe)
			{
				return false;
			}
		} catch (IOException ex)
		{
			return false;
		} catch (SftpException ex)
		{
			return false;
		} finally
		{
			// Delete failed file
			try
			{
				if (fos != null)
				{
					fos.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			// Removes a temp file left by a failed transfer; after a successful rename it no
			// longer exists.
			File newFile = new File(destinationPath + File.separatorChar
					+ tempDestFile);

			if (newFile.exists())
			{
				newFile.delete();
			}
		}
		return true;
	}

	/**
	 * Upload a file to site
	 * 
	 * @param file
	 * @param fileName
	 * @param path
	 * @return true on success
	 */
	public boolean upload(File file, String fileName, String path)
	{

		try
		{
			// Set the temporarily file name while uploading
			String fileNameProcessing = "processing_" + fileName;

			try
			{
				channelSftp.cd(remoteDir);
			}
			// Folder might not yet exist
			// In this case, the directory will be created
			catch (Exception e)
			{
				// mkdir creates only the last path level.
				channelSftp.mkdir(remoteDir);
			}

			InputStream input = new FileInputStream(file);
			// Uploaded under the temp name so getFileList skips it until the rename.
			channelSftp.put(input, fileNameProcessing);

			// Delete the old file, some sftp servers does not allow, overwriting
			try
			{
				channelSftp.rm(fileName);
			}
			// Do noting in case file did not existed
			catch (Exception e)
			{

			} finally
			{
				// Runs whether or not rm succeeded; a failed rename ends in SftpException and
				// false.
				channelSftp.rename(fileNameProcessing, fileName);
			}

			input.close();

		} catch (FileNotFoundException fnf)
		{
			return false;
		} catch (IOException ioe)
		{
			return false;
		} catch (SftpException e)
		{
			e.printStackTrace();

			return false;
		}

		return true;
	}

	/**
	 * Password login only: promptPassword returns true so JSch reads getPassword; there is no
	 * passphrase.
	 */
	class localUserInfo implements UserInfo
	{
		@Override
		public String getPassword()
		{
			return password;
		}

		// an unknown or changed host key is refused
		public boolean promptYesNo(String str)
		{
			return false;
		}

		public String getPassphrase()
		{
			return null;
		}

		public boolean promptPassphrase(String message)
		{
			return false;
		}

		public boolean promptPassword(String message)
		{
			return true;
		}

		public void showMessage(String message)
		{
		}

	}
}
