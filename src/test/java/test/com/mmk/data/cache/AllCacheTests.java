/*
 * Groups the cache-package test classes, including filter and comparator tests, into one JUnit
 * suite run.
 */
package test.com.mmk.data.cache;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({CacheObjectTest.class,FilterTest.class,FilterableTest.class,IDocumentComparatorTest.class,
InternTest.class,IPropertyTest.class,TranslatableTest.class
})
public class AllCacheTests {

}
