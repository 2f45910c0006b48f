/*
 * Gathers the project's per-package JUnit 4 suites into one entry point, so running this class
 * runs every suite listed below.
 */
package test.com.mmk;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import test.com.mmk.core.AllCoreTests;
import test.com.mmk.data.AllDataTests;
import test.com.mmk.data.binding.AllBindingTests;
import test.com.mmk.data.cache.AllCacheTests;
import test.com.mmk.net.AllNetTests;
import test.com.mmk.swing.AllSwingTests;
import test.com.mmk.swing.datepicker.AllDatepickerTests;
import test.com.mmk.system.AllSystemTests;
import test.com.mmk.ui.AllUiTests;
import test.com.mmk.util.AllUtilTests;
import test.com.mmk.util.report.AllUtilReportTests;
import test.com.mmk.util.template.AllTemplateTests;
import test.com.mmk.util.template.processors.AllProcessorTests;
import test.com.mmk.web.AllWebTests;
import test.com.mmk.web.filters.AllWebFiltersTests;

/**
 * The Suite runner runs the listed classes in the order they appear in the array, and a package
 * suite not named here is not run from this entry point.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({AllDataTests.class, AllCacheTests.class, AllBindingTests.class, AllSystemTests.class, AllUtilTests.class, AllSwingTests.class,
        AllDatepickerTests.class, AllProcessorTests.class, AllTemplateTests.class, AllUiTests.class, AllUtilReportTests.class, AllWebTests.class,
        AllWebFiltersTests.class, AllNetTests.class, AllCoreTests.class})
public class AllTests {

}
