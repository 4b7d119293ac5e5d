/*
 * Builds the panels and lifecycle hooks for a CD player demo that is shown inside the demo browser
 * of its DemoableAdapter parent. getDemoPanel shows a screenshot and a Run button; the button
 * creates one CDPlayer on first use and runs its winMain on a worker thread, keeping the button
 * disabled until winMain returns. The description and source panels are built on first request and
 * cached in fields. The source panel's two links open local HTML reference files in a browser.
 * deinit asks a running player to destroy itself and waits briefly, and demoWillBecomeVisible
 * reads runCDButton, so getDemoPanel must have run before it.
 */
package com.garvarix.demo.j2native.demos;

import com.garvarix.asc.hyperlink.HyperlinkUtil;
import com.garvarix.demo.j2native.DemoableAdapter;
import com.garvarix.demo.j2native.Util;
import com.garvarix.demo.j2native.tools.SysInfoUtil;
import com.garvarix.demo.j2native.win32.cdplayer.CDPlayer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * This is a Windows based sample. It describes how to work with system tray
 */
public class WinPlayerDemo extends DemoableAdapter {
    /**
     * Resolved once per instance against the class loader's classpath root, so the image must be
     * packaged at this resource path.
     */
    private final URL cdpScreenUrl =
            WinPlayerDemo.class
                    .getClassLoader().getResource(
                            "com/garvarix/demo/j2native/img/cdplayer/cdp.png");

