/*
 * Tests how Filter builds and clears rules. A Filter with a mocked ApplicationContext is created
 * before each test, then replaced by one built from a FieldKey and a value, with or without a
 * comparison mode. Every constructor form given a key and value is expected to produce exactly one
 * rule, and clearRules is expected to leave none.
 */
package test.com.mmk.data.cache;

import com.pellalix.core.ApplicationContext;
import com.pellalix.data.FieldProvider;
import com.pellalix.data.Filter;
import com.pellalix.data.binding.FieldKey;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

public class FilterTest {
	ApplicationContext context;
	Filter filter;
	
	/**
	 * Runs before every test despite its name, giving each test a Filter with a mocked context
	 * that has no stubbed behaviour.
	 */
	@Before
	public void testFilter() {
		context = Mockito.mock(ApplicationContext.class);
		filter = new Filter<>(context);
	}
	
	@Test 
	public void testInitializeFilter_withOneRule() {
		// The FieldKey is built directly rather than looked up through annotations.
		FieldKey key = new FieldKey("String", 123l, FieldProvider.class);
		String object = "value";		
		filter= new Filter<>(key, object, context);
		Assert.assertTrue(filter.getAllRules().size() == 1);			
	}
	
	@Test 
	public void testInitializeFilter_withOneRuleEmptyString() {
		FieldKey key = new FieldKey("String", 123l, FieldProvider.class);
		String object = "";
		// An empty value still yields one rule.
		filter= new Filter<>(key, object, context);
		Assert.assertTrue(filter.getAllRules().size() == 1);			
	}
	@Test 
	public void testInitializeFilter_withOneRulenull() {
		FieldKey key = new FieldKey("String", 123l, FieldProvider.class);
		String object = null;
		// A null value also yields one rule.
		filter= new Filter<>(key, object, context);
		Assert.assertTrue(filter.getAllRules().size() == 1);			
	}
	
	@Test 
	public void testInitializeFilter_oneRule() {
		FieldKey key = new FieldKey("String", 123l, FieldProvider.class);
		String object = "value";
		
		// Passing a mode explicitly must not add a second rule.
		filter= new Filter<>(key, object, Filter.CONTAINS_IGNORE_CASE, context);
		Assert.assertTrue(filter.getAllRules().size() == 1);
	}
	
	@Test 
	public void testClearRules() {
		FieldKey key = new FieldKey("String", 123l, FieldProvider.class);
		String object = "value";

		filter= new Filter<>(key, object, Filter.CONTAINS_IGNORE_CASE, context);
		Assert.assertTrue(filter.getAllRules().size() == 1);
		filter.clearRules();
		Assert.assertTrue(filter.getAllRules().size() == 0);
	}
}
