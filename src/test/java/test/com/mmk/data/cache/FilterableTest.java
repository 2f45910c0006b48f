/*
 * Runs each Filterable contract test against every instance returned by instancesToTest. Before
 * each test, a copy of the instance's current rules is taken as the expected list. Each test
 * applies the same add, remove or clear operation to the instance and to the copy, then compares
 * them with List.equals.
 */
package test.com.mmk.data.cache;

import com.pellalix.data.FilterRule;
import com.pellalix.data.Filterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class FilterableTest {
	Filterable filterable;
	/**
	 * Mirror of the expected rules, replaced in initializeList before every test.
	 */
	List<FilterRule> list = new ArrayList<FilterRule>();
	
	public FilterableTest(Filterable filterable){
		this.filterable = filterable;
	}
	
	/**
	 * Parameterized reuses the same Filterable objects across all test methods, so rules added by
	 * an earlier test persist. Copying the current state avoids assuming the instance starts
	 * empty.
	 */
	@Before
	public void initializeList() {
		list = new ArrayList<FilterRule>(filterable.getFilters());
	}
	
	@Test
	public void testGetFilters() {
		  
		  Assert.assertTrue(filterable.getFilters().equals(list));
	}

	
	@Test
	public void testAddFilterRule() {
		 FilterRule fr = new FilterRule(2, FilterRule.STARTS_WITH);
		 filterable.addFilterRule(fr);
		 list.add(fr);
		 Assert.assertFalse(filterable.getFilters().isEmpty());
		 Assert.assertTrue(filterable.getFilters().equals(list));		 
	}
	
	@Test
	public void testRemoveFilterRule() {
		FilterRule fr = null;
		for (int i=0; i<5; i++){
			fr = new FilterRule(1, FilterRule.STARTS_WITH);
			 filterable.addFilterRule(fr);
			 list.add(fr);
		}
		Assert.assertTrue(filterable.getFilters().equals(list));
		
		// Removes by position: index 1 is the second rule.
		filterable.removeFilterRule(1);
		// The int literal selects List.remove(int index), matching the removal by position above,
		// not remove(Object).
		list.remove(1);
		Assert.assertTrue(filterable.getFilters().equals(list));
	}
	@Test
	public void testRemoveAllRules() {
		FilterRule fr = null;
		for (int i=0; i<5; i++){
			fr = new FilterRule(1, FilterRule.STARTS_WITH);
			 filterable.addFilterRule(fr);
			 list.add(fr);
		}
		Assert.assertTrue(filterable.getFilters().equals(list));
		
		filterable.removeAllRules();
		list.clear();
		Assert.assertTrue(filterable.getFilters().equals(list));
	}
	
	/**
	 * Supplies two Filterable implementations, each backed by its own ArrayList; each array row
	 * becomes one constructor argument.
	 */
	@Parameterized.Parameters
	public static Collection<Filterable[]> instancesToTest(){
		return Arrays.asList(new Filterable[][]{
			{new Filterable() {
				List<FilterRule> list = new ArrayList<FilterRule>();
				@Override
				public void addFilterRule(FilterRule filterRule) {
					list.add(filterRule);
				}
			
				@Override
				public void removeFilterRule(int index) {
					list.remove(index);
				}
				
				@Override
				public List getFilters() {
					// Returns the live list itself, so equals compares the actual stored rules.
					return list;
				}
			
				@Override
				public void removeAllRules() {
					list.clear();				
				}
			}
						
			},
			{
				new Filterable() {
				List<FilterRule> list = new ArrayList<FilterRule>();
				@Override
				public void addFilterRule(FilterRule filterRule) {
					list.add(filterRule);
				}
			
				@Override
				public void removeFilterRule(int index) {
					list.remove(index);
				}
				
				@Override
				public List getFilters() {
					return list;
				}
			
				@Override
				public void removeAllRules() {
					list.clear();				
				}
			
			}}});
		
	}
	
}
