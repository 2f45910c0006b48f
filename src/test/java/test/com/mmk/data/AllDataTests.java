/*
 * Groups the data-package test classes, including the nested storage suite, so JUnit's Suite
 * runner executes them all in one run.
 */
package test.com.mmk.data;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import test.com.mmk.data.store.AllStorageTests;

/**
 * Runs all Data tests in project
 *
 */
@Suite.SuiteClasses({
    DateIntervalTest.class,
    DateIntervalHelperTest.class, 
    PairTest.class,
    NumberRangeTest.class, 
    DatabaseItemTest.class,
    AllStorageTests.class
})
@RunWith(Suite.class)
public class AllDataTests {

}
