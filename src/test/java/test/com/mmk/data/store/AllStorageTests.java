package test.com.mmk.data.store;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the store test classes as one suite, in the order they are listed.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ 
	DatabaseStoreTest.class,
	DatabaseCachingStoreTest.class,			
	RepositoryWithStoreTest.class,
	})
/**
 * Test cases for the store classes.
 *
 */
public class AllStorageTests {
}
