/*
 * Checks how FileNameProcessor, set up with the path prefix charter/yachts and the parameter name
 * yachtName, turns a request path into name-value pairs. Paths outside the prefix give an empty
 * list. Paths under it yield yachtName taken from the file name without .html, with or without
 * p/partnerid-1 in between.
 */
package test.com.mmk.web;

import com.pellalix.data.Pair;
import com.pellalix.web.params.processors.FileNameProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class FileNameParamProcessorTest {

	FileNameProcessor processor;
	List<Pair<String,String>> emptyparams1;
	List<Pair<String,String>> partnerparam1;
	List<Pair<String,String>> partnerBoatNameparam;
	List<Pair<String,String>> partnerBoatNameparam2;
	
	@Before
	public void setUp() throws Exception {
		processor = new FileNameProcessor("charter/yachts", "yachtName");
		emptyparams1 = new ArrayList<>();
		partnerBoatNameparam = Arrays.asList(Pair.of("yachtName", "My Boat"));
		partnerBoatNameparam2 = Arrays.asList(Pair.of("yachtName", "My Boat"));
	}

	@Test
	public void testEmpty() {
		// List.equals compares elements, so the empty ArrayList matches an empty list of any List
		// type returned.
		Assert.assertEquals(emptyparams1, processor.parseParams(""));
	}
	
	@Test
	public void testNormalSlashParam() {
		Assert.assertEquals(emptyparams1, processor.parseParams("about/p/partnerid-1/partner.html"));
	}
	
	
	
	@Test
	public void testBoatNameParam() {
		Assert.assertEquals(emptyparams1, processor.parseParams("about/p/partnerid-1/My Boat.html"));
	}

	@Test
	public void testBoatNameParam2() {
		Assert.assertEquals(partnerBoatNameparam, processor.parseParams("charter/yachts/p/partnerid-1/My Boat.html"));
	}
	
	@Test
	public void testBoatNameParam3() {
		Assert.assertEquals(partnerBoatNameparam2, processor.parseParams("charter/yachts/My Boat.html"));
	}
	
}
