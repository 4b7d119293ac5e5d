/*
 * Provides a Windows registry viewer demo. The getters return fixed constants, and getDemoPanel
 * builds a titled panel that holds a scrolling RegViewer only on Windows. On other systems the
 * NotWindowsPanel paints its notice instead. The description and source panels are built on the
 * first call and cached in fields. The source panel's link opens a local API reference page in a
 * browser. demoWillBecomeVisible loads the registry on a background thread into the viewer that
 * getDemoPanel created, so on Windows getDemoPanel has to run first, and inProgress keeps loads
 * from overlapping.
 */
package com.garvarix.demo.j2native.demos;

import com.garvarix.asc.hyperlink.HyperlinkUtil;
import com.garvarix.demo.j2native.DemoableAdapter;
import com.garvarix.demo.j2native.Util;
import com.garvarix.demo.j2native.tools.SysInfoUtil;
import com.garvarix.demo.j2native.win32.regviewer.RegViewer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class WinRegistryDemo extends DemoableAdapter {
    /**
     * The key returned by getID.
     */
    public static final String CONSTRAINT_WIN_REGISTRY = "WinRegistry";

    public static final String CAPTION_WIN_REGISTRY = "Win registry";
    /**
     * Swing renders a JLabel's text as HTML because the string starts with "<html>", so the inline
     * style sheet sets the link colour and the body font.
     */
    public static final String INTRO_WIN_REGISTRY = "<html>" +
            "<head><style type='text/css'>" +
            "a { color : #D60000; }" +
            "body { font-family : Verdana; font-size : 10px;}" +
            "</style></head>" +
            "<body>" +
            "<p align=left color=black>This is a more interesting variant of J2Native using. " +
            "Moreover, it is very useful and used frequently. Registry Viewer, as it is clear from the name, " +
            "downloads data from Windows registry. " +
            "(NOTE: program works in Read-Only mode. No changes will be made under any circumstances.)</p>" +
            "</body></html>";
    /**
     * The link's href. The hyperlink listener compares each event's description against this exact
     * string, so the two must stay identical. It is never resolved as a URL itself.
     */
    public static final String URL_API_REFERENCE = "registry.html";
    /**
     * The File constructor resolves this relative path against the process working directory, so
     * the page is found only when the demo runs from a directory that contains demo-resources.
     */
    public static final String API_REFERENCE_PATH = "demo-resources/api-reference/RegEnumValue.html";
    /**
     * The sample code inside the pre block is display text only and is never compiled here. The
     * link paragraph is built from URL_API_REFERENCE so that it matches the listener's check.
     */
    public static final String SRC_WIN_REGISTRY = "<html>" +
            "<head><style type='text/css'>" +
            "a { color : #D60000; }" +
            "body { font-family : Verdana; font-size : 10px;}" +
            "</style></head>" +
            "<body>" +
            "<p align=left color=black>As an example let’s have a look at how it is possible to " +
            "write a small procedure which gets a handle to a currently open key of the registry and as a result " +
            "gives you back a list of values for this registry key. And let’s have a closer look at the description " +
            "of <i>RegEnumValue</i> function" +
            "<p align=right color=black><a href=" + URL_API_REFERENCE + ">View API Reference (in browser)</a></p>" +
            "And now look at the code of the procedure which we will call <i>retrieveData():</i><br><pre>"+
            "    /**\n" +
            "     * Class that holds registry info\n" +
            "     */\n" +
            "    private class RegInfo {\n" +
            "        public String valueName;\n" +
            "        public int type;\n" +
            "        public byte[] data;\n" +
            "\n" +
            "        public RegInfo(String valueName, int type, byte[] data) {\n" +
            "            this.valueName = valueName;\n" +
            "            this.type = type;\n" +
            "            this.data = data;\n" +
            "        }\n" +
            "    }\n" +
            "    /**\n" +
            "     * This method is used to obtain the values for the specified open registry key\n" +
            "     *\n" +
            "     * @param hKey handle to key to query\n" +
            "     * @return list of RegInfo\n" +
            "     */\n" +
            "    private ArrayList retrieveData(Argument hKey) {\n" +
            "        // load Advapi32.dll libraray\n" +
            "        Library advapi32 = new Library(\"Advapi32\");\n" +
            "        // locate function\n" +
            "        Function regEnumValue = advapi32.getFunction(\"RegEnumValueA\");\n" +
            "        // prepare arguments\n" +
            "        ArrayList list = new ArrayList();\n" +
            "        UInt lResult = new UInt();\n" +
            "        UInt dwIndex = new UInt();\n" +
            "        AnsiString valueName = new AnsiString(\"\", 512);\n" +
            "        Pointer lpValueName = new Pointer(valueName);\n" +
            "        UInt cValueName = new UInt();\n" +
            "        Pointer lpcValueName = new Pointer(cValueName);\n" +
            "        Pointer.Void lpReserved = new Pointer.Void();\n" +
            "        UInt type = new UInt();\n" +
            "        Pointer lpType = new Pointer(type);\n" +
            "        Const dwIndexConst = new Const(dwIndex);\n" +
            "        if (dataMtx == null) {\n" +
            "            dataMtx = new UInt8[1024];\n" +
            "            for (int i = 0; i < dataMtx.length; i++) {\n" +
            "                dataMtx[i] = new UInt8();\n" +
            "            }\n" +
            "        }\n" +
            "        ArrayArgument data = new ArrayArgument(dataMtx);\n" +
            "\n" +
            "        Pointer lpData = new Pointer(data);\n" +
            "        UInt cData = new UInt();\n" +
            "        Pointer lpcbData = new Pointer(cData);\n" +
            "\n" +
            "        // create a loop to retrive all values\n" +
            "        while (true) {\n" +
            "            cValueName.setValue(512);\n" +
            "            cData.setValue(1024);\n" +
            "            regEnumValue.invoke(lResult, new Argument[]{hKey, dwIndexConst, lpValueName, lpcValueName,\n" +
            "                    lpReserved, lpType, lpData, lpcbData});\n" +
            "            if (lResult.intValue() != RWConstants.ERROR_SUCCESS) {\n" +
            "                break;\n" +
            "            }\n" +
            "            // increment index\n" +
            "            dwIndex.setValue(dwIndex.intValue() + 1);\n" +
            "\n" +
            "            String valueNameStr = valueName.toString().substring(0, cValueName.intValue());\n" +
            "            byte[] bData = new byte[cData.intValue()];\n" +
            "            System.arraycopy(data.toBytesValue(), 0, bData, 0, bData.length);\n" +
            "\n" +
            "            // add obtained value to list\n" +
            "            list.add(new RegInfo(valueNameStr, type.intValue(), bData));\n" +
            "        }\n" +
            "        return list;\n" +
            "    }" +
            "</pre><br>" +
            "And again everything turned out to be very simple, " +
            "it is even amazing. The procedure is being used by RegViewer program itself " +
            "and nothing can prevent you from using is too and we even recommend you to do it.</p>" +
            "</body></html>";

    private JPanel jPanelOptions = null;
    private JPanel jPanelDesc = null;
    private JPanel jPanelSrc = null;
    /**
     * Set on the calling thread before the loader thread starts, and cleared by that thread when
     * loading ends. A second visibility event during a load therefore does nothing.
     */
    private boolean inProgress;
    /**
     * Assigned only by getDemoPanel, and only on Windows. Each call replaces the previous viewer.
     */
    private RegViewer regViewer;

    public String getID() {
        return CONSTRAINT_WIN_REGISTRY;
    }

    public String getCaption() {
        return CAPTION_WIN_REGISTRY;
    }

    /**
     * Returns null, so this demo offers no content descriptions.
     */
    public Vector getContentDescriptions() {
        return null;
    }

    public int getState() {
        return STATE_NONE;
    }

    public JPanel getDemoPanel() {
        // NotWindowsPanel paints its centred message only when the system is not Windows. On
        // Windows it paints like a plain panel.
        JPanel jPanelContents = new NotWindowsPanel(new GridBagLayout());
        TitledBorder titledBorder = BorderFactory.createTitledBorder(CAPTION_WIN_REGISTRY);
        titledBorder.setTitleColor(Color.black);
        jPanelContents.setBorder(titledBorder);

        // Without this check the panel stays empty apart from its border and the painted notice.
        if (SysInfoUtil.isWin()) {
            regViewer = new RegViewer();
            // BOTH fill with weights of 1.0 lets the scroll pane take all spare space in the grid
            // cell.
            Util.constrain(jPanelContents, new JScrollPane(regViewer), 0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 5, 0, 5);
        }
        return jPanelContents;
    }

    /**
     * Nothing shown assigns jPanelOptions, so this returns null whenever no options panel has been
     * set.
     */
    public JPanel getOptionPanel() {
        if (jPanelOptions != null)
            return jPanelOptions;
        return null;
    }

    public JPanel getDescriptionPanel() {
        if (jPanelDesc != null)
            return jPanelDesc;

        // Built once, then returned from the cache on every later call.
        jPanelDesc = new JPanel(new GridBagLayout());
        Util.constrain(jPanelDesc, new JLabel(INTRO_WIN_REGISTRY), 0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 1.0, 1.0, 5, 5, 5, 5);
        // This glue sits in the row below the label and also has weights of 1.0, so it takes up
        // leftover height.
        Util.constrain(jPanelDesc, Box.createGlue(), 0, 2, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 0, 0, 0, 0);
        return jPanelDesc;
    }

    public JPanel getSrcPanel() {
        if (jPanelSrc != null)
            return jPanelSrc;
        jPanelSrc = new JPanel(new GridBagLayout());
        jPanelSrc.setBorder(BorderFactory.createTitledBorder("Windows: Registry Viewer Code Sample"));

        // JEditorPane fires hyperlink events only when it is not editable, so the next line is
        // needed for the link to work.
        JEditorPane jEditorPane = new JEditorPane("text/html", SRC_WIN_REGISTRY);
        jEditorPane.setEditable(false);
        // Moving the caret to the start makes the scroll pane open at the top of the text rather
        // than scrolled down to the end.
        jEditorPane.setCaretPosition(0);
        // Matching the panel background makes the text look like part of the panel instead of a
        // white box.
        jEditorPane.setBackground(jPanelSrc.getBackground());
        jEditorPane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only clicks, reported as ACTIVATED, open the browser. ENTERED and EXITED hover
                // events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // getDescription returns the raw href text. A relative link like this one has
                    // no resolvable URL to compare against.
                    if (URL_API_REFERENCE.equals(e.getDescription())) {
                        try {
                            String uri;
                            try {
                                // The canonical file becomes an absolute file: URI, so the browser
                                // does not depend on the working directory.
                                uri = new File(API_REFERENCE_PATH).getCanonicalFile().toURI().toString();
                            } catch (NoSuchMethodError er) {
                                // fall back to toURL() where toURI() is unavailable
                                uri = new File(API_REFERENCE_PATH).getCanonicalFile().toURL().toString();
                                uri = convertURL2URI(uri);
                            }
                            // An IOException from getCanonicalFile, or any failure to open the
                            // browser, falls through to the empty catch, so a click simply does
                            // nothing.
                            HyperlinkUtil.openInternetBrowser(uri);
                        } catch (Exception ign) {
                            // ignore exceptions
                        }
                    }
                }
            }
        });
        Util.constrain(jPanelSrc, new JScrollPane(jEditorPane), 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 1.0, 1.0, 5, 5, 5, 5);
        return jPanelSrc;
    }

    /**
     * Starts a registry load each time the demo is shown on Windows, unless a load is already
     * running.
     */
    public void demoWillBecomeVisible() {
        if (SysInfoUtil.isWin()) {
            // If initFunctions returns false, no load is attempted and inProgress stays unchanged.
            if (!regViewer.initFunctions())
                return;
            if (inProgress)
                return;
            inProgress = true;
            new Thread(new Runnable() {
                public void run() {
                    // The previous cursor is saved so that it can be restored after the load. The
                    // wait cursor is shown for the whole of loadRegistry.
                    Cursor oldCursor = parentFrame.getCursor();
                    parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    regViewer.loadRegistry();
                    parentFrame.setCursor(oldCursor);
                    // Clearing the flag lets the next visibility event start a fresh load.
                    inProgress = false;
                }
            }).start();
        }
    }

}
