/*
 * Tests whether long ids occur in a list and joins a list of 2-D arrays into one. Each
 * isInArrayOrEmpty variant returns true when the list searched is empty, so an empty filter
 * matches everything. The List variants use binary search, so that list must be sorted ascending;
 * the NotSorted variant sorts it first.
 */
package com.pellalix.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ArrayUtil
{
  /**
   * Nested scan that returns true if any value of id occurs in ids, e.g. {3,7} against {7} gives
   * true; an empty id gives true even when ids is empty.
   */
  public static boolean isInArrayOrEmpty(long id[], long... ids)
  {
    if(id.length <= 0)
      return true;
    
    if(ids.length <= 0)
      return false;
    
    
    for (long li : id)
    {
      for (long lj : ids)
        if(li == lj)
          return true;
    }
    return false;
  }


  public static boolean isInArrayOrEmpty(List<Long> ids, Long id)
  {
    if(ids.size() <= 0)
      return true;
    
    int index = Collections.binarySearch(ids, id);
    if(index >= 0)
      return true;
    
    return false;
  }

  public static boolean isInArrayOrEmpty(List<Long> ids, Collection<Long> id)
  {
    if(ids.size() <= 0)
      return true;
    
    if(id.size() <= 0)
      return false;
    
    for(Long i:id)
    {
      int index = Collections.binarySearch(ids, i);
      if(index >= 0)
        return true;
    }
    return false;
  }
  
  public static boolean isInArrayOrEmptyNotSorted(List<Long> ids, Collection<Long> id)
  {
    if(ids.size() <= 0)
      return true;
    
    if(id.size() <= 0)
      return false;
    
    // Sorts the caller's list in place, so its order stays changed after the call.
    ids.sort(Comparator.naturalOrder());
    return isInArrayOrEmpty(ids, id);
   
  }
  
  @SuppressWarnings("unchecked")
  public static <T> T[][] concat2(List<T[][]> arrays)
  {
    int length = 0;
    for(Object[][] comp : arrays)
      length += comp.length;
    
    // The element type comes from the first array's component type, so a list of String[][] yields
    // a String[][].
    Object[][] ret = arrays.isEmpty() ? new Object[length][]
        : (Object[][]) Array.newInstance(arrays.get(0).getClass().getComponentType(), length);
    int offset = 0;
    
    for(Object[][] comp : arrays)
    {
      System.arraycopy(comp, 0, ret, offset, comp.length);
      offset += comp.length;
    }
    
    
    return (T[][]) ret;
  }
  

}
