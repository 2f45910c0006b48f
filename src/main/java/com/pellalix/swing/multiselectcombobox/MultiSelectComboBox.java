package com.pellalix.swing.multiselectcombobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;

public class MultiSelectComboBox<T> extends JComboBox<CheckableItem<T>> {

  private static final long serialVersionUID = 1L;

  /** Keeps the popup open once after an item was toggled with the mouse */
  private boolean keepOpen;

  private transient ActionListener listener;

  /** Title displayed when nothing is selected */
  private String emptyTitle = "";

  /** Constructor */
  public MultiSelectComboBox() {
    super();
  }

  /**
   * Simple Constructor
   * @param aModel
   */
  protected MultiSelectComboBox(ComboBoxModel<CheckableItem<T>> aModel) {
    super(aModel);
  }

  /**
   * Simple Constructor
   * @param items
   */
  public MultiSelectComboBox(CheckableItem<T>[] items) {
    super(items);
  }

  /**
   * @see javax.swing.JComboBox#updateUI()
   */
  @Override
  public void updateUI() {
    // This also runs from the JComboBox constructor, before field initializers have run. At that
    // point emptyTitle and listener are still null, and removing a null listener has no effect.
    setRenderer(null);
    removeActionListener(listener);
    super.updateUI();
    listener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Only mouse clicks toggle here. Keyboard selection leaves checks unchanged, and space is
        // handled by checkbox-select. keepOpen swallows the popup close that follows the click.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
          updateItem(getSelectedIndex());
          keepOpen = true;
        }
      }
    };

    // The null check is needed because on the first call emptyTitle's initializer has not run yet.
    setRenderer(new MultiSelectCellRenderer<>(this.emptyTitle == null ? "" : this.emptyTitle));
    addActionListener(listener);
    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "checkbox-select");
    getActionMap().put("checkbox-select", new AbstractAction() {

      @Override
      public void actionPerformed(ActionEvent e) {
        // Child 0 is taken to be the popup. With a popup that is not a BasicComboPopup, the space
        // key does nothing.
        Accessible a = getAccessibleContext().getAccessibleChild(0);
        if (a instanceof BasicComboPopup) {
          BasicComboPopup pop = (BasicComboPopup) a;
          updateItem(pop.getList().getSelectedIndex());
        }
      }
    });
  }

  /**
   * @return Collection of selected items
   */
  public Collection<T> getCheckedItems() {
    // The result follows model order and is a new list. It is empty when nothing is checked.
    int count = getItemCount();
    Collection<T> ret = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      CheckableItem<T> checkableItem = this.getItemAt(i);
      if (checkableItem.isSelected()) {
        ret.add(checkableItem.getItem());
      }
    }
    return ret;
  }

  /**
   * @param index
   */
  private void updateItem(int index) {
    // Items toggle only while the popup is open. Removing and reinserting the same item makes the
    // model fire events so the list repaints the new check. Reselecting it restores the selection.
    // An index of -1 gives a null item here.
    if (isPopupVisible()) {
      CheckableItem<T> item = getItemAt(index);
      item.selected = !item.selected;
      removeItemAt(index);
      insertItemAt(item, index);
      setSelectedItem(item);
    }
  }

  /**
   * @see javax.swing.JComboBox#setPopupVisible(boolean)
   */
  @Override
  public void setPopupVisible(boolean v) {
    // This swallows exactly one call, whatever v is, and then behaves normally again.
    if (keepOpen) {
      keepOpen = false;
    } else {
      super.setPopupVisible(v);
    }
  }

  /**
   * Equivalent to <code>addItem(new CheckableItem(item, checked))</code>.
   * @param item Element
   * @param checked Sets the element selected state to <code>checked</code>.
   */
  public void addCheckedItem(T item, boolean checked) {
    addItem(new CheckableItem<>(item, checked));
  }

  /**
   * Equivalent to <code>((CheckableItem)getItemAt(index)).getItem()</code>.
   * @param index Index
   * @return Element
   */
  public T getCheckedItemAt(int index) {
    return getItemAt(index).getItem();
  }

  /**
   * Assign emptyTitle to renderer
   */
  private void assignTitleToRenderer() {
    if (getRenderer() != null) {
      ListCellRenderer<?> renderer = getRenderer();
      // A renderer set from outside that is not a MultiSelectCellRenderer gets no title. A null
      // title reaches the renderer here, while updateUI passes an empty string instead.
      if (MultiSelectCellRenderer.class.isAssignableFrom(renderer.getClass())) {
        ((MultiSelectCellRenderer<T>) getRenderer()).setTitle(this.emptyTitle);
      }
    }

  }

  /**
   * Set title displayed when none item is selected to <b>title</b>
   * @param title Title when no items are selected
   */
  public void setEmptyTitle(String title) {
    this.emptyTitle = title;
    this.assignTitleToRenderer();
  }

}
