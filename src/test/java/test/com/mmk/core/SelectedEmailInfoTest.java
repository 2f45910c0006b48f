/*
 * Checks SelectedEmailInfo's defaults and setters. A new instance is unselected, and its subject,
 * sender address and sender name are empty strings rather than null. Each setter's value is then
 * returned by its getter.
 */
package test.com.mmk.core;

import com.pellalix.core.SelectedEmailInfo;

import org.junit.Assert;
import org.junit.Test;

public class SelectedEmailInfoTest {

    /**
     * JUnit 4 creates a new test-class instance for each test method, so every test starts from a
     * freshly built SelectedEmailInfo and a setter in one test does not leak into another.
     */
    SelectedEmailInfo selectedEmail = new SelectedEmailInfo();

    @Test
    public void testIsSelected_afterInitializing() {
        Assert.assertFalse(selectedEmail.isSelected());
    }
    @Test
    public void testSetSelected_afterInitializing() {
        // Asserting the default first shows that the later true comes from setSelected.
        Assert.assertFalse(selectedEmail.isSelected());
        selectedEmail.setSelected(true);
        Assert.assertTrue(selectedEmail.isSelected());
    }
    @Test
    public void testGetSubject_notSet() {
        Assert.assertEquals("", selectedEmail.getSubject());
    }
    @Test
    public void testSetSubject() {
        final String string = "New_subject";
        selectedEmail.setSubject(string);
        Assert.assertEquals(string, selectedEmail.getSubject());
    }
    @Test
    public void testGetSenderEmailAddress_notSet() {
        Assert.assertEquals("", selectedEmail.getSenderEmailAddress());
    }
    @Test
    public void testSetSenderEmailAddress() {
        final String string = "New sender";
        selectedEmail.setSenderEmailAddress(string);
        Assert.assertEquals(string, selectedEmail.getSenderEmailAddress());
    }
    @Test
    public void testGetSenderName() {
        Assert.assertEquals("", selectedEmail.getSenderName());
    }
    @Test
    public void testSetSenderName() {
        final String string = "New sender";
        selectedEmail.setSenderName(string);
        Assert.assertEquals(string, selectedEmail.getSenderName());
    }

}
