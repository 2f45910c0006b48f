/*
 * Tests CacheObject, whose getValue is expected to return a stored value until its timeout passes
 * or invalidateCache is called, and otherwise to call refreshObject. The helper builds each cache
 * with a refreshObject that creates a new Pair on every call. Identity checks with assertSame and
 * assertNotSame therefore show whether a value was reused or rebuilt. The timing tests rely on
 * Thread.sleep relative to the timeout.
 */
package test.com.mmk.data.cache;

import com.pellalix.data.Pair;
import com.pellalix.data.cache.CacheObject;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class CacheObjectTest {
	
	 @BeforeClass
	 public static void setUpBeforeClass() throws Exception {
	 }

	 @AfterClass
	 public static void tearDownAfterClass() throws Exception {
	 }
	 
	 @Test
	 public void testStore() {
		 final long cacheTimeoutMillis = 50;
		 CacheObject<Pair<Long,String>> cObj = getNewCacheObject(cacheTimeoutMillis);	 
		 Pair<Long, String> p1 = cObj.getValue();
		 Pair<Long, String> p2 = cObj.getValue();
		 Assert.assertSame(p1, p2);
	 }

	 @Test
	 public void testGeneratesExpectedObject() {
		 final long cacheTimeoutMillis = 50;
		 CacheObject<Pair<Long,String>> cObj = getNewCacheObject(cacheTimeoutMillis);
		 Pair<Long, String> p1 = cObj.getValue();
		 // refreshObject puts the static NUMBER and CITY references into the Pair, so assertSame
		 // holds on the elements themselves.
		 Assert.assertSame(p1.getFirst(), NUMBER);
		 Assert.assertSame(p1.getSecond(), CITY);
	 }
	 
	 @Test
	 public <T> void testPersists() {			 
		 final long cacheTimeoutMillis = 1000;
		 CacheObject<Pair<Long,String>> cObj = getNewCacheObject(cacheTimeoutMillis);
		 Pair<Long, String> p1 = cObj.getValue();
		 try {
			 // Sleeping 500 ms of a 1000 ms timeout must still return the cached Pair.
			 Thread.sleep(cacheTimeoutMillis / 2);	//sleep for half the time it will take to expire cache
		 } catch (Exception e) {}
		 Pair<Long, String> p2 = cObj.getValue();
		 Assert.assertSame(p1, p2);
	 }
	 
	 private CacheObject<Pair<Long,String>> getNewCacheObject(long cacheTimeoutMillis) {
		 // A new Pair on every refresh is what lets identity checks tell a cached value from a
		 // regenerated one.
		 CacheObject<Pair<Long,String>> cObj = new CacheObject<Pair<Long,String>>(cacheTimeoutMillis) {
			@Override
			public Pair<Long, String> refreshObject() {
				return new Pair<Long, String>(NUMBER, CITY);
			}
		 };
		 return cObj;
	 }
	 
	 static Long NUMBER = 18L;
	 static String CITY = "Zagreb";
	 
	 @Test
	 public <T> void testExpires() {			 
		 final long cacheTimeoutMillis = 10;
		 
		 CacheObject<Pair<Long, String>> cObj = getNewCacheObject(cacheTimeoutMillis);
		 Pair<Long, String> p1 = cObj.getValue();
		 try {
			 // Sleeps 15 ms against a 10 ms timeout; the 5 ms margin is all that separates this
			 // test from testPersists.
			 Thread.sleep(cacheTimeoutMillis + 5);//sleep slightly longer than it will take to expire cache
		 } catch (Exception e) {}
		 Pair<Long, String> p2 = cObj.getValue();
		 Assert.assertNotSame(p1, p2);	
	 }
	 
	
	 @Test
	 public <T> void testinvalidateCache() {			 
	 	final long cacheTimeoutMillis = 500;
	 	CacheObject<Pair<Long, String>> cObj = getNewCacheObject(cacheTimeoutMillis);
		Pair<Long, String> p1 = cObj.getValue();
		Pair<Long, String> p2 = cObj.getValue();
	    
	    Assert.assertSame(p1, p2);	//verify the cached item remained the same

	    // The 500 ms timeout has not passed here, so only the invalidation can force a new Pair.
	    cObj.invalidateCache();
		p2 = cObj.getValue();
		Assert.assertNotSame(p1, p2);//verify we got a new value 
	 }
}
