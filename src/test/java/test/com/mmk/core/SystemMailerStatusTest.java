/*
 * Checks SystemMailerStatus's reply flag and its stored SelectedEmailInfo: the flag starts false
 * and follows setCanReply, and the object passed to setSelectedEmailInfo is the one handed back.
 */
package test.com.mmk.core;

import com.pellalix.core.SelectedEmailInfo;
import com.pellalix.core.SystemMailerStatus;

import org.junit.Assert;
import org.junit.Test;
import org.mockito.Mockito;

public class SystemMailerStatusTest {

    /**
     * The Mockito mock serves only as a distinct object whose identity can be tracked; none of its
     * methods are stubbed or verified.
     */
    SelectedEmailInfo emailInfo = Mockito.mock(SelectedEmailInfo.class);
    SystemMailerStatus mailerStatus = new SystemMailerStatus();

    @Test
    public void testIsCanReplay_falseWhileJustInitialized() {
        Assert.assertFalse(mailerStatus.isCanReply());
    }

    @Test
    public void testIsCanReplay_trueAfterSet() {
        Assert.assertFalse(mailerStatus.isCanReply());
        mailerStatus.setCanReply(true);
        Assert.assertTrue(mailerStatus.isCanReply());
    }

    @Test
    public void testSetCanReply() {
        Assert.assertFalse(mailerStatus.isCanReply());
        mailerStatus.setCanReply(true);
        Assert.assertTrue(mailerStatus.isCanReply());
    }

    @Test
    public void testSetSelectedEmailInfo() {
        // A new status must not already return this mock, so the equality after the setter shows
        // the setter stored it.
        Assert.assertNotEquals(emailInfo, mailerStatus.getSelectedEmailInfo());
        mailerStatus.setSelectedEmailInfo(emailInfo);
        Assert.assertEquals(emailInfo, mailerStatus.getSelectedEmailInfo());
        // assertSame also requires the very same reference, not merely an equal object.
        Assert.assertSame(emailInfo, mailerStatus.getSelectedEmailInfo());
    }

    @Test
    public void testSelectedEmailInfo() {
        Assert.assertNotEquals(emailInfo, mailerStatus.getSelectedEmailInfo());
        mailerStatus.setSelectedEmailInfo(emailInfo);
        Assert.assertEquals(emailInfo, mailerStatus.getSelectedEmailInfo());
    }
}
