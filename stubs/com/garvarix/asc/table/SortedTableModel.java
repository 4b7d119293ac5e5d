/*
 * Small stand-in replacement for an outside library that cannot be had; it holds only what the
 * demo calls.
 */
package com.garvarix.asc.table;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A view over a table model whose rows are sorted by one column. Sorting the same column again
 * reverses the order. Rows keep the underlying order until a column is chosen, and the view
 * follows every change of the underlying model.
 */
public class SortedTableModel extends AbstractTableModel implements TableModelListener {
    private final TableModel model;
    /** View row i shows model row rows[i]. */
    private Integer[] rows = new Integer[0];
    private int sortColumn = -1;
    private boolean ascending = true;

    public SortedTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        sort();
    }

    public TableModel getModel() {
        return model;
    }

    /** Model column the rows are sorted by, -1 for none. */
    public int getSortColumn() {
        return sortColumn;
    }

    public boolean isAscending() {
        return ascending;
    }

    /**
     * Sorts by the model column: ascending first, the same column again reverses the order.
     */
    public void sortByColumn(int column) {
        ascending = column != sortColumn || !ascending;
        sortColumn = column;
        sort();
        fireTableDataChanged();
    }

    public void tableChanged(TableModelEvent e) {
        sort();
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
            fireTableStructureChanged();
        else
            fireTableDataChanged();
    }

    private void sort() {
        rows = new Integer[model.getRowCount()];
        for (int i = 0; i < rows.length; i++)
            rows[i] = i;
        if (sortColumn < 0 || sortColumn >= model.getColumnCount())
            return;
        Comparator<Integer> byValue = new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return compareValues(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
            }
        };
        Arrays.sort(rows, ascending ? byValue : byValue.reversed());
    }

    /** Nulls first; values of one comparable class by their order, others by their text. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null)
            return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Comparable && a.getClass() == b.getClass())
            return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(rows[row], column);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(rows[row], column);
    }

    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, rows[row], column);
    }
}
