/*
 * Groups the two core test classes into one JUnit 4 suite.
 */
package test.com.mmk.core;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({SelectedEmailInfoTest.class, SystemMailerStatusTest.class})
public class AllCoreTests {
}
