/*
 * Groups the system-package test classes so JUnit's Suite runner executes all eight listed classes
 * together in one run.
 */
package test.com.mmk.system;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
		CalendarPoolTest.class,
		IdentifiableTest.class,
		SortedArrayMapTest.class,
		DisplayableTest.class,
		StoreChangedListenerTest.class,
		StoreObservableTest.class,
		DecimalFormatterPoolTest.class,
		SimpleDateFormatterPoolTest.class
})
public class AllSystemTests {
}
