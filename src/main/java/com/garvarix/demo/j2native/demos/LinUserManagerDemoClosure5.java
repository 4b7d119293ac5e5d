package com.garvarix.demo.j2native.demos;

import javax.swing.table.DefaultTableModel;

  class LinUserManagerDemoClosure5 extends DefaultTableModel {

    private final LinUserManagerDemo thiz;
    
    LinUserManagerDemoClosure5(final LinUserManagerDemo thiz, Object[] columnNames, int rowCount) {
      super(columnNames, rowCount);
      this.thiz = thiz;
    }

    /**
     * Every cell is read-only, so a click never opens an in-place editor.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }

  }
