package com.garvarix.demo.j2native.linux.usermanager.info;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;

/**
 * Two features of this list are to support keyboard and mouse selection for check boxes.
 */
class UIUserPropertiesDialogClosure7 extends JList
{
    /**
     * This var stores selected value before mousePRESSED event to check if selection is occurs on selected list item.
     */
    private Object prevSelected;
    /**
     * To reference to the owner of this list.
     */
    private final UIUserPropertiesDialog owner;

    /**
     * The only one constructor of the class.
     * @param owner UIUserPropertiesDialogClosure7 owner.
     * @param userList User list with checkboxes.
     */
    UIUserPropertiesDialogClosure7(UIUserPropertiesDialog owner, Object userList[ ])
    {
        // Each list element must be a JCheckBox, because the key and mouse handlers cast the
        // selected value to JCheckBox.
        super(userList);
        this.owner = owner;
    }

    /**
     * To support check box (un)assigning by space repressing.
     * @param e Event
     */
    protected void processKeyEvent(KeyEvent e)
    {
        // The list handles the key first so that the arrow keys move the selection before the
        // space check reads the selected value.
        super.processKeyEvent(e);
        JCheckBox j = (JCheckBox)getSelectedValue();
        if (j == null) return;
        // Only KEY_PRESSED toggles, so a single space press flips the box once rather than also on
        // its release or typed event.
        if ( (e.getKeyCode() == KeyEvent.VK_SPACE) && (e.getID() == KeyEvent.KEY_PRESSED) )
        {
            j.setSelected( !j.isSelected() );
            repaint();
        }
    }

    /**
     * To support check box (un)assigning by mouse clicks.
     * @param e Event
     */
    protected void processMouseEvent(MouseEvent e)
    {
        int id = e.getID();
        switch (id)
        {
            case MouseEvent.MOUSE_PRESSED:
                // The selection is recorded before the list handles the press, because handling
                // the press moves the selection to the clicked row.
                prevSelected = getSelectedValue();
                super.processMouseEvent(e);
                break;

            case MouseEvent.MOUSE_CLICKED:
                super.processMouseEvent(e);
                // A click toggles only when the press landed on an item that was already selected,
                // so the first click on a new row just selects it.
                boolean sameItemSelected = (prevSelected != null) && (prevSelected == getSelectedValue());
                // Inside this case the id is always MOUSE_CLICKED, so this flag is always true.
                boolean selected = MouseEvent.MOUSE_CLICKED == e.getID();
                if (sameItemSelected && selected)
                {
                    Rectangle bounds = getCellBounds(getSelectedIndex(), getSelectedIndex());
                    // The click counts only when it falls vertically within the selected cell, so
                    // clicks below the last row do not toggle it.
                    if (e.getY() >= bounds.y && e.getY() < bounds.y + bounds.height)
                    {
                        JCheckBox j = (JCheckBox)getSelectedValue();
                        j.setSelected( !j.isSelected() );
                        repaint();
                    }
                }
                break;
            default:
                super.processMouseEvent(e);
                break;
        }
    }
}
