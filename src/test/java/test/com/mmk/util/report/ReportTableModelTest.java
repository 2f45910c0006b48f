/*
 * Exercises ReportTableModel through its public API only. Each test builds a fresh model, loads
 * rows with setData and/or headers with setColumns, then asserts on sorting, counts, column types,
 * cell access by index or by header name, filtered columns, row lookup and range copies. No state
 * is shared between tests, so they can run in any order. Lookups by header name need setColumns to
 * have been called; a new model starts with empty, non-null data, columns and labels.
 */
package test.com.mmk.util.report;

import com.pellalix.util.report.ReportTableModel;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * ReportTableModel test
 * 
 */
public class ReportTableModelTest {

    @Test
    public void testSortData() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 },
		{ 6, 0, 11, 9 } };

	Integer[][] expectedResult = {
		{ 6, 0, 11, 9 },
		{ 5, 23, 7, 8 },
		{ 0, 1, 4, 7 },
		{ 4, 7, 2, 1 } };

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);
	// Direction -1 is expected to mean descending: the expected rows have column 3 values 9, 8, 7,
	// 1.
	rtm.sortData(3, -1);

	Assert.assertArrayEquals(rtm.getData(), expectedResult);

    }
    
    @Test
    public void testGetColumnClass_noRowsOrNull() {
	ReportTableModel rtm = new ReportTableModel();
	rtm.setColumns(new String[] { "name", "size" });
	// With no rows loaded, the column class is expected to fall back to Object.
	Assert.assertEquals(Object.class, rtm.getColumnClass(0));
	rtm.setData(new Object[][] { { null, 3 }, { "boat", 4 } });
	// Row 0 holds null in column 0, and the test expects Object here rather than the String found
	// in row 1.
	Assert.assertEquals(Object.class, rtm.getColumnClass(0));
	Assert.assertEquals(Integer.class, rtm.getColumnClass(1));
    }

    @Test
    public void testSortDataMultiple() {
	
	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 },
		{ 6, 0, 11, 9 } };

	Integer[][] expectedResult = {
		{ 6, 0, 11, 9 },
		{ 0, 1, 4, 7 },
		{ 4, 7, 2, 1 },
		{ 5, 23, 7, 8 }};
	
	// The expected order is by column 1 ascending (0, 1, 7, 23), not by column 0 (which would give
	// 0, 4, 5, 6). So the last index listed is expected to be the main key, with earlier ones only
	// breaking ties.
	int[] columnIndices = {0,1};
	int[] directions = {1,1};

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);
	rtm.sortData(columnIndices, directions);
	
	Assert.assertArrayEquals(rtm.getData(),expectedResult);
	Assert.assertNotSame(rtm.getData(), expectedResult);
	
    }
    
    @Test
    public void testSortDataSameFirstValues() {
	
	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 1, 7, 8 },
		{ 4, 1, 2, 1 },
		{ 6, 0, 11, 9 } };

	Integer[][] expectedResult = {
		{ 6, 0, 11, 9 },
		
		{ 5, 1, 7, 8 },
		{ 4, 1, 2, 1 },
		{ 0, 1, 4, 7 }};
	
	// Column 1 is the main key ascending (0 first), and the three rows tied on 1 are ordered by
	// column 0 descending (5, 4, 0), matching direction -1 for column 0.
	int[] columnIndices = {0,1};
	int[] directions = {-1,1};

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);
	rtm.sortData(columnIndices, directions);
	
	Assert.assertArrayEquals(rtm.getData(),expectedResult);
	Assert.assertNotSame(rtm.getData(), expectedResult);
	
    }

    @Test
    public void testGetRowCount() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);

	// The row count equals the number of arrays passed to setData.
	Assert.assertEquals(rtm.getRowCount(), 3);
    }

    @Test
    public void testSetRowCount() {

	int NumOfRows = 5;
	ReportTableModel rtm = new ReportTableModel();
	// Called on an empty model, and the count is still expected to report the requested 5.
	rtm.setRowCount(NumOfRows);
	Assert.assertEquals(rtm.getRowCount(), NumOfRows);
    }

    @Test
    public void testGetColumnCount() {

	ReportTableModel rtm = new ReportTableModel();
	String[] newColumns = { "Kolona1", "Kolona2" };
	rtm.setColumns(newColumns);

	Assert.assertTrue(rtm.getColumnCount() == 2);
    }

    @Test
    public void testGetColumnClass() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);

	// The column class comes from the loaded values, here Integer.
	Assert.assertTrue(rtm.getColumnClass(1).equals(Integer.class));

    }

    @Test
    public void testGetColumnName() {

	ReportTableModel rtm = new ReportTableModel();
	Assert.assertNotNull(rtm.getData());
	Assert.assertEquals(rtm.getData().length, 0);

	String[] newColumns = { "Kolona1", "Kolona2" };
	rtm.setColumns(newColumns);

	Assert.assertTrue(rtm.getColumnName(1).equals("Kolona2"));

    }

    @Test
    public void testGetColumnIndex() {

	ReportTableModel rtm = new ReportTableModel();
	Assert.assertNotNull(rtm.getColumns());
	Assert.assertEquals(rtm.getColumns().length, 0);

	String[] newColumns = { "Kolona1", "Kolona2" };
	rtm.setColumns(newColumns);

	Assert.assertTrue(rtm.getColumnIndex("Kolona1") == 0);

    }

    @Test
    public void testGetValueAt() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);

	// Argument order is row then column: row 2 is {4, 7, 2, 1}, and index 1 gives 7.
	Assert.assertEquals(rtm.getValueAt(2, 1), 7);

    }

    @Test
    public void testGetValuesAtString() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };
	String[] newColumns = { "Kolona1", "Kolona2", "Kolona3", "Kolona4" };

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);
	rtm.setColumns(newColumns);

	// "Kolona3" is header index 2, and row 1 is {5, 23, 7, 8}, so the value is 7.
	Assert.assertTrue(rtm.getValueAt(1, "Kolona3").equals(7));

    }

    @Test
    public void testGetValuesAt() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };
	Integer[] expectedData = { 23, 7, 8 };
	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);
	int[] columIndexes = { 1, 2, 3 };

	// Row 1 at columns 1, 2 and 3 yields 23, 7 and 8, in the order the indices are given.
	Assert.assertArrayEquals(rtm.getValuesAt(1, columIndexes), expectedData);

    }

    @Test
    public void testSetValueAt() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };

	ReportTableModel rtm = new ReportTableModel();
	Assert.assertNotNull(rtm.getData());
	Assert.assertEquals(rtm.getData().length, 0);

	rtm.setData(source);
	// The value comes first, then row and column; reading back (1, 2) must give the new 24.
	rtm.setValueAt(24, 1, 2);
	Assert.assertTrue(rtm.getValueAt(1, 2).equals(24));
    }

    @Test
    public void testSetValueAtString() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };
	String[] newColumns = { "Kolona1", "Kolona2", "Kolona3", "Kolona4" };

	ReportTableModel rtm = new ReportTableModel();
	Assert.assertNotNull(rtm.getData());
	Assert.assertEquals(rtm.getData().length, 0);

	rtm.setData(source);

	rtm.setColumns(newColumns);
	// The header name resolves to index 2, so this writes the same cell that is read back by
	// index.
	rtm.setValueAt(24, 1, "Kolona3");
	Assert.assertTrue(rtm.getValueAt(1, 2).equals(24));

    }

    @Test
    public void testSetGetData() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };
	Integer[][] source2 = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };

	ReportTableModel rtm = new ReportTableModel();
	Assert.assertNotNull(rtm.getData());
	Assert.assertEquals(rtm.getData().length, 0);

	rtm.setData(source);

	for (int i = 0; i < source.length; i++) {
	    // source2 is a separate array with the same contents, so the rows are compared by content
	    // whether or not the model keeps the passed array.
	    Assert.assertTrue(Arrays.equals(source2[i], rtm.getData()[i]));
	}
    }

    @Test
    public void testSetGetColumns() {

	ReportTableModel rtm = new ReportTableModel();
	Assert.assertNotNull(rtm.getColumns());
	Assert.assertEquals(rtm.getColumns().length, 0);
	String[] newColumns = { "Kolona1", "Kolona2" };
	String[] newColumns2 = { "Kolona1", "Kolona2" };

	rtm.setColumns(newColumns);

	Assert.assertTrue(Arrays.deepEquals(rtm.getColumns(), newColumns));

    }

    @Test
    public void testGetTotalColumnCount() {

	ReportTableModel rtm = new ReportTableModel();
	String[] newColumns = { "Kolona1", "Kolona2" };
	rtm.setColumns(newColumns);

	Assert.assertTrue(rtm.getTotalColumnCount() == 2);

    }

    @Test
    public void testGetFilteredColumns() {

	ReportTableModel rtm = new ReportTableModel();
	String[] filteredColumn = { "Filters" };
	String[] filteredColumn2 = { "Filters" };

	rtm.setFilteredColumns(filteredColumn);
	// The comparison uses a second array with equal contents, so it checks content, not identity.
	Assert.assertTrue(Arrays.deepEquals(rtm.getFilteredColumns(),
		filteredColumn2));

    }

    @Test
    public void testGetColumnLabels() {

	ReportTableModel rtm = new ReportTableModel();

	Assert.assertNotNull(rtm.getColumnLabels());
	Assert.assertEquals(rtm.getColumnLabels().length, 0);

    }

    @Test
    public void testSetFilteredColumns() {

	ReportTableModel rtm = new ReportTableModel();

	String[] filteredColumn = { "Filters" };

	rtm.setFilteredColumns(filteredColumn);

	Assert.assertNotNull(rtm.getFilteredColumns());

    }

    @Test
    public void testResetFilteredcolumns() {

	ReportTableModel rtm = new ReportTableModel();

	String[] filteredColumn = { "Filters" };

	rtm.setFilteredColumns(filteredColumn);
	// After a reset, the filtered columns are expected to be null rather than an empty array.
	rtm.resetFilteredcolumns();

	Assert.assertNull(rtm.getFilteredColumns());

    }

    @Test
    public void testGetRowIndexByValueInColumn() {

	Integer[][] source = { { 0, 1, 4, 7 },
		{ 5, 23, 7, 8 },
		{ 4, 7, 2, 1 } };

	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(source);

	// Arguments are column then value: 23 sits in column 1 of row 1.
	Assert.assertEquals(rtm.getRowIndexByValueInColumn(1, 23), 1);
    }

    @Test
    public void testCopyRange() {
	ReportTableModel rtm = new ReportTableModel();
	rtm.setData(new Integer[][] { { 1 }, { 2 }, { 3 } });
	// An end of 5 lies past the 3 rows, and the copy is expected to hold only rows 1 and 2, with a
	// matching row count.
	ReportTableModel page = rtm.copyRange(1, 5);
	Assert.assertArrayEquals(new Integer[][] { { 2 }, { 3 } }, page.getData());
	Assert.assertEquals(2, page.getRowCount());
    }

}
