/*
 * Groups the UI test classes into one JUnit suite.
 */
package test.com.mmk.ui;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses( { FileProducerTest.class })
public class AllUiTests
{

}
