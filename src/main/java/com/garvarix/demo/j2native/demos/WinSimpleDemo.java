/*
 * Builds a Swing demo page whose two buttons call native Windows functions through
 * NativeLibraryHelper: one plays a beep chosen from the Tone list, and the other shows a message
 * box built from the caption, text, icon and style inputs. getDemoPanel creates the controls and
 * stores them in fields. demoWillBecomeVisible later enables those controls only on Windows, so
 * getDemoPanel must run first. getDescriptionPanel and getSrcPanel build their HTML panels once
 * and cache them, and the source panel's link opens a local API reference page in the system
 * browser. On other systems the contents panel paints a notice over its controls.
 */
package com.garvarix.demo.j2native.demos;

import com.garvarix.asc.hyperlink.HyperlinkUtil;
import com.garvarix.demo.j2native.DemoableAdapter;
import com.garvarix.demo.j2native.Util;
import com.garvarix.demo.j2native.tools.NativeLibraryHelper;
import com.garvarix.demo.j2native.tools.SysInfoUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Simple J2Native use demo - displays message beep
 * and messages using <tt>user32.dll</tt> methods
 *
 * @see com.garvarix.demo.j2native.DemoableAdapter
 */
public class WinSimpleDemo extends DemoableAdapter {
    /**
     * getID returns this as the demo's identifier, and WindowsDemo uses it to make this demo
     * active, so both rely on this exact value.
     */
    public static final String CONSTRAINT_WIN_SIMPLE = "WinSimpleDemo";
    public static final String CAPTION_WIN_SIMPLE = "Simple demo";


    public static final String INTRO_WIN_SIMPLE =
    "<html><head><style type='text/css'>a { color : #D60000; }body { font-family : Verdana; font-size : 10px;}</style></head><body><p align=left color=black>"
    + "The simpler, the better – this is the motto of the demonstration. What can be simpler and clearer than invocation of such API functions as " +
    " <i>MessageBeep()</i> and <i>MessageBox()</i>. And we will start our immersion into J2Native world from these very functions</p></body></html>";
    /**
     * The link target inside SRC_WIN_SIMPLE and the value the source panel's listener compares
     * with the clicked link's description are both built from this constant, which keeps them
     * equal.
     */
    public static final String URL_API_REFERENCE = "simple.html";
    /**
     * Relative path, resolved against the process working directory when the link is clicked.
     */
    public static final String API_REFERENCE_PATH = "demo-resources/api-reference/MessageBox.html";


    /**
     * HTML shown read-only in the source panel; the code inside the pre block is display text only
     * and is never executed.
     */
    public static final String SRC_WIN_SIMPLE =
    "<html><head><style type='text/css'>a { color : #D60000; }body { font-family : Verdana; font-size : 10px;}</style></head><body><p align=left color=black>"
    + "And now let’s assume that you should create a simple message and the message window should have only one button OK and an information icon. " +
    "For this it is enough to do the following in Java application:<br><pre>" +
    "    Library library = new Library(\"user32\");                    // load user32.dll library\n" +
    "    Pointer.Void hWnd = new Pointer.Void();                     // we don’t care of owner window\n" +
    "                                                                // handle, so set it to NULL\n" +
    "    Pointer pText = new Pointer(new AnsiString(\"Hello World\")); // prepare message text \n" +
    "    Pointer pCaption = new Pointer(new AnsiString(\"Greeting\")); // prepare message box caption\n" +
    "    UInt uFlags = new UInt(MB_OK | MB_ICONINFORMATION);         // set flags \n" +
    "    Function function = library.getFunction(\"MessageBoxA\");     // locate MessageBox ANSI version \n" +
    "    UInt rValue = new UInt();                                   // prepare variable to store result\n" +
    "    function.invoke(rValue, hWnd, pText, pCaption, uFlags);     // invoke function" +
    "</pre><br>" +
    "It is easy and the most remarkable thing is that it works." +
    "<p align=right color=black><a href=" + URL_API_REFERENCE + ">View API Reference (in browser)</a></p>" +
    "</p></body></html>";


    /**
     * Cache slots for the side panels: jPanelDesc and jPanelSrc are filled on their first request
     * and reused afterwards.
     */
    private JPanel jPanelOptions = null;
    private JPanel jPanelDesc = null;
    private JPanel jPanelSrc = null;


    /**
     * Package-visible inputs read by the Invoke listeners at click time and toggled by
     * demoWillBecomeVisible; they stay null until getDemoPanel has run.
     */
    JTextField jTextFieldMessageCaption;
    JTextArea jTextAreaMessage;
    JComboBox jComboBoxMessageIcon;
    JComboBox jComboBoxMessageStyle;

    /**
     * Also assigned only in getDemoPanel and dereferenced by demoWillBecomeVisible.
     */
    private JComboBox jComboBoxTone;
    private JButton jButtonBeep;
    private JButton jButtonMessage;


    public String getID() {
        return CONSTRAINT_WIN_SIMPLE;
    }

