package com.norralix.raise.messaging;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Wraps the renderer of a table column so that rows that are not selected
 * alternate between two pairs of background and foreground colours.
 */
public class StripedTableCellRenderer implements TableCellRenderer {
  private TableCellRenderer renderer;
  private Color evenBack, evenFore, oddBack, oddFore;

  public StripedTableCellRenderer(TableCellRenderer renderer, Color evenBack, Color evenFore,
                                  Color oddBack, Color oddFore) {
    this.renderer = renderer;
    this.evenBack = evenBack;
    this.evenFore = evenFore;
    this.oddBack = oddBack;
    this.oddFore = oddFore;
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                 boolean hasFocus, int row, int column) {
    // without a renderer of its own, the column renders by its class
    TableCellRenderer delegate = renderer;
    if (delegate == null)
      delegate = table.getDefaultRenderer(table.getColumnClass(column));
    Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (!isSelected) {
      c.setBackground(row % 2 == 0 ? evenBack : oddBack);
      c.setForeground(row % 2 == 0 ? evenFore : oddFore);
    }
    return c;
  }

  /**
   * Wraps the renderer of each column of the table.
   */
  public static void installInTable(JTable table, Color evenBack, Color evenFore,
                                    Color oddBack, Color oddFore) {
    for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
      TableColumn column = table.getColumnModel().getColumn(i);
      column.setCellRenderer(new StripedTableCellRenderer(column.getCellRenderer(),
                                                          evenBack, evenFore, oddBack, oddFore));
    }
  }
}
