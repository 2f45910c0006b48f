/*
 * Tests IDocumentComparator ordering on mocked IDocuments that differ in sort priority and name.
 * The constructor receives two instances that delegate to the inherited compare. testCompare2 uses
 * a Mockito mock with CALLS_REAL_METHODS, so the results come from IDocumentComparator's own
 * compare logic and the calls can still be verified.
 */
package test.com.mmk.data.cache;

import com.pellalix.data.IDocument;
import com.pellalix.data.IDocumentComparator;

import java.util.Arrays;
import java.util.Collection;

import org.hamcrest.CoreMatchers;
import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.mockito.Mockito;

@RunWith(Parameterized.class)
public class IDocumentComparatorTest {
	
	
	
	IDocumentComparator comparator;
	public IDocumentComparatorTest(IDocumentComparator d) {
		comparator = d;
	} 
	
	@Test
	public void testCompare2() {		
		// CALLS_REAL_METHODS runs the real compare while recording calls for the verify checks
		// below.
		IDocumentComparator comparator = Mockito.mock(IDocumentComparator.class, Mockito.CALLS_REAL_METHODS);
		IDocument doc1 = Mockito.mock(IDocument.class);
		IDocument doc2 = Mockito.mock(IDocument.class);
		IDocument doc3 = Mockito.mock(IDocument.class);
		Mockito.when(doc1.getSortPriority()).thenReturn(0);
		Mockito.when(doc2.getSortPriority()).thenReturn(0);
		Mockito.when(doc3.getSortPriority()).thenReturn(1);
		Mockito.when(doc1.getName()).thenReturn("name");
		Mockito.when(doc2.getName()).thenReturn("name");
		// Equal priority (0, 0) and equal names ("name") must compare as 0.
		Assert.assertThat(comparator.compare(doc1, doc2), CoreMatchers.is(0));
		// Priority 0 against priority 1 must give -1. doc3's name is unstubbed, so Mockito returns
		// null for it, and the priority difference alone has to decide.
		Assert.assertThat(comparator.compare(doc2, doc3), CoreMatchers.is(-1));
		Assert.assertNotSame(doc2, doc3);
		Assert.assertNotEquals(doc2, doc3);
		// Confirms each comparison went through the mock, so the results above came from the real
		// compare.
		Mockito.verify(comparator, Mockito.atLeast(1)).compare(doc1, doc2);
		Mockito.verify(comparator, Mockito.atLeast(1)).compare(doc2, doc3);
	}

	/**
	 * Both rows are anonymous subclasses that only delegate to super.compare.
	 */
	@Parameterized.Parameters
	public static Collection<IDocumentComparator[]> instancesToTest(){
		return Arrays.asList(new IDocumentComparator[][]{ 
			{new IDocumentComparator() {
				@Override
				public int compare(IDocument o1, IDocument o2) {
					return super.compare(o1, o2);
				}
			} },
			{new IDocumentComparator() {
				@Override
				public int compare(IDocument o1, IDocument o2) {
					return super.compare(o1, o2);
				}
			}}});
	}

}
