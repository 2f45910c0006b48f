package test.com.mmk.web;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Only listed classes run; FileNameParamProcessorTest is not among them.
 */
@RunWith(Suite.class)	
@Suite.SuiteClasses({	HTMLFormCalendarTest.class})
public class AllWebTests {

}
