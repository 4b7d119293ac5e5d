/*
 * Defines the contract for one page of a demo browser. A page names itself with an ID and a
 * caption, reports a state code from the constants below, and hands out four Swing panels (demo,
 * options, description, source). It also receives callbacks for setup, teardown, visibility
 * changes and application close.
 */
package com.garvarix.demo.j2native;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

public interface Demoable {

    public String getID();

    public String getCaption();

    public Vector getContentDescriptions();

    /**
     * Values returned by getState. STATE_NONE is what the adapter and every page return.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_NEW = 1;
    public static final int STATE_UPDATED = 2;

    public int getState();

    public JPanel getDemoPanel();

    public JPanel getOptionPanel();

    public JPanel getDescriptionPanel();

    public JPanel getSrcPanel();

    public void init(Component parentFrame);

    public void deinit();

    public void demoWillBecomeVisible();

    public void demoWillBecomeInVisible();

    public void demoBecomeVisible();

    public void demoBecomeInVisible();

    public void applicationWillBeClose();

}