    public String getCaption() {
        return CAPTION_WIN_SIMPLE;
    }

    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    /**
     * Every call builds a fresh panel and overwrites the control fields, so the listeners and
     * demoWillBecomeVisible act on the controls from the latest call. The annotation silences
     * warnings from the raw JComboBox constructions.
     */
    @SuppressWarnings("unchecked")
    public JPanel getDemoPanel() {

        // Create jPanelContents
        final JPanel jPanelContents = new JPanel(new GridBagLayout()) {
            @Override
            public void paint(Graphics g)
            {
                // Children paint first, so the notice below is drawn over them and not hidden
                // beneath them.
                super.paint(g);
                if (!SysInfoUtil.isWin()) {
                    Font f = g.getFont().deriveFont(Font.BOLD, 20);
                    String s = "To view this demo run it under windows";
                    FontMetrics metrics = this.getFontMetrics(f);
                    g.setFont(f);
                    g.setColor(Color.black);
                    // Centres the text: with a 400-pixel-wide panel and a 240-pixel string, x is
                    // (400 - 240) / 2 = 80. y is the baseline, the centred line box's top plus the
                    // ascent.
                    g.drawString(s, (this.getWidth() - metrics.stringWidth(s)) / 2, (this.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
                }
            }
        };
        TitledBorder tb = BorderFactory.createTitledBorder("Simple library method invocation demonstation");
        tb.setTitleColor(Color.black);
        jPanelContents.setBorder(tb);

        JPanel jPanelMessageBeep = new JPanel(new GridBagLayout());
        tb = BorderFactory.createTitledBorder("I. User32.dll :: MessageBeep()");
        tb.setTitleColor(Color.black);
        jPanelMessageBeep.setBorder(tb);

        JLabel jLabel = new JLabel("Tone:");
        jLabel.setForeground(Color.black);
        Util.constrain(jPanelMessageBeep, jLabel, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0, 5, 5, 5, 5);

        // The entry order matters: the listener uses the selected index, not the label text, to
        // form the value it passes, so reordering or inserting entries changes what is sent.
        jComboBoxTone = new JComboBox(new Object[]{"MB_OK", "MB_ICONHAND", "MB_ICONQUESTION", "MB_ICONEXCLAMATION", "MB_ICONASTERISK"});
        Util.constrain(jPanelMessageBeep, jComboBoxTone, 1, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 0.0, 5, 5, 5, 5);

        jButtonBeep = new JButton("Invoke");
        jButtonBeep.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Shifting the index four bits left multiplies it by 16: the first entry gives 0,
                // and the third gives 2 << 4 = 32.
                NativeLibraryHelper.getInstance().messageBeepWin(jComboBoxTone.getSelectedIndex() << 4);
            }
        });
        Util.constrain(jPanelMessageBeep, jButtonBeep, 2, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0, 5, 5, 5, 5);

        JPanel jPanelMessageBox = new JPanel(new GridBagLayout());
        tb = BorderFactory.createTitledBorder("II. User32.dll :: MessageBox()");
        tb.setTitleColor(Color.black);
        jPanelMessageBox.setBorder(tb);

        jLabel = new JLabel("Caption:");
        jLabel.setForeground(Color.black);
        Util.constrain(jPanelMessageBox, jLabel, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0, 5, 5, 5, 5);

        jTextFieldMessageCaption = new JTextField();
        jTextFieldMessageCaption.setText("Caption");
        Util.constrain(jPanelMessageBox, jTextFieldMessageCaption, 1, 0, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1.0, 0.0, 5, 5, 5, 5);

        jLabel = new JLabel("Text:");
        jLabel.setForeground(Color.black);
        Util.constrain(jPanelMessageBox, jLabel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0, 5, 5, 5, 5);

        jTextAreaMessage = new JTextArea();
        jTextAreaMessage.setText("Text");
        JScrollPane jScrollPane = new JScrollPane(jTextAreaMessage);
        // The text area spans three rows with weighty 1.0, so it takes the extra vertical space
        // when the panel grows.
        Util.constrain(jPanelMessageBox, jScrollPane, 1, 1, 3, 3, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1.0, 1.0, 5, 5, 5, 5);

        jLabel = new JLabel("Icon:");
        jLabel.setForeground(Color.black);
        Util.constrain(jPanelMessageBox, jLabel, 0, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0, 5, 5, 5, 5);

        // Same list and index rule as the Tone box; the index is shifted into bits 4 and up when
        // the message box is invoked.
        jComboBoxMessageIcon = new JComboBox(new Object[]{"MB_OK", "MB_ICONHAND", "MB_ICONQUESTION", "MB_ICONEXCLAMATION", "MB_ICONASTERISK"});
        Util.constrain(jPanelMessageBox, jComboBoxMessageIcon, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.5, 0.0, 5, 5, 5, 5);

        jLabel = new JLabel("Style:");
        jLabel.setForeground(Color.black);
        Util.constrain(jPanelMessageBox, jLabel, 2, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0, 5, 10, 5, 5);