    /**
     * Returned by getID as the key that identifies this demo.
     */
    public static final String CONSTRAINT_WIN_PLAYER = "WinPlayer";
    public static final String CAPTION_WIN_PLAYER = "Win player";
    /**
     * Shown by a JLabel in the description panel; the leading html tag is what makes the label
     * render the markup and styles instead of plain text.
     */
    public static final String INTRO_WIN_PLAYER =
            "<html>" +
                    "<head><style type='text/css'>" +
                    "a { " +
                    "color : #D60000;" +
                    "}" +
                    "body { " +
                    "font-family : Verdana;" +
                    "font-size : 10px;" +
                    "}" +
                    "</style></head>" +
                    "<body>" +
                    "<p align=left color=black>" +
                    "CD player is the program used to play audio discs on your CD-ROM. To launch the program hit the Run button and then you will see the program window on the computer screen and the icon in the system tray.  " +
                    "A double-click on the icon will either hide the player window or show it." +
                    "</p>" +
                    "</body>" +
                    "</html>";
    /**
     * Used both as an anchor href in SRC_WIN_PLAYER and as the value the hyperlink listener
     * compares against, so the two must stay identical for the click to open API_REFERENCE_PATH.
     */
    public static final String URL_API_REFERENCE = "player.html";
    public static final String URL_API_REFERENCE2 = "player2.html";
    /**
     * Relative paths, resolved against the process working directory when File.getCanonicalFile is
     * called in the link handler.
     */
    public static final String API_REFERENCE_PATH = "demo-resources/api-reference/Shell_NotifyIcon.html";
    public static final String API_REFERENCE_PATH2 = "demo-resources/api-reference/NOTIFYICONDATA.html";
    /**
     * Rendered by the JEditorPane in getSrcPanel; the two anchors are concatenated from
     * URL_API_REFERENCE and URL_API_REFERENCE2 so their hrefs match what the listener checks.
     */
    public static final String SRC_WIN_PLAYER =
            "<html>" +
                    "<head><style type='text/css'>" +
                    "a { " +
                    "color : #D60000;" +
                    "}" +
                    "body { " +
                    "font-family : Verdana;" +
                    "font-size : 10px;" +
                    "}" +
                    "</style></head>" +
                    "<body>" +
                    "<p align=left color=black>" +
                    "Let\u2019s create such a procedure as an example which sends messages to system tray area. The procedure gets the handle of the window associated with the icon, type of the action to be taken, handle to the icon, tip and icon uid." +
                    "<br>But first of all, we should create structures which will be used in our procedure. And for this, it is necessary to turn to the description of <i>Shell_NotifyIcon()</i> function.<p align=right color=black><a href=" + URL_API_REFERENCE + ">View Shell_NotifyIcon() API Reference (in browser)</a></p><br>" +
                    "If you looked attentively, you must have noticed that Shell_NotifyIcon() function uses NOTIFYICONDATA structure, and it means that a wrapper for it should be necessarily created. And again we should refer to MSDN<p align=right color=black><a href=" + URL_API_REFERENCE2 + ">View NOTIFYICONDATA API Reference (in browser)</a></p><br>" +
                    "Now we have all the information we need to create the necessary procedure. And this is what we have as a result:" +
                    "<br>" +
                    "<pre>" +
                    "    /**\n" +
                    "     * Class that is used to perform union functionality. It is used in NOTIFYICONDATA structure\n" +
                    "     */\n" +
                    "    private static class IconDataUnion extends Union {\n" +
                    "        public UInt uTimeout;\n" +
                    "        public UInt uVersion;\n" +
                    "\n" +
                    "        public IconDataUnion() {\n" +
                    "            uTimeout = new UInt();\n" +
                    "            uVersion = new UInt();\n" +
                    "            initialize(new Argument[]{uTimeout, uVersion});\n" +
                    "        }\n" +
                    "    }\n" +
                    "    /**\n" +
                    "     * This a wrapper class for system defined structure NOTIFYICONDATA\n" +
                    "     */\n" +
                    "    private static class NOTIFYICONDATA extends Structure {\n" +
                    "        public UInt cbSize;\n" +
                    "        public Pointer.Void hWnd;\n" +
                    "        public UInt uID;\n" +
                    "        public UInt uFlags;\n" +
                    "        public UInt uCallbackMessage;\n" +
                    "        public Pointer.Void hIcon;\n" +
                    "        public AnsiString szTip;\n" +
                    "        public UInt dwState;\n" +
                    "        public UInt dwStateMask;\n" +
                    "        public AnsiString szInfo;\n" +
                    "        public IconDataUnion union;\n" +
                    "        public AnsiString szInfoTitle;\n" +
                    "        public UInt dwInfoFlags;\n" +
                    "\n" +
                    "        public NOTIFYICONDATA() {\n" +
                    "            cbSize = new UInt();\n" +
                    "            hWnd = new Pointer.Void();\n" +
                    "            uID = new UInt();\n" +
                    "            uFlags = new UInt();\n" +
                    "            uCallbackMessage = new UInt();\n" +
                    "            hIcon = new Pointer.Void();\n" +
                    "            szTip = new AnsiString(\"\", 127);\n" +
                    "            dwState = new UInt();\n" +
                    "            dwStateMask = new UInt();\n" +
                    "            szInfo = new AnsiString(\"\", 255);\n" +
                    "            union = new IconDataUnion();\n" +
                    "            szInfoTitle = new AnsiString(\"\", 63);\n" +
                    "            dwInfoFlags = new UInt();\n" +
                    "\n" +
                    "            initialize(new Argument[]{cbSize, hWnd, uID, uFlags, uCallbackMessage, hIcon, szTip,\n" +
                    "                    dwState, dwStateMask, szInfo, union, szInfoTitle, dwInfoFlags});\n" +
                    "        }\n" +
                    "    }\n" +
                    "    /**\n" +
                    "     * This function is used to send messages to system tray area.\n" +
                    "     *\n" +
                    "     * @param hWnd      - Handle to the window that receives notification messages.\n" +
                    "     * @param dwMessage - Variable that specifies the action to be taken.\n" +
                    "     * @param hIcon     - Handle to the icon to be added, modified, or deleted.\n" +
                    "     * @param tip       - Pointer to a null-terminated string with the text for a standard ToolTip\n" +
                    "     * @param uidIcon   - Application-defined identifier of the taskbar icon\n" +
                    "     */\n" +
                    "    private void sendTrayMessage(Pointer.Void hWnd, UInt dwMessage, Pointer.Void hIcon,\n" +
                    "                                 String tip, int uidIcon) {\n" +
                    "        Library shell32 = new Library(\"shell32\");\n" +
                    "        shell_NotifyIcon = shell32.getFunction(\"Shell_NotifyIconA\");\n" +
                    "        NOTIFYICONDATA nid = new NOTIFYICONDATA();\n" +
                    "\n" +
                    "        nid.cbSize.setValue(nid.getLength());\n" +
                    "        nid.hWnd.setValue(hWnd.getValue());\n" +
                    "        nid.uID.setValue(uidIcon);\n" +
                    "        nid.uFlags.setValue(NIF_ICON | NIF_MESSAGE | NIF_TIP);\n" +
                    "        nid.szTip.setValue(tip);\n" +
                    "        nid.hIcon.setValue(hIcon.getValue());\n" +
                    "        nid.uCallbackMessage.setValue(CDPConstants.PM_NOTIFYICON);\n" +
                    "        shell_NotifyIcon.invoke(null, dwMessage, new Pointer(nid));\n" +
                    "    }\n" +
                    "</pre>" +
                    "<br>" +
                    "So this is an easy and simple way of how to work with system tray." +
                    "</p>" +
                    "</body>" +
                    "</html>";

