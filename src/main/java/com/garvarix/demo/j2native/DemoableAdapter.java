/*
 * Gives every Demoable method a do-nothing default so a page subclass overrides only what it
 * needs. Getters return null, getState returns STATE_NONE, lifecycle callbacks are empty, and init
 * keeps the parent component in a protected field. It also carries a shared CSS snippet for HTML
 * text and a helper that percent-encodes spaces.
 */
package com.garvarix.demo.j2native;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;

public class DemoableAdapter implements Demoable {
    /**
     * Set by init and null until init is called; deinit leaves it as it is.
     */
    protected Component parentFrame;

    /**
     * Style block meant to be spliced into an HTML head; ContentDemo builds its page text with it.
     */
    public static final String css = "<style type='text/css'>"+
            "a { color : #D60000; }"+
            "body { font-family : Verdana; font-size : 10px;}"+
            "</style>";

    public DemoableAdapter() {
    }

    public String getID() {
        return null;
    }

    public String getCaption() {
        return null;
    }

    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    public JPanel getDemoPanel() {
        return null;
    }

    public JPanel getOptionPanel() {
        return null;
    }

    public JPanel getDescriptionPanel() {
        return null;
    }

    public JPanel getSrcPanel() {
        return null;
    }

    public void init(Component parentFrame) {
        this.parentFrame = parentFrame;
    }


    public void deinit() {
    }


    public void demoWillBecomeVisible() {
    }

    public void demoWillBecomeInVisible() {
    }

    public void demoBecomeVisible() {
    }

    public void demoBecomeInVisible() {
    }

    public void applicationWillBeClose() {
    }


    // Replaces every space with "%20"
    public String convertURL2URI(String str) {
        // Only spaces are encoded. A string without spaces comes back as the same instance, and a
        // null argument throws NullPointerException here.
        if (str.indexOf(" ") != -1 ) {
            StringBuffer stringBuffer = new StringBuffer(str);
            int pos = stringBuffer.indexOf(" ");
            while ( (stringBuffer != null) && (pos != -1) ) {
                // Each pass rescans from the start, and the loop still ends because %20 holds no
                // space. For example, "a b c" becomes "a%20b c", then "a%20b%20c", and indexOf
                // then yields -1.
                stringBuffer = stringBuffer.replace(pos, pos + 1, "%20");
                pos = stringBuffer.indexOf(" ");
            }
            return stringBuffer.toString();
        }
        return str;
    }

}
