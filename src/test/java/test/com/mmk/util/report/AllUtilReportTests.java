package test.com.mmk.util.report;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * UtilReport suite test
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses( { ReportTableModelTest.class })
public class AllUtilReportTests {

}