    /**
     * Panel caches: null until the matching getter first builds it, then returned as is on later
     * calls.
     */
    private JPanel  jPanelOptions   = null;
    private JPanel  jPanelDesc      = null;
    private JPanel  jPanelSrc       = null;

    /**
     * Created on the first Run click and reused afterwards; it is read by the event thread, the
     * worker thread that runs winMain, and deinit.
     */
    CDPlayer player;

    /**
     * Assigned in getDemoPanel and read by demoWillBecomeVisible and by the worker thread's
     * re-enable step.
     */
    JButton runCDButton;

    public String getID() {
        return CONSTRAINT_WIN_PLAYER;
    }

    public String getCaption() {
        return CAPTION_WIN_PLAYER;
    }

    /**
     * No content descriptions are offered, so callers receive null rather than an empty Vector.
     */
    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    /**
     * Unlike the other panel getters this is not cached; each call builds a new panel and replaces
     * runCDButton with a new button.
     */
    public JPanel getDemoPanel() {
        JPanel jPanelContents = new JPanel(new GridBagLayout()){
            // Children are painted first, so on non-Windows systems the warning text is drawn on
            // top of the screenshot and button.
            public void paint(Graphics g) {
                super.paint(g);
                if(!SysInfoUtil.isWin()) {
                    // The text is centred; for a 400 by 300 panel, a string 300 wide and a font 24
                    // high with ascent 19, x is (400-300)/2 = 50 and y is (300-24)/2 + 19 = 157.
                    Font font = g.getFont().deriveFont(Font.BOLD, 20);
                    String str = "To view this demo run it under windows";
                    FontMetrics fontmetrics = getFontMetrics(font);
                    g.setFont(font);
                    g.setColor(Color.black);
                    // drawString takes the baseline: the top of the centred text box plus the ascent.
                    g.drawString(str, (getWidth() - fontmetrics.stringWidth(str)) / 2, (getHeight() - fontmetrics.getHeight()) / 2 + fontmetrics.getAscent());
                }
            }
        };

        TitledBorder titledBorder = BorderFactory.createTitledBorder("Demonstration of the common Windows application creation using J2Native");
        titledBorder.setTitleColor(Color.black);
        jPanelContents.setBorder(titledBorder);

        JPanel jPanelTmp = new JPanel(new GridBagLayout());

        ImageIcon cdpImage = new ImageIcon(cdpScreenUrl);

        JLabel cdImage = new JLabel(cdpImage);

        Util.constrain(jPanelTmp,  cdImage,
                0, 1, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.CENTER, 1, 1, 5, 5, 5, 5
        );

        // The label is padded with spaces to widen the button.
        runCDButton = new JButton(new AbstractAction("     Run     ") {
            public void actionPerformed(ActionEvent e) {
                // The player and its initFunctions call happen only once; later clicks reuse the
                // same initialised instance.
                if(player == null) {
                    player = new CDPlayer();
                    player.initFunctions();
                }

                // The button is disabled before the thread starts. This keeps it off while the
                // player runs, so a second click cannot start another winMain over the same
                // player.
                runCDButton.setEnabled(false);
                // winMain runs off the event dispatch thread so the Swing UI keeps painting and
                // responding while the player runs.
                new Thread(new Runnable() {
                    public void run() {
                        player.winMain();
                        // The button is re-enabled on the event thread once winMain returns,
                        // whether the player window was closed by the user or destroyed through
                        // deinit.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                runCDButton.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        Util.constrain(jPanelTmp, runCDButton,
                0, 2, 1, 1, GridBagConstraints.NONE,
                GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5
        );

        // The scroll pane lets the image and button stay reachable when the demo area is smaller
        // than their preferred size.
        Util.constrain(jPanelContents, new JScrollPane(jPanelTmp),
                0, 0, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTHWEST, 1, 1, 0, 5, 0, 5
        );

        return jPanelContents;
    }

    /**
     * Both branches return the field's current value; nothing in this class assigns jPanelOptions,
     * so the result is null here.
     */
    public JPanel getOptionPanel() {
        if (jPanelOptions != null)
            return jPanelOptions;
        else
            return null;
    }

    /**
     * Built once and cached in jPanelDesc; later calls return the same panel.
     */
    public JPanel getDescriptionPanel() {
        if (jPanelDesc != null)
            return jPanelDesc;

        jPanelDesc = new JPanel(new GridBagLayout());
        Util.constrain(jPanelDesc, new JLabel(INTRO_WIN_PLAYER),
                0, 1, 1, 1, GridBagConstraints.HORIZONTAL,
                GridBagConstraints.NORTHWEST, 1, 1, 5, 5, 5, 5
        );

        // The glue in the row below the label takes up leftover space, so the text stays at the
        // top rather than being centred vertically.
        Util.constrain(jPanelDesc, Box.createGlue(),
                0, 2, 1, 1, GridBagConstraints.BOTH,
                GridBagConstraints.NORTHWEST, 1, 1, 0, 0, 0, 0
        );

        return jPanelDesc;
    }

    /**
     * Built once and cached in jPanelSrc; later calls return the same panel and listener.
     */
    public JPanel getSrcPanel() {
        if (jPanelSrc != null)
            return jPanelSrc;

        jPanelSrc = new JPanel(new GridBagLayout());

        jPanelSrc.setBorder(BorderFactory.createTitledBorder("Windows: CD Player Code Sample"));
        // A non-editable JEditorPane is needed for HTML links to produce hyperlink events; in an
        // editable pane clicks would place the caret instead.
        final JEditorPane jEditorPane = new JEditorPane("text/html", SRC_WIN_PLAYER);
        jEditorPane.setEditable(false);
        // Moving the caret to the start keeps the scroll pane at the top of the long text rather
        // than where the caret ended after the content was set.
        jEditorPane.setCaretPosition(0);
        // Matching the panel background makes the text look like part of the panel rather than an
        // input field.
        jEditorPane.setBackground(jPanelSrc.getBackground());
        jEditorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks are handled; ENTERED and EXITED events from hovering are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The hrefs are bare relative names, so the raw href text from getDescription
                    // is compared instead of a URL.
                    if (URL_API_REFERENCE.equals(e.getDescription())) {
                        try {
                            String s;
                            try{
                                // If the runtime lacks File.toURI, the NoSuchMethodError branch
                                // builds the string from toURL and passes it through the inherited
                                // convertURL2URI.
                                s = new File(API_REFERENCE_PATH).getCanonicalFile().toURI().toString();
                            }catch(NoSuchMethodError er){
                                s = new File(API_REFERENCE_PATH).getCanonicalFile().toURL().toString();
                                s = convertURL2URI(s);
                            }

                            // Any failure while resolving the path or opening the browser is
                            // caught and dropped, so a click that fails does nothing visible.
                            HyperlinkUtil.openInternetBrowser(s);
                        } catch (Exception e1) {
                        }
                    }
                    // Same steps as the first link, for the NOTIFYICONDATA reference file; a
                    // description can match at most one of the two constants.
                    if(URL_API_REFERENCE2.equals(e.getDescription())){
                        try {
                            String s;
                            try{
                                s = new File(API_REFERENCE_PATH2).getCanonicalFile().toURI().toString();
                            }catch(NoSuchMethodError er){
                                s = new File(API_REFERENCE_PATH2).getCanonicalFile().toURL().toString();
                                s = convertURL2URI(s);
                            }

                            HyperlinkUtil.openInternetBrowser(s);
                        } catch (Exception e1) {
                        }
                    }
                }
            }

        });
        // The scroll pane fills the panel so long source text scrolls inside the titled border.
        Util.constrain(jPanelSrc, new JScrollPane(jEditorPane), 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1, 1, 5, 5, 5, 5);

        return jPanelSrc;
    }

    /**
     * If no Run click ever created a player this returns at once; otherwise it calls invokeDestroy
     * and then blocks the calling thread for 500 ms before returning.
     */
    public void deinit() {
        if(player != null) {
            player.invokeDestroy();

            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
                // An interrupt ends the wait early; the trace is printed and deinit still returns
                // normally.
                e1.printStackTrace();
            }
        }
    }

    /**
     * This only narrows the button's state: an enabled button is disabled on non-Windows systems,
     * and a button already disabled by a running player is left alone for the worker thread to
     * re-enable.
     */
    public void demoWillBecomeVisible() {
        if(runCDButton.isEnabled()){
            runCDButton.setEnabled(SysInfoUtil.isWin());
        }
    }
}
