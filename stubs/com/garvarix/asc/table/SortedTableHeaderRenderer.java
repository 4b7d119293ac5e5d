/*
 * Small stand-in replacement for an outside library that cannot be had; it holds only what the
 * demo calls.
 */
package com.garvarix.asc.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer that draws the usual header and marks the sorting column with an arrow after
 * its title: up for ascending, down for descending.
 */
public class SortedTableHeaderRenderer implements TableCellRenderer {
    private final JTable table;
    private final SortedTableModel model;
    /** The header renderer the table had before this one. */
    private final TableCellRenderer renderer;

    public SortedTableHeaderRenderer(JTable table, SortedTableModel model) {
        this.table = table;
        this.model = model;
        this.renderer = table.getTableHeader().getDefaultRenderer();
    }

    public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        if (model.getSortColumn() >= 0 && model.getSortColumn() == table.convertColumnIndexToModel(column))
            value = value + (model.isAscending() ? " \u25B2" : " \u25BC");
        return renderer.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
    }
}
