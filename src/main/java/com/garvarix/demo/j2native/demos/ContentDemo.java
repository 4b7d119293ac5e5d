/*
 * Shows a fixed HTML overview of the demo program's parts as a read-only, scrollable page inside a
 * titled panel. Like AboutDemo, it overrides only the identity and panel getters of
 * DemoableAdapter. It inherits init, the lifecycle callbacks and getSrcPanel, and getDemoPanel
 * builds the whole view afresh on each call.
 */
package com.garvarix.demo.j2native.demos;

import com.garvarix.demo.j2native.DemoableAdapter;
import com.garvarix.demo.j2native.Util;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * A static page that reports STATE_NONE and no content descriptions.
 */
public class ContentDemo extends DemoableAdapter {

    /**
     * Returned by getID; it has the same text as the caption.
     */
    public static final String CONSTRAINT_CONTENTS = "Contents";
    /**
     * Used both by getCaption and as the border title of the page.
     */
    public static final String CAPTION_CONTENTS = "Contents";

    /**
     * An instance field, unlike AboutDemo's static text. Its head splices in the inherited css
     * constant instead of repeating the style rules, so the two pages share styling only through
     * that constant.
     */
    private final String INTRO_CONTENTS = "<html>"+
        "<head>"+
        css+
        "</head>"+
        "<body>"+
        "<p color=black>"+
        "J2Native library demo program consists of several parts. Each part is a completed application, w"+
        "ritten for a definite operating system. At the moment there are 2 such systems – Windows and Linu"+
        "x. In the demo copy you will be able to see the way J2Native is used for the access to the system"+
        " resources, code sample and operation efficiency partially described.<br><br>"+
        "<b>Windows Demo:</b><br>"+
        "The demo program for Windows operating system consists of three independent subprograms:"+
        "<table cellspacing=0 cellpadding=0 border=0>"+
        "<tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>1"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black><b>Simple Windows API invocation</b>"+
        "</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>Two simple API functions <i>MessageBeep()</i> and <i>MessageBox()</i> a"+
        "re taken as examples. You have a possibility to specify parameters for the invocation of the fun"+
        "ctions."+
        "</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>2"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black><b>Registry Viewer</b>"+
        "</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>The program downloads data from Windows registry. (NOTE: program is "+
        "working in Read-Only mode. No changes will be made under any circumstances.) The program demonst"+
        "rates you the possibilities you may have while working with the registry when using J2Native lib"+
        "rary."+
        "</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>3"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black><b>CD Player</b>"+
        "</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>One more CD player. The only difference is that it’s written in pure "+
        "Java and uses J2Native to create windows of various shapes, to work with system tray and to have"+
        " an access to Windows Multimedia API."+
        "</td>"+
        "</tr>"+
        "</table>"+
        "<br><br><b>Linux/Solaris Demo:</b><br>"+
        "The demo program for Linux operating system consists of only one subprogram:"+
        "<table cellspacing=0 cellpadding=0 border=0>"+
        "<tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>1"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black><b>User Viewer</b>"+
        "</td>"+
        "</tr><tr>"+
        "<td valign=top color=black>&nbsp;"+
        "</td>"+
        "<td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>&nbsp;"+
        "</td><td valign=top color=black>The program reflects information about the system users and its registe"+
        "red groups. To get an access to such information system API is used which is available thanks to"+
        " J2Native library."+
        "</td>"+
        "</tr>"+
        "</table>"+
        "</p>"+
        "</body>"+
        "</html>"
        ;

    /**
     * Returned by getOptionPanel, which therefore yields null while this field is unset.
     */
    private JPanel jPanelOptions = null;
    /**
     * Returned by getDescriptionPanel, which yields null while this field is unset.
     */
    private JPanel jPanelDesc = null;

    public ContentDemo() {
    }

    public String getID() {
        return CONSTRAINT_CONTENTS;
    }

    public String getCaption() {
        return CAPTION_CONTENTS;
    }

    /**
     * Returns null rather than an empty Vector, so a caller that iterates the result must check
     * for null first.
     */
    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    /**
     * Creates a new panel, pane and scroll pane on each call, keeping nothing between calls. No
     * hyperlink listener is added, since the text holds no anchors.
     */
    public JPanel getDemoPanel() {
        JPanel jPanelContents = new JPanel(new GridBagLayout());
        // The caption doubles as the border title, drawn in black instead of the look-and-feel's
        // colour.
        TitledBorder titledBorder = BorderFactory.createTitledBorder(CAPTION_CONTENTS);
        titledBorder.setTitleColor(Color.black);
        jPanelContents.setBorder(titledBorder);
        // The text/html type has Swing's HTML editor kit render the markup instead of showing it
        // raw.
        JEditorPane jEditorPane = new JEditorPane("text/html", INTRO_CONTENTS);
        // Read-only, so the user cannot alter the text shown.
        jEditorPane.setEditable(false);
        // Puts the caret at the start so the view opens at the top of the text instead of where
        // loading left it.
        jEditorPane.setCaretPosition(0);
        // Matches the panel background so the text sits on the panel's colour.
        jEditorPane.setBackground(jPanelContents.getBackground());
        // Lets text taller than the panel scroll.
        JScrollPane jScrollPaneLeft = new JScrollPane(jEditorPane);
        // Single cell that grows in both directions.
        Util.constrain(jPanelContents, jScrollPaneLeft,
            0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 5, 0, 5);
        return jPanelContents;
    }

    public JPanel getOptionPanel() {
        // Returns the field's value either way, which is null while it is unset.
        if (jPanelOptions != null ) {
            return jPanelOptions;
        }
        return null;
    }

    public JPanel getDescriptionPanel() {
        // Same as getOptionPanel: the result is null while the field is unset.
        if (jPanelDesc != null ) {
            return jPanelDesc;
        }
        return null;
    }

}
