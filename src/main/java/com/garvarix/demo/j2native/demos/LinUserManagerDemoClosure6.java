package com.garvarix.demo.j2native.demos;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

  class LinUserManagerDemoClosure6 extends JTable {

    private Color parityColor = new Color(206, 255, 206);
    private Color nonParityColor = new Color(228, 230, 228);
    
    private final LinUserManagerDemo thiz;
    
    LinUserManagerDemoClosure6(final LinUserManagerDemo thiz, TableModel model) {
      super(model);
      this.thiz = thiz;
    }

    /**
     * Colours the renderer component for this cell before handing the renderer back: even rows get
     * parityColor and odd rows nonParityColor, while selected rows keep the table's selection
     * colour.
     */
    public TableCellRenderer getCellRenderer(int row, int column) {
      TableCellRenderer tcr = super.getCellRenderer(row, column);
      Component c = tcr.getTableCellRendererComponent(
                thiz.jTableUsers, thiz.jTableUsers.getValueAt(row, column), thiz.jTableUsers.isCellSelected(row, column), false, row, column);

      if(!thiz.jTableUsers.isRowSelected(row)) {
        if(row % 2 == 0)
          c.setBackground(parityColor);
        else
          c.setBackground(nonParityColor);
      }
      return tcr;
    }

    protected void processKeyEvent(KeyEvent e) {
      if(KeyEvent.VK_ENTER == e.getKeyCode() && e.getID() == KeyEvent.KEY_PRESSED) {
        int row = thiz.jTableUsers.getSelectedRow();
        if(row != -1) {
          int uid = -1;
          try {
            // Column 1 of the model holds the user ID; if it is not numeric the dialog is skipped.
            uid = Integer.parseInt(thiz.jTableUsers.getModel().getValueAt(row, 1).toString());
          } catch(NumberFormatException ex) {
            ex.printStackTrace();
            return;
          }
          thiz.showUserPropertiesDialog(uid);
          // The key is consumed only once a dialog has opened.
          e.consume();
        }
      } else {
        // All other keys, and the Enter release, get the table's default handling.
        super.processKeyEvent(e);
      }
    }

  }
