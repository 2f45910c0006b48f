package test.com.mmk.util.template;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * UtilTemplate suite test
 *
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({TemplateFactoryTest.class,TemplateProcessorTest.class,TemplateToolTextTest.class,TemplateToolDocxTest.class})
public class AllTemplateTests {

}
