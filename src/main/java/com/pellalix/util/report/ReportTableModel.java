/*
 * Holds report rows as an array of Object arrays behind a Swing table model, with cell access by
 * column index or name and in-place row sorting. Names in column drive name-to-index lookups,
 * while getColumns and getColumnCount prefer a non-empty filteredColumn, and the rows and columns
 * fields can override counts taken from the arrays. Each sortData overload resolves names to
 * indexes, then runs either bubbleSort on one column or a recursive quickSort that compares key
 * tuples through compareObjectArrays and compareObjects. Sorting moves whole row arrays inside
 * data and fires no table events; setValueAt notifies listeners of the changed cell.
 */
package com.pellalix.util.report;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.table.AbstractTableModel;

public class ReportTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	/**
	 * Each element is one row whose cells follow the positions in column; sorts reorder these row
	 * references, not the cells.
	 */
	public Object[][] data = new Object[0][];
	public String[] column = new String[0];
	/**
	 * When non-null and non-empty, this replaces column in getColumns and therefore in
	 * getColumnCount.
	 */
	public String[] filteredColumn = new String[0];
	public String[] columnLabels = new String[0];

	/**
	 * A value of -1 makes getRowCount use data.length; after setRowCount, that count is what the
	 * sorts and row scans use.
	 */
	protected int rows = -1;
	/**
	 * getColumnCount uses this only when it is positive.
	 */
	protected int columns = -1;

	/**
	 * Directions multiply comparison results, so 1 keeps natural order and -1 reverses it; in
	 * compareObjectArrays a direction of 0 drops that column from ordering.
	 */
	public static final int SORT_ASCENDING = 1;
	public static final int SORT_DESCENDING = -1;

	public static final int SORT_TYPE_BUBBLE_SORT = 1;
	public static final int SORT_TYPE_QUICK_SORT = 2;
	
	public ReportTableModel() {
	}

	/**
	 * The name must be present in column, since getColumnIndex yields -1 for an unknown name.
	 */
	public void sortData(String columnToSort, int direction) {
		sortData(getColumnIndex(columnToSort), direction);
	}

	public void sortData(String columnToSort, int direction, int sortType) {
        sortData(getColumnIndex(columnToSort), direction, sortType);
	}

	public void sortData(int columnIndexToSort, int direction) {
		sortData(columnIndexToSort, direction, SORT_TYPE_BUBBLE_SORT);
	}

	public void sortData(int columnIndexToSort, int direction, int sortType) {
		switch (sortType) {
	        case SORT_TYPE_BUBBLE_SORT:
                bubbleSort(columnIndexToSort, direction);		
	            break;
	        case SORT_TYPE_QUICK_SORT:
		        // Bounds are inclusive, so an empty model passes hi of -1 and quickSort does
		        // nothing.
		        quickSort(0, getRowCount()-1, direction, columnIndexToSort);		
	            break;
	        default:
	        	throw new IllegalArgumentException("Invalid sort type");
		}
	}
	
	/**
	 * directions[i] pairs with columnIndexesToSort[i], and compareObjectArrays gives the last pair
	 * the highest priority.
	 */
	public void sortData(int[] columnIndexesToSort, int[] directions) {
	    quickSort(0, getRowCount()-1, directions, columnIndexesToSort, null);
	}

	public void sortData(String[] columnsToSort, int[] directions) {
	    int[] columnIndexes = new int[columnsToSort.length];
	    for (int i=0; i<columnsToSort.length; i++) 
	    	columnIndexes[i] = getColumnIndex(columnsToSort[i]);
		sortData(columnIndexes, directions);
	}

	/**
	 *  pushToTop vertical contains all columns from columnIndexesToSort,
	 *  and contains list of values in that column, which are supposed 
	 *  to be in top of sorted part.
	 *  For example for columnIndexesToSort = [1,2,3] --> 
	 *        pushToTop is in general [[null,"A2","a"],[],["AL"]]
	 */
	@SuppressWarnings("unchecked")
	public void sortData(int[] columnIndexesToSort, int[] directions, Collection<Object>[] pushToTop) {
	    // pushToTop[i] pairs with columnIndexesToSort[i] and is consulted only where directions[i]
	    // is 0.
	    quickSort(0, getRowCount()-1, directions, columnIndexesToSort, pushToTop);
	}
	
	/**
	 * For each position i, any later row j that belongs before row i is lifted to i while rows
	 * i..j-1 shift down one. Example, ascending values [3,1,2]: j=1 gives [1,3,2], then i=1, j=2
	 * gives [1,2,3].
	 */
	void bubbleSort(int columnIndexToSort, int direction) {
		int _length = getRowCount();
		Object[] tmpDataJRow = null;
		Object[] tmpDataIRow = null;
		
		for (int i = 0; i < _length; i++) {
			for (int j = i + 1; j < _length; j++) {
				
				boolean bigger = false;
			
				tmpDataIRow = data[i];
				tmpDataJRow = data[j];
				
				Object tmpDataIData = tmpDataIRow[columnIndexToSort];
				Object tmpDataJData = tmpDataJRow[columnIndexToSort];
				
				// A null in row j is never moved up, and a null in row i lets any non-null row
				// move above it, so nulls end last in either direction.
				if (tmpDataJData == null) continue;
				if (tmpDataIData == null){
					bigger = true;
				}else if (tmpDataIData instanceof String && tmpDataJData instanceof String){
					try {
        				Collator _col = Collator.getInstance();
        				_col.setStrength(Collator.PRIMARY);
						// PRIMARY strength makes the default-locale collator treat strings
						// differing only in case or accents as equal, leaving such rows in place.
						bigger = _col.compare((String) tmpDataIData, (String) tmpDataJData)*direction == 1;
					} catch (Exception e) {
	                }	
				} else if (tmpDataIData instanceof Comparable && tmpDataJData instanceof Comparable){
					try {
						// Exceptions from comparing unlike types are swallowed, leaving bigger
						// false so the pair stays as it is.
						bigger = ((Comparable) tmpDataIData).compareTo(tmpDataJData)*direction > 0;
					} catch (Exception e) {
					}
				}
	
				if (bigger){
	                for (int x = j; x > i; x--) {
	                	data[x] = data[x - 1];
	                }
	                data[i] = tmpDataJRow;
				}

			}
		}
	}

	public int getRowCount() {
		if (rows != -1)
			return rows;
		else
			return data.length;
	}
	public void setRowCount(int nRows) {
		rows=nRows;
	}
	
	public int getColumnCount() {
		if (columns>0)
			return columns;
		else
			return getColumns().length;
	}

	@SuppressWarnings("unchecked")
	public Class<? extends Object> getColumnClass(int nColumn) {
		// The class comes from the first row's cell; with no rows or a null cell,
		// AbstractTableModel reports Object.class.
		if (data.length == 0 || data[0][nColumn] == null)
			return super.getColumnClass(nColumn);
		return data[0][nColumn].getClass();
	}

	public String getColumnName(int nCol) {
		return column[nCol];
	}

	/**
	 * Case-sensitive match against column, never filteredColumn; the first match wins.
	 */
	public int getColumnIndex(String columnName) {
		for (int i = 0; i < column.length; i++) {
			if (columnName.equals(column[i])) return i;
		}
		return -1; // not found
	}

	public Object getValueAt(int nRow, int nCol) {
		return data[nRow][nCol];
	}

	/**
	 * Builds the key tuple of one row in the order of columnIndexes, which quickSort compares.
	 */
	public Object[] getValuesAt(int rowIndex, int[] columnIndexes) {
		Object[] retData = new Object[columnIndexes.length];
		for (int i = 0; i < columnIndexes.length; i++) {
			retData[i] = data[rowIndex][columnIndexes[i]];
		}
		return retData;
	}

	public Object getValueAt(int nRow, String colName) {
		return data[nRow][getColumnIndex(colName)];
	}

	public void setValueAt(Object value, int rn, int cn) {
		data[rn][cn] = value;
		// Only cell edits notify listeners here; setData and the sorts do not.
		fireTableCellUpdated(rn, cn);
	}

	public void setValueAt(Object value, int rn, String colName) {
		setValueAt(value, rn, getColumnIndex(colName));		
	}
	
	public void setData(Object[][] newData) {
		data=newData;
	}

	public Object[][] getData() {
		return data;
	}
	
	public void setColumns(String[] newColumns) {
		column=newColumns;
	}
	public String[] getColumns() {
		if (filteredColumn != null && filteredColumn.length>0) return filteredColumn;
		else return column;
	}
	public String[] getTotalColumns() {
		return column;
	}
	public int getTotalColumnCount() {
		return column.length;
	}

	void quickSort(int lo0, int hi0, int direction, int columnIndexToSort)
	{
		quickSort(lo0, hi0, new int[] {direction}, new int[] {columnIndexToSort}, null);
	}
	
	/**
	 * Hoare-style partition around the middle row's key tuple: lo skips rows that sort before it,
	 * hi skips rows that sort after it, and uncrossed pairs swap. Then lo0..hi and lo..hi0
	 * recurse. For lo0=0 and hi0=4 the pivot comes from row 2.
	 */
	@SuppressWarnings("unchecked")
	void quickSort(int lo0, int hi0, int[] directions, int[] columnIndexesToSort, Collection<Object>[] pushToTop)
	{
	    int lo = lo0;
	    int hi = hi0;
        Object[] mid;

	    if (hi0 > lo0) {

	    	/* Arbitrarily establishing partition element as the midpoint of
	    	 * the array.
	    	 */
	    	mid = getValuesAt((lo0+hi0)/2,columnIndexesToSort);

	    	// loop through the array until indices cross
	    	while( lo <= hi ) {
				/* find the first element that is greater than or equal to 
				 * the partition element starting from the left Index.
				 */

				while( (lo < hi0) && (compareObjectArrays(getValuesAt(lo,columnIndexesToSort), mid, directions, pushToTop) < 0))
                    {
					++lo;
                    }

	    		/* find an element that is smaller than or equal to 
	    		 * the partition element starting from the right Index.
	    		 */
	    		while( (hi > lo0) && ( compareObjectArrays(getValuesAt(hi, columnIndexesToSort), mid, directions, pushToTop) > 0 ))
	                {
	                    --hi; 
	                }
	    		// if the indexes have not crossed, swap
	    		if( lo <= hi ) {
	    			// Whole rows are swapped, and both indexes step on even when a row equals the
	    			// pivot, so the loop always progresses.
	    			Object[] _rowLo = data[lo];
	    			Object[] _rowHi = data[hi];
					data[lo] = _rowHi;
					data[hi] = _rowLo;
	    			++lo;
	    			--hi;
	    		}
	    	}
	    	/* If the right index has not reached the left side of array
	    	 * must now sort the left partition.
	    	 */
	    	if( lo0 < hi )
		    quickSort( lo0, hi, directions, columnIndexesToSort, pushToTop);

	    	/* If the left index has not reached the right side of array
	    	 * must now sort the right partition.
	    	 */
	    	if( lo < hi0 )
		    quickSort( lo, hi0, directions, columnIndexesToSort, pushToTop);

	    }
	}	

    /**
     * Strings use the PRIMARY collator, and Comparables of the same class use natural order.
     * Anything else, nulls included, is compared as string text, so Integer 10 against Long 9
     * compares "10" with "9" and sorts first.
     */
    @SuppressWarnings("unchecked")
	private int compareObjects(Object _o1, Object _o2) {
		if (_o1 instanceof String && _o2 instanceof String) {
			Collator _col = Collator.getInstance();
			_col.setStrength(Collator.PRIMARY);
			return _col.compare((String) _o1, (String) _o2);		
		} else if (_o1 instanceof Comparable
				&& _o2 instanceof Comparable
				&& _o1.getClass().equals(_o2.getClass())) {
			return ((Comparable) _o1).compareTo(_o2);
		} else {
			String _s1 = _o1 + "";
			String _s2 = _o2 + "";
			Collator _col = Collator.getInstance();
			_col.setStrength(Collator.PRIMARY);
			return _col.compare(_s1, _s2);
		}
	}

       /**
        * Walks the tuple from the last column down, and the first non-zero signed comparison
        * decides. Then, across columns with direction 0 and a non-null pushToTop entry, a row that
        * matches a listed value in every such column sorts first when the other row does not. This
        * overrides the earlier result. Example: with pushToTop {"AL"}, "al" against "BE" returns
        * -1.
        */
       @SuppressWarnings("unchecked")
	   private int compareObjectArrays(Object[] objectArray1, Object[] objectArray2, int[] directions, Collection<Object>[] pushToTop)
	   {
           int maxWeight = objectArray1.length - 1;
		   int result = 0;
	       
           int counter = maxWeight;
		   while (result == 0 && counter >= 0 ) {
		     if (directions[counter] != 0) {
                 Object _o1 = objectArray1[counter];
                 Object _o2 = objectArray2[counter];
                 result = directions[counter] * compareObjects(_o1, _o2);
		     }
			  counter--;
		   }
           
           if (pushToTop != null) {
	           boolean eqFirst = true;
	           boolean eqSecond = true;
	           boolean itemsExist = false;
	           for (int i=0; i<=maxWeight; i++) {
	        	   if (directions[i] == 0 && pushToTop[i] != null) {
		        	   itemsExist = true;
		        	   boolean eqFirstTmp = false;
		        	   boolean eqSecondTmp = false;
		        	   for (Object o:pushToTop[i]) {
		        		   eqFirstTmp = eqFirstTmp || compareObjects(o, objectArray1[i]) == 0;
		        		   eqSecondTmp = eqSecondTmp || compareObjects(o, objectArray2[i]) == 0;
		        	   }
		        	   eqFirst = eqFirst && eqFirstTmp;
		        	   eqSecond = eqSecond && eqSecondTmp;
		        	   // Once neither row matches every listed column, the result can no longer
		        	   // change.
		        	   if (!eqFirst && !eqSecond)
		        		   break;
	        	   }
	           }
	           
	           if (itemsExist && (! eqFirst || ! eqSecond )) {
	        	   if (eqFirst) {
	        		   result = -1;
	        	   } else if (eqSecond) {
                       result = 1;
	        	   }
	           }
           }

           return result;
	   }

    public String[] getFilteredColumns() {
    	return filteredColumn;
    }

    public String[] getColumnLabels() {
    	return columnLabels;
    }

    public void setFilteredColumns(String[] filteredColumn) {
    	this.filteredColumn = filteredColumn;
    }

    public void resetFilteredcolumns() {
    	// getColumns treats null like an empty filter and falls back to column.
    	filteredColumn = null;
    }

    /**
     * Returns the first row whose cell compares equal under compareObjects, so strings match at
     * PRIMARY strength and mixed types match by text; -1 if none.
     */
    public int getRowIndexByValueInColumn(int columnIndex, Object data) {
        for (int rowIndex = 0; rowIndex < this.getRowCount(); rowIndex++) {
        	Object testData = this.getValueAt(rowIndex, columnIndex);
            if (compareObjects(data, testData) == 0)
                return rowIndex;
        }
        return -1;
    }

    /**
     * Clamps from to 0 and to to data.length, with to exclusive; for example from -5 and to 3 on
     * ten rows copies rows 0-2. The new model shares the row arrays and column arrays with this
     * one.
     */
    public ReportTableModel copyRange(int from, int to) {
    	int indexFrom = Math.max(0, from);
    	int indexTo = Math.min(data.length, to);

    	ReportTableModel reportTableModel = new ReportTableModel();
    	reportTableModel.column = this.column;
    	reportTableModel.columnLabels = this.columnLabels;
    	reportTableModel.filteredColumn = this.filteredColumn;
    	reportTableModel.data = Arrays.copyOfRange(data, indexFrom, indexTo);
    	reportTableModel.setRowCount(reportTableModel.data.length);
    	return reportTableModel;
    }
}
