package com.pellalix.util;

import com.pellalix.system.Displayable;

import java.util.Comparator;

/**
 * A comparator to be used for sorting Displayable implementing objects
 * 
 * 
 */
public class DisplayNameComparator<T extends Displayable> implements Comparator<T>
{
  private boolean caseInsensitive = true;
  
  /**
   * The sort direction, ascending or descending.
   * 
   * @see QuickSort#SORT_DIRECTION_ASCENDING
   */
  private int direction = QuickSort.SORT_DIRECTION_ASCENDING;

  /**
   * Constructs a comparator compared by display name
   * 
   * @param sortDirection
   * 		the sort direction, SORT_DIRECTION_ASCENDING(default for construtor) or
   * 		SORT_DIRECTION_DESCENDING
   */
  public DisplayNameComparator(int sortDirection)
  {
    this.direction = sortDirection;
  }

  /**
   * Constructs a default comparator which sorts ascending, case insensitive
   */
  public DisplayNameComparator()
  {
   
  }

  public int compare(T o1, T o2)
  {
    int ret;
    // A null object, or a null display name, sorts before any non-null one when ascending.
    if(o2 == null)
      ret = o1 == null ? 0 : 1;
    else if(o1 == null)
      ret = -1;
    else
    {
			String s1 = o1.getDisplayName();
			String s2 = o2.getDisplayName();
			if(s2 == null)
			  ret = s1 == null ? 0 : 1;
			else if(s1 == null)
			  ret = -1;
			else
			ret = caseInsensitive?
			  s1.compareToIgnoreCase(s2) 
			  : s1.compareTo(s2);
    }
    // A negative direction reverses every result, so nulls then move to the end.
    ret *= direction;
    return ret;
  }
}
