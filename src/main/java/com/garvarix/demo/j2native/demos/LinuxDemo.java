/*
 * Provides the Linux/Solaris entry of the demo, whose panel shows a read-only HTML introduction
 * with a single code-sample link. Clicking that link goes to the shared Demo instance, which
 * switches the active demo to the user manager and shows its source panel. init obtains the
 * NativeLibraryHelper singleton and deinit resets it. The option and description fields are never
 * assigned here, so both getters return null.
 */
package com.garvarix.demo.j2native.demos;

import com.garvarix.demo.j2native.Demo;
import com.garvarix.demo.j2native.DemoableAdapter;
import com.garvarix.demo.j2native.Util;
import com.garvarix.demo.j2native.tools.NativeLibraryHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Demo that shows linux features.
 */
public class LinuxDemo extends DemoableAdapter {

  /**
   * Returned by getID.
   */
  public static final String CONSTRAINT_LINUX = "Linux";

  /**
   * Used both as the caption returned by getCaption and as the title of the demo panel's border.
   */
  public static final String CAPTION_LINUX    = "Linux/Solaris";

  // HTML links
  public static final String URL_VIEWER       = "viewer.html";

  // HTML text
  public static final String INTRO_LINUX      =
                                  "<html>"
                                  + "<head>"
                                  + "<style type='text/css'>"
                                  + "a { color : #D60000; }"
                                  + "body { font-family : Verdana; font-size : 10px;}"
                                  + "</style>"
                                  + "</head>"
                                  + "<body>"
                                  
                                  + "<p align=left color=black>"
                                  + "<b>User Viewer.</b><br>"
                                  + "A programmer creating software for Linux often should have information about a user who launches the application. "
                                  + "Standard possibilities of Java to give such information are rather limited and frequently insufficient. "
                                  + "That is why we created User Viewer program to demonstrate the possibilities of J2Native library. "
                                  + "The program consists of two parts - user info and group info.<br>"
                                  + "User info reflects information about system users. To do that the program chooses data from <i>/etc/passwd</i> and <i>/etc/shadow</i> files using system API. "
                                  + "(NOTE: program works in Read-Only mode. No changes will be made under any circumstances.)  The set of given data includes information about users\u2019 IDs and their names, their home folder, "
                                  + "groups they belong to and even information about users\u2019 passwords and their system accounts.<br>"
                                  + "Group info chooses information about all groups existing in the system. This information contains data about group\u2019s ID, its name and members.<br>"
                                  + "We want to point out once again that the program does not have a change code and serve only to demonstrate the possibilities of J2Native library.<p align=right color=black>"
                                  + "<a href=" + URL_VIEWER + ">View Code Sample</a>"
                                  + "</p>"
                                  + "</p>"
                                  
                                  + "</body>"
                                  + "</html>";

  /**
   * Stays null unless set elsewhere, so getOptionPanel returns null.
   */
  private JPanel jPanelOptions    = null;

  /**
   * Stays null unless set elsewhere, so getDescriptionPanel returns null.
   */
  private JPanel jPanelDesc       = null;

  /**
   * @see com.garvarix.demo.j2native.Demoable#getID()
   */
  public String getID() {
    return CONSTRAINT_LINUX;
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#getCaption()
   */
  public String getCaption() {
    return CAPTION_LINUX;
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#getContentDescriptions()
   */
  public Vector getContentDescriptions() {
    // Null rather than an empty Vector, so callers must check for null before iterating.
    return null;
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#getState()
   */
  public int getState() {
    return STATE_NONE;
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#getDemoPanel()
   */
  public JPanel getDemoPanel() {
    // A new panel and editor are built on every call rather than cached, so each call gets its own
    // listener.
    JPanel jPanelContents = new JPanel(new GridBagLayout());
    TitledBorder titledBorder = BorderFactory.createTitledBorder(CAPTION_LINUX);
    titledBorder.setTitleColor(Color.black);
    jPanelContents.setBorder(titledBorder);

    // text
    JEditorPane jEditorPane = new JEditorPane("text/html", INTRO_LINUX);
    // A JEditorPane delivers hyperlink events only while it is not editable, so this line is what
    // makes the link clickable.
    jEditorPane.setEditable(false);
    // Puts the caret at the start, so the scroll pane opens at the top of the text.
    jEditorPane.setCaretPosition(0);
    // Matches the panel background, so the text does not sit on a white editor background.
    jEditorPane.setBackground(jPanelContents.getBackground());
    jEditorPane.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        // Only clicks are handled; ENTERED and EXITED hover events fall through with no action.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
          // getDescription gives the href exactly as written, here "viewer.html", which is then
          // compared against URL_VIEWER. A relative href with no document base may not resolve to
          // a URL object.
          showSourceDialog(e.getDescription());
        }
      }
    });
    // Puts the scrolled editor in the only grid cell, filling both directions with weight 1.0, so
    // it takes all the space the panel gets.
    Util.constrain(jPanelContents, new JScrollPane(jEditorPane), 0, 0, 1, 1, GridBagConstraints.BOTH,
        GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 5, 0, 5);

    return jPanelContents;
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#getOptionPanel()
   */
  public JPanel getOptionPanel() {
    // Returns the field when it is set and null otherwise.
    if (jPanelOptions != null)
      return jPanelOptions;
    return null;
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#getDescriptionPanel()
   */
  public JPanel getDescriptionPanel() {
    // Returns the field when it is set and null otherwise.
    if (jPanelDesc != null)
      return jPanelDesc;
    return null;
  }

  /**
   * Shows source code dialog for given HTML link.
   * 
   * @param url
   *            - hyper link
   */
  private void showSourceDialog(String url) {
    Demo demo = Demo.getInstance();
    // Any href other than URL_VIEWER is ignored and nothing happens.
    if (URL_VIEWER.equals(url)) {
      // Makes the user manager the active demo first, so the source panel shown next belongs to
      // it.
      demo.setActiveDemo(LinUserManagerDemo.CONSTRAINT_LIN_USER_MANAGER);
      demo.showSrcPanel(50);
    }
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#init(java.awt.Component)
   */
  public void init(Component parentFrame) {
    //register natives
    NativeLibraryHelper.getInstance();
  }

  /**
   * @see com.garvarix.demo.j2native.Demoable#deinit()
   */
  public void deinit() {
    //unregister natives
    NativeLibraryHelper.getInstance().reset();
  }
  
}
