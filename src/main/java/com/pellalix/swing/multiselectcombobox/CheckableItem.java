package com.pellalix.swing.multiselectcombobox;

/**
 * An item of a {@link MultiSelectComboBox} with its ticked state.
 */
public class CheckableItem<T> {

  private final T item;

  /** Whether the item is ticked */
  boolean selected;

  public CheckableItem(T item, boolean selected) {
    this.item = item;
    this.selected = selected;
  }

  public T getItem() {
    return this.item;
  }

  public boolean isSelected() {
    return this.selected;
  }

  @Override
  public String toString() {
    return String.valueOf(this.item);
  }
}
