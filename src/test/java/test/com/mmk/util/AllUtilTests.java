/*
 * Groups the utility class tests into one JUnit suite. The Suite runner runs each class listed
 * below in turn, so a new test class is run here only after it is added to this list.
 */
package test.com.mmk.util;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses(
{ ArrayUtilTest.class, Base64Test.class, CaseInsensitiveComparatorTest.class, ClassLocationHelperTest.class,
	CsvProcessorTest.class, DateFormatsTest.class, DateIntervalsTest.class, FileToolTest.class, GZIPToolsTest.class,
	LocaleFormatTest.class, QuickSortTest.class, StopWatchTest.class, StringToolTest.class, ThumbGeneratorTest.class,
	TimeIntervalTest.class, TimingResultTest.class, ToolsTest.class, UnzipTest.class, UrlToolTest.class,
	UtilDate2Test.class, UtilDateTest.class, ZipToolTest.class, NumberToEnglishConvertorTest.class })
public class AllUtilTests
{

}
