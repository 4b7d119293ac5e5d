/*
 * Small stand-in replacement for an outside library that cannot be had; it holds only what the
 * demo calls.
 */
package com.garvarix.asc.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Sorts a table by the column whose header is clicked.
 */
public class SortedTableHeaderMouseListener extends MouseAdapter {
    private final JTable table;
    private final SortedTableModel model;

    public SortedTableHeaderMouseListener(JTable table, SortedTableModel model) {
        this.table = table;
        this.model = model;
    }

    public void mouseClicked(MouseEvent e) {
        // A disabled header still gets mouse events, but does not sort.
        if (!table.getTableHeader().isEnabled())
            return;
        int column = table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint()));
        if (column < 0)
            return;
        model.sortByColumn(column);
        table.getTableHeader().repaint();
    }
}
