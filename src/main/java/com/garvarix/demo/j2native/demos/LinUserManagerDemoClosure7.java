package com.garvarix.demo.j2native.demos;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

  class LinUserManagerDemoClosure7 extends MouseAdapter {

    private final LinUserManagerDemo thiz;
    
    LinUserManagerDemoClosure7(final LinUserManagerDemo thiz) {
      this.thiz = thiz;
    }

    /**
     * Only a double-click on a row opens that user's properties, reading the numeric ID from model
     * column 1.
     */
    public void mouseClicked(MouseEvent e) {
      if(e.getClickCount() == 2) {
        int row = thiz.jTableUsers.rowAtPoint(e.getPoint());
        if(row != -1) {
          int uid = -1;
          try {
            uid = Integer.parseInt(thiz.jTableUsers.getModel().getValueAt(row, 1).toString());
          } catch(NumberFormatException ex) {
            ex.printStackTrace();
            return;
          }
          thiz.showUserPropertiesDialog(uid);
        }
      }
    }

  }