        // The unshifted index becomes the low bits of the flags, so the six entries map to 0
        // through 5 in this order.
        jComboBoxMessageStyle = new JComboBox(new Object[]{"MB_OK", "MB_OKCANCEL", "MB_ABORTRETRYIGNORE", "MB_YESNOCANCEL", "MB_YESNO", "MB_RETRYCANCEL"});
        Util.constrain(jPanelMessageBox, jComboBoxMessageStyle, 3, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.5, 0.0, 5, 5, 5, 5);

        jButtonMessage = new JButton("Invoke");
        jButtonMessage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // The native message box call runs on its own thread, so the Swing event thread
                // keeps repainting and handling input while the box is open. Each click starts a
                // new thread.
                Thread messageBox = new Thread() {
                    public void run()
                    {
                        // Style and shifted icon index are combined with OR. For example, style 1
                        // and icon 3 give 1 | (3 << 4) = 1 | 48 = 49. The caption and text are
                        // read when the thread runs, not when the button is pressed.
                        NativeLibraryHelper.getInstance().showMessageBoxWin(jTextFieldMessageCaption.getText(),
                                                                            jTextAreaMessage.getText(),
                                                                            jComboBoxMessageStyle.getSelectedIndex() | (jComboBoxMessageIcon.getSelectedIndex() << 4));
                    }
                };
                messageBox.start();
            }
        });
        Util.constrain(jPanelMessageBox, jButtonMessage, 3, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0.0, 0.0, 5, 5, 5, 5);

        // Only the message box section has weighty 1.0, so the beep section keeps its preferred
        // height at the top and the message box section takes the rest.
        Util.constrain(jPanelContents, jPanelMessageBeep, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 0.0, 0, 5, 0, 5);
        Util.constrain(jPanelContents, jPanelMessageBox, 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0, 10, 5, 0, 5);

        return jPanelContents;
    }

    public JPanel getOptionPanel() {
        if (jPanelOptions != null)
            return jPanelOptions;
        return null;
    }

    /**
     * Built on the first call and cached, so later calls return the same panel instance.
     */
    public JPanel getDescriptionPanel() {
        if (jPanelDesc != null) return jPanelDesc;

        jPanelDesc = new JPanel(new GridBagLayout());

        Util.constrain(jPanelDesc, new JLabel(INTRO_WIN_SIMPLE), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0, 5, 5, 5, 5);
        // The glue occupies the row below the label and shares the spare height, keeping the label
        // anchored at the top-left.
        Util.constrain(jPanelDesc, Box.createGlue(), 0, 2, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 0, 0, 0);

        return jPanelDesc;
    }

    public JPanel getSrcPanel() {
        if (jPanelSrc != null) return jPanelSrc;

        jPanelSrc = new JPanel(new GridBagLayout());
        jPanelSrc.setBorder(BorderFactory.createTitledBorder("Windows: Simple Windows API Invocation Code Sample"));
        JEditorPane pane = new JEditorPane("text/html", SRC_WIN_SIMPLE);
        pane.setEditable(false);
        // Setting the caret to 0 keeps the scroll pane at the top of the document.
        pane.setCaretPosition(0);
        pane.setBackground(jPanelSrc.getBackground());
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only clicks count; hover enter and exit events also arrive here and are skipped.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // getDescription yields the raw href text, so this relative link is matched by
                    // plain string comparison.
                    if (URL_API_REFERENCE.equals(e.getDescription())) {
                        // Failures from getCanonicalFile or from launching the browser fall to the
                        // catch below and leave the UI unchanged.
                        try {
                            String path;
                            try {
                                // toURI turns the canonical absolute path into an escaped file URI
                                // string.
                                path = new File(API_REFERENCE_PATH).getCanonicalFile().toURI().toString();
                            } catch (NoSuchMethodError err) {
                                // Fallback for runtimes without File.toURI: the older toURL result
                                // is passed through convertURL2URI before use.
                                path = new File(API_REFERENCE_PATH).getCanonicalFile().toURL().toString();
                                path = convertURL2URI(path);
                            }
                            HyperlinkUtil.openInternetBrowser(path);
                        } catch (Exception ex) {
                            // ignore
                        }
                    }
                }
            }
        });

        Util.constrain(jPanelSrc, new JScrollPane(pane), 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 5, 5, 5, 5);

        return jPanelSrc;
    }

    /**
     * Requires getDemoPanel to have run, since it dereferences the control fields. On non-Windows
     * systems every input and both buttons are disabled, so no native call can be started from
     * them.
     */
    public void demoWillBecomeVisible() {
        boolean state = SysInfoUtil.isWin();
        this.jTextFieldMessageCaption.setEnabled(state);
        this.jTextAreaMessage.setEnabled(state);
        this.jComboBoxMessageIcon.setEnabled(state);
        this.jComboBoxMessageStyle.setEnabled(state);
        this.jComboBoxTone.setEnabled(state);
        this.jButtonBeep.setEnabled(state);
        this.jButtonMessage.setEnabled(state);
    }
}
