/*
 * Presents a read-only HTML overview of three Windows demos, each with a link that switches the
 * application to that demo and shows its source panel. getDemoPanel builds the page and routes
 * each clicked link's href through showSourceDialog, which maps it to a demo ID. init and deinit
 * bracket the helper's use: init obtains the NativeLibraryHelper singleton at startup, and deinit
 * resets that same shared instance.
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
 * J2Native Windows use overview stub demo
 *
 * @see com.garvarix.demo.j2native.DemoableAdapter
 */
public class WindowsDemo extends DemoableAdapter {
    /**
     * getID returns this as the identifier of this demo.
     */
    public static final String CONSTRAINT_WINDOWS = "Windows";
    public static final String CAPTION_WINDOWS = "Windows";


    /**
     * These values are concatenated into the links of INTRO_WINDOWS and also compared by
     * showSourceDialog, so one edit here keeps both in step. URL_SIMPLE has the same text as
     * WinSimpleDemo.URL_API_REFERENCE, but each is handled by its own panel's listener.
     */
    public static final String URL_SIMPLE = "simple.html";
    public static final String URL_REGISTRY = "registry.html";
    public static final String URL_PLAYER = "player.html";


    /**
     * Rendered by the JEditorPane in getDemoPanel; only the href values affect code, and the rest
     * is display text.
     */
    public static final String INTRO_WINDOWS =
    "<html><head><style type='text/css'>a { color : #D60000; }body { font-family : Verdana; font-size : 10px;}</style></head><body><p align=left color=black>" +
    "<b>Simple Windows API Invocation.</b><br>" +
    "The simpler, the better – this is the motto of the demonstration. What can be simpler and clearer than invocation of such API functions as " +
    " MessageBeep() and MessageBox(). And we will start our immersion into J2Native world from these very functions." +
    "<p align=right color=black><a href=" + URL_SIMPLE + ">View Code Sample</a></p>" +
    "<b>Registry Viewer.</b><br>" +
    "This is a more interesting variant of J2Native using. Moreover, it is very useful and used frequently. " +
    "Registry Viewer, as it is clear from the name, downloads data from Windows registry. (NOTE: program works in Read-Only mode. No changes " +
    "will be made under any circumstances.) In general almost every program needs work with registry and Java application is no exception to that. " +
    "As examples of registry use the following variants may be used: the registration of data types, the storage of configuration setting for " +
    "program operation and of its launch keys and, certainly, the storage of registration information. But this is not the end, the registry itself is " +
    "a whole database containing of useful and necessary information about the system and its settings. Thus, it becomes clear that to deprive Java " +
    "application of access to the registry would be a great mistake. And though Java does not hold such possibilities in itself, making use of " +
    "J2Native you will have Windows registry in your possession." +
    "<p align=right color=black><a href=" + URL_REGISTRY + ">View Code Sample</a></p>" +
    "<b>CD Player.</b><br>" +
    "As a software creator you must have had a thought that Java, though being an extremely high-end and flexible platform, is terribly limited in its " +
    "possibilities. For example, Java is not able to create beautiful windows of various shape and configuration and as a result you have to put up " +
    "with this rectangle design which is geometrically absolutely rectilinear.  And you want to make something beautiful and unusual, something " +
    "original and astonishing, something which is different from what others have. Or another example is system tray. It would be great if Java could " +
    "work with it.  And the most important thing is work with equipment. Java does not have such an option. It is good from the point of view of " +
    "security but when such a necessity arises there is no place for abstract theories left and you have to reject Java and " +
    "choose something else which is native, for instance C++ or even Assembler. The worst variant is that when one part of the application is written " +
    "in Java and the other part is in another native language, and interaction between them is realized by means of JNI. The maintenance and support " +
    "of such a program turn out to be absolute hell for programmers and take a lot of time to provide integrity and correctness of JNI interaction. " +
    "And we do not mention about the loss of time on switching from Java into a native language and then back into Java and then again to the native " +
    "language… and so on and so forth. This is not a nightmare but actual work of a programmer who does not know about the existence of J2Native " +
    "library. Everything described above and a lot of other things can be made in Java using J2Native because it was worked out for these very " +
    "purposes. And CD Player demo program exists to confirm our words. If you want your own window, here it is. If you need system tray, consider " +
    "you have it.  If you need access to equipment, there is no problem; it is in your hands and under your control." +
    "<p align=right color=black><a href=" + URL_PLAYER + ">View Code Sample</a></p>" +
    "</p></body></html>";

    private JPanel jPanelOptions = null;
    private JPanel jPanelDesc = null;


    public String getID() {
        return CONSTRAINT_WINDOWS;
    }

    public String getCaption() {
        return CAPTION_WINDOWS;
    }

    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    /**
     * Builds a new page on each call; nothing is cached here.
     */
    public JPanel getDemoPanel() {

        // Create jPanelContents
        JPanel jPanelContents = new JPanel(new GridBagLayout());
        TitledBorder tb = BorderFactory.createTitledBorder(CAPTION_WINDOWS);
        tb.setTitleColor(Color.black);
        jPanelContents.setBorder(tb);

        JEditorPane pane = new JEditorPane("text/html", INTRO_WINDOWS);
        pane.setEditable(false);
        // Keeps the view at the start of the long text.
        pane.setCaretPosition(0);
        pane.setBackground(jPanelContents.getBackground());
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                // Only clicks are forwarded. The href arrives through getDescription as its
                // relative text, such as player.html.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                    showSourceDialog(e.getDescription());
            }
        });
        Util.constrain(jPanelContents, new JScrollPane(pane), 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 5, 0, 5);

        return jPanelContents;
    }

    public JPanel getOptionPanel() {
        if (jPanelOptions != null)
            return jPanelOptions;
        return null;
    }

    public JPanel getDescriptionPanel() {
        if (jPanelDesc != null)
            return jPanelDesc;
        return null;
    }

    /**
     * The result of getInstance is discarded, so only its side effects matter here.
     */
    public void init(Component parent) {
        // initialize the native library helper
        NativeLibraryHelper.getInstance();
    }

    /**
     * This is the same singleton that WinSimpleDemo's buttons use, so the reset affects those
     * calls as well.
     */
    public void deinit() {
        // deinitializes the library
        NativeLibraryHelper.getInstance().reset();
    }

    /**
     * For each known href, the active demo is switched first and then showSrcPanel is called.
     * Unrecognised values, including null, do nothing, because equals is called on the constants.
     */
    private void showSourceDialog(String url) {
        Demo demo = Demo.getInstance();
        if (URL_SIMPLE.equals(url)) {
            demo.setActiveDemo(WinSimpleDemo.CONSTRAINT_WIN_SIMPLE);
            demo.showSrcPanel(50);
        } else if (URL_REGISTRY.equals(url)) {
            demo.setActiveDemo(WinRegistryDemo.CONSTRAINT_WIN_REGISTRY);
            demo.showSrcPanel(50);
        } else if (URL_PLAYER.equals(url)) {
            demo.setActiveDemo(WinPlayerDemo.CONSTRAINT_WIN_PLAYER);
            demo.showSrcPanel(50);
        }
    }

}
