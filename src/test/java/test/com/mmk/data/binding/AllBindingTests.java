/*
 * Groups the binding tests into one JUnit suite run.
 */
package test.com.mmk.data.binding;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({FieldKeyTest.class})
public class AllBindingTests {

}
