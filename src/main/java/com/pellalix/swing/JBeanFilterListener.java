package com.pellalix.swing;

import java.awt.Event;

/**
 * Filter listener
 */
public interface JBeanFilterListener {

  /**
   * Indicates that the filter changed
   * @param evt event
   */
  void filterChanged(Event evt);

}
