/*
 * Groups the five Swing test classes into one JUnit 4 suite run.
 */
package test.com.mmk.swing;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith( Suite.class )
@Suite.SuiteClasses(
{ AutoCompletionTest.class, JBeanFilterListenerTest.class, ReleaseNotesFrameTest.class, SwingToolsTest.class,
        TCPopupEventQueueTest.class } )
public class AllSwingTests
{

}
