package com.pellalix.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Compares the string forms of its two arguments with a locale-aware
 * Collator that ignores case differences.
 *
 * If a null argument is given it is treated as empty string before the comparison
 */
public class CaseInsensitiveComparator implements Comparator<Object>
{
  private Locale loc;
  public CaseInsensitiveComparator()
  {
    this(Locale.getDefault());
  }
  
  public CaseInsensitiveComparator(Locale loc)
  {
    this.loc = loc;
  }
  /**
   * {@inheritDoc}
   *
   * If a null argument is given it is treated as empty string
   */
  public int compare(Object o1, Object o2) {
    // Null becomes an empty string, so it sorts before any non-empty text.
    if(o1 == null)
    {
      
      o1 = new String();
    }
    if(o2 == null)
    {
      o2 = new String();
    }

    // SECONDARY strength treats case as equal but keeps accents distinct, so "a" equals "A" while
    // "a" and "á" differ. A new Collator is created on every call.
    Collator c = Collator.getInstance(loc);
    c.setStrength(Collator.SECONDARY);
    return c.compare(o1.toString(), o2.toString());
  
  }

}
