/*
 * Bundles the web filter test classes into one JUnit suite run.
 */
package test.com.mmk.web.filters;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
    ReplaceTextFilterTest.class
})
public class AllWebFiltersTests {

}
