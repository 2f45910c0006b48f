package com.pellalix.swing.multiselectcombobox;

import java.awt.Component;
import java.util.StringJoiner;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Renders each {@link CheckableItem} of a {@link MultiSelectComboBox} as a check box,
 * and the closed combo box as the list of ticked items, or the title when none is ticked.
 */
public class MultiSelectCellRenderer<T> implements ListCellRenderer<Object> {

  private final JCheckBox checkBox = new JCheckBox();
  private final BasicComboBoxRenderer label = new BasicComboBoxRenderer();

  /** Shown when no item is ticked */
  private String title;

  public MultiSelectCellRenderer(String title) {
    this.title = title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
      boolean cellHasFocus) {
    if (index < 0) {
      StringJoiner ticked = new StringJoiner(", ");
      ListModel<?> model = list.getModel();
      for (int i = 0; i < model.getSize(); i++) {
        CheckableItem<?> item = (CheckableItem<?>) model.getElementAt(i);
        if (item.isSelected()) {
          ticked.add(item.toString());
        }
      }
      return label.getListCellRendererComponent(list, ticked.length() > 0 ? ticked.toString() : this.title, index,
          isSelected, cellHasFocus);
    }
    CheckableItem<?> item = (CheckableItem<?>) value;
    checkBox.setText(item.toString());
    checkBox.setSelected(item.isSelected());
    checkBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    checkBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    return checkBox;
  }
}
