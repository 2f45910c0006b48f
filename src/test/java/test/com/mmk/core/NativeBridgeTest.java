package test.com.mmk.core;

import com.pellalix.core.NativeBridgeImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class NativeBridgeTest {

    @Test
    public void testDefaultMailerOnLinux() throws Exception {
        final List<String> command = new ArrayList<String>();
        NativeBridgeImpl bridge = new NativeBridgeImpl() {
            @Override
            public Process executeProgram(String[] args) {
                command.addAll(Arrays.asList(args));
                return null;
            }
        };
        // a home with a signature, which goes below the body
        Path home = Files.createTempDirectory("home");
        Files.write(home.resolve(".signature"), "\n-- Me".getBytes());
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            // a list of addresses goes to bcc, after the given bcc, and the mail to the sender
            bridge.sendEmailUsingDefaultMailerWithAttachment("b@x.example,c@x.example", "Hi there", "Body", "",
                    "z@x.example", null, null, "me@x.example");
        } finally {
            System.setProperty("user.home", userHome);
        }
        Assert.assertEquals(Arrays.asList("gio", "open", "mailto:me@x.example?subject=Hi%20there&body=Body%0A--%20Me&"
                + "bcc=z%40x.example%2Cb%40x.example%2Cc%40x.example&"), command);
    }
}
