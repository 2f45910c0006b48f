/*
 * Runs the two template processor test classes together as one JUnit suite.
 */
package test.com.mmk.util.template.processors;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)	
@Suite.SuiteClasses({	ProcessorDocxTest.class, ProcessorTextTest.class})
public class AllProcessorTests {

}
