/*
 * Starts an in-process Apache SSHD server on localhost before every test and drives SftpTool
 * against it. The server accepts one fixed user and password, serves SCP and SFTP, and roots its
 * file system at the system temp directory, so tests check remote files with plain local file
 * reads. setUp also points user.home at a fresh temporary folder whose .ssh/known_hosts holds the
 * server's public host key. testConnect_unknownHostKeyRefused empties that file and expects
 * connect to return false. tearDown closes the server, restores user.home and deletes that folder
 * tree.
 */
package test.com.mmk.net;

import com.jcraft.jsch.JSchException;
import com.pellalix.net.SftpTool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.FileSystemFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.UserAuth;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.scp.ScpCommandFactory;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.subsystem.sftp.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SftpToolTest
{

    /**
     * USERNAME and PASSWORD are both the credentials given to SftpTool and the only pair the
     * password authenticator below accepts.
     */
    String USERNAME = "mmktest";

    String PASSWORD = "mmk123";

    /**
     * Root of the server's virtual file system, so a remote name like "text2.txt" in the empty
     * remote folder is the file DIR/text2.txt.
     */
    File DIR = new File( System.getProperty( "java.io.tmpdir" ) );

    SftpTool tool;

    SshServer sshd;

    /**
     * The server binds this port; SftpTool is built without a port argument. On Unix-like systems,
     * ports below 1024 usually need elevated rights, and a failed start is only printed in setUp.
     */
    int PORT = 22;

    /**
     * Saved before setUp replaces the user.home property, so tearDown can put it back.
     */
    String userHome = System.getProperty( "user.home" );

    /**
     * Assigned only after sshd.start() returns, so it stays null if startup throws.
     */
    File knownHosts;


    @Before
    public void setUp() {
        // Only built here; no connection is attempted until a test calls connect.
        tool = new SftpTool( "localhost", USERNAME, PASSWORD );

        // start fake ssh server
        sshd = SshServer.setUpDefaultServer();
        sshd.setPort( PORT );
        // Generates the server's host key pair; the first public key from this provider is written
        // to known_hosts further down.
        sshd.setKeyPairProvider( new SimpleGeneratorHostKeyProvider() );

        List<NamedFactory<UserAuth>> userAuthFactories = new ArrayList<NamedFactory<UserAuth>>();
        sshd.setUserAuthFactories( userAuthFactories );

        sshd.setPasswordAuthenticator( new PasswordAuthenticator()
        {
            // Accepts only the exact USERNAME and PASSWORD pair; a null username or password gives
            // false, because equals on null returns false.
            @Override
            public boolean authenticate( String username, String password, ServerSession session )
            {
                if ( USERNAME.equals( username ) && PASSWORD.equals( password ) )
                {
                    return true;
                }
                return false;
            }
        } );

        sshd.setCommandFactory( new ScpCommandFactory() );

        // Registers the SFTP subsystem, so clients can open an sftp channel besides the scp
        // commands handled above.
        sshd.setSubsystemFactories( Arrays.asList( new NamedFactory[] { new SftpSubsystemFactory() } ) );

        // Every session sees DIR as its root, so uploads and downloads land directly in the temp
        // directory.
        FileSystemFactory fsf = new VirtualFileSystemFactory( new File( DIR.getPath() ).toPath() );
        sshd.setFileSystemFactory( fsf );

        // Failures in starting the server or writing the key are only printed, so the tests then
        // run against whatever state was reached.
        try
        {
            sshd.start();
            // the server's key in the known hosts of a home folder of this test's own
            File home = Files.createTempDirectory( "home" ).toFile();
            // user.home is replaced before known_hosts is written, and tearDown restores the saved
            // value.
            System.setProperty( "user.home", home.getPath() );
            knownHosts = new File( home, ".ssh/known_hosts" );
            knownHosts.getParentFile().mkdirs();
            // PublicKeyEntry.toString gives the OpenSSH "type base64" form; the line "localhost
            // <key>" matches the host name SftpTool was given.
            String key = PublicKeyEntry.toString( sshd.getKeyPairProvider().loadKeys().iterator().next().getPublic() );
            Files.write( knownHosts.toPath(), ( "localhost " + key + "\n" ).getBytes( "UTF-8" ) );
        } catch ( Exception e )
        {
            e.printStackTrace();
        }

    }


    @After
    public void tearDown() throws IOException
    {
        // Deletion order matters: File.delete removes a directory only when it is empty, so
        // known_hosts goes first, then .ssh, then the temp home.
        sshd.close();
        System.setProperty( "user.home", userHome );
        knownHosts.delete();
        knownHosts.getParentFile().delete();
        knownHosts.getParentFile().getParentFile().delete();
    }


    @Test
    public void testConnect_successfull() throws JSchException, IOException
    {
        try
        {
            // Any exception from connect becomes an assertion failure rather than a test error.
            Assert.assertTrue( tool.connect() );
        } catch ( Exception e )
        {
            Assert.assertTrue( false );
        }
        try
        {
            tool.disconnect();
            Assert.assertTrue( true );
        } catch ( Exception e )
        {
            Assert.assertTrue( false );
        }
    }


    @Test
    public void testConnect_unknownHostKeyRefused() throws IOException
    {
        // Leaves no entry for localhost, so connect must report false; an exception here would
        // fail the test as an error.
        Files.write( knownHosts.toPath(), new byte[0] );
        Assert.assertFalse( tool.connect() );
    }


    @Test
    public void testUpload() throws JSchException, IOException
    {
        try
        {
            Assert.assertTrue( tool.connect() );

            String fileName = "text2.txt";
            File file = File.createTempFile( "text1", ".txt" );
            String contents = "UploadTest";
            byte[] bytes = contents.getBytes( "UTF-8" );
            Files.write( file.toPath(), bytes );
            Assert.assertTrue( tool.upload( file, fileName, "" ) );
            try
            {
                File f = new File( DIR.getPath() + File.separatorChar + fileName );
                // Decoded with the platform default charset; the ASCII contents read the same
                // under UTF-8 or any common default.
                String data = new String( Files.readAllBytes( Paths.get( f.getPath() ) ) );
                Assert.assertEquals( data, contents );
                f.deleteOnExit();
            } catch ( Exception e )
            {
                Assert.assertTrue( false );
            }
            file.deleteOnExit();
        } catch ( Exception e )
        {
            Assert.assertTrue( false );
        }

        try
        {
            tool.disconnect();
            Assert.assertTrue( true );
        } catch ( Exception e )
        {
            Assert.assertTrue( false );
        }
    }


    @Test
    public void testDownload() throws JSchException, IOException
    {
        try
        {
            Assert.assertTrue( tool.connect() );

            File file = File.createTempFile( "text1", ".txt" );
            String contents = "UploadTest";
            String fileName = "text2.txt";
            String fileName2 = "downloadano";
            byte[] bytes = contents.getBytes( "UTF-8" );
            Files.write( file.toPath(), bytes );
            // Uploading first creates the remote text2.txt that the download then copies into DIR
            // under the name "downloadano".
            Assert.assertTrue( tool.upload( file, fileName, "" ) );
            Assert.assertTrue( tool.download( "text2.txt", DIR.getPath(), fileName2 ) );
            try
            {
                File f = new File( DIR.getPath() + File.separatorChar + fileName );
                File d = new File( DIR.getPath() + File.separatorChar + fileName2 );
                String data = new String( Files.readAllBytes( Paths.get( d.getPath() ) ) );
                Assert.assertEquals( data, contents );
                d.deleteOnExit();
                f.deleteOnExit();
            } catch ( Exception e )
            {
                Assert.assertTrue( false );
            }
            file.deleteOnExit();
        } catch ( Exception e )
        {
            Assert.assertTrue( false );
        }

        try
        {
            tool.disconnect();
            Assert.assertTrue( true );
        } catch ( Exception e )
        {
            Assert.assertTrue( false );
        }
    }


    @Test
    public void testGetFileList_onlyTheExtension() throws IOException
    {
        // A uniquely named "orders…" subfolder inside DIR, which the server sees by that name
        // under its root.
        File dir = Files.createTempDirectory( DIR.toPath(), "orders" ).toFile();
        // deleteOnExit runs in reverse order of registration, so the files registered later are
        // removed before this folder, which is then empty.
        dir.deleteOnExit();
        for ( String name : new String[] { "order-1.csv", "order-2.xml" } )
        {
            File f = new File( dir, name );
            Files.write( f.toPath(), name.getBytes( "UTF-8" ) );
            f.deleteOnExit();
        }
        // Replaces the tool from setUp with one given the subfolder's name relative to the server
        // root.
        tool = new SftpTool( "localhost", USERNAME, PASSWORD, dir.getName() );
        Assert.assertTrue( tool.connect() );
        // With filter "csv" the map keys must be exactly order-1.csv; order-2.xml must be left
        // out.
        Assert.assertEquals( new HashSet<String>( Arrays.asList( "order-1.csv" ) ), tool.getFileList( "csv" ).keySet() );
        tool.disconnect();
    }
}
