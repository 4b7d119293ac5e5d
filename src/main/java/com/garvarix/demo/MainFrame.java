/*
 * Builds the demo's main window: a centered 600x400 frame with two tabs. The first tab collects
 * MessageBeep and MessageBox options from combo boxes and text fields and, on Invoke, packs the
 * selected combo indices into one integer flag that it passes to J2NMain. The second tab hosts a
 * RegViewer: selecting it calls initFunctions and, only if that returns true, runs loadRegistry on
 * a new thread under a wait cursor. The inProgress flag keeps that load from starting twice, and
 * every grid placement goes through the constrain helper.
 */
package com.garvarix.demo;

import com.garvarix.demo.j2native.win32.regviewer.RegViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame {

    private JTextField messageCaptionField;
    private JTextArea messageText;
    private JComboBox messageIconBox;
    private JComboBox messageStyleBox;
    private JComboBox toneBox;
    private RegViewer regViewer;

    /**
     * True while a background registry load runs; the tab listener sets it, the worker thread
     * clears it, and a tab selection during a load starts nothing.
     */
    private boolean inProgress = false;

    public MainFrame() throws HeadlessException {
        super("J2Native Demo");
        setIconImage(new ImageIcon(MainFrame.class.getResource("logo.png")).getImage());
        Container contentPane = getContentPane();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int frameWidth = 600;
        int frameHeight = 400;
        // Centers the frame on the screen, e.g. a 1920x1080 screen gives x = (1920 - 600) / 2 =
        // 660 and y = (1080 - 400) / 2 = 340.
        setBounds((screenSize.width - frameWidth) / 2,
                (screenSize.height - frameHeight) / 2,
                frameWidth, frameHeight);

        final JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        JPanel simpleTab = createSimpleTab();
        // Both tabs are built before the listener is added, so regViewer is already set when the
        // listener first runs.
        JPanel registryTab = createRegistryTab();
        tabbedPane.addTab("Simple", simpleTab);
        tabbedPane.addTab("Registry Viewer", registryTab);
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Index 1 is the registry tab because it was added second; reordering the addTab
                // calls changes which tab triggers the load.
                if (tabbedPane.getSelectedIndex() == 1) {
                    // When initFunctions returns false the listener returns before touching
                    // inProgress, so no load starts.
                    if (!regViewer.initFunctions())
                        return;
                    if (inProgress)
                        return;
                    inProgress = true;
                    // The load runs off the event dispatch thread so the window keeps repainting
                    // while the registry is read.
                    new Thread(new Runnable() {
                        public void run() {
                            // Saves the current cursor so it can be restored once loadRegistry
                            // returns.
                            Cursor oldCursor = getCursor();
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            regViewer.loadRegistry();
                            setCursor(oldCursor);
                            inProgress = false;
                        }
                    }).start();
                }
            }
        });
        contentPane.add(tabbedPane, BorderLayout.CENTER);
    }

    private JPanel createSimpleTab() {
        JPanel panel = new JPanel();
        // Stacks the label row and the two option panels vertically, with 10-pixel struts between
        // them.
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(10));
        JLabel label = new JLabel("Simple library method invocation demonstation.",
                JButton.CENTER);
        label.setForeground(Color.black);
        JPanel panel1 = new JPanel(new FlowLayout());
        panel1.add(label);
        panel.add(panel1);
        panel.add(Box.createVerticalStrut(10));
        JPanel beepPanel = new JPanel(new GridBagLayout());
        TitledBorder titledBorder = BorderFactory
                .createTitledBorder("I. User32.dll :: MessageBeep()");
        titledBorder.setTitleColor(Color.black);
        beepPanel.setBorder(titledBorder);
        label = new JLabel("Tone:");
        label.setForeground(Color.black);
        constrain(beepPanel, label, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5);
        // Item order matters: the Invoke handler sends index << 4, so MB_ICONQUESTION at index 2
        // becomes 2 << 4 = 32, and inserting or reordering entries changes the value sent.
        toneBox = new JComboBox(new Object[]{"MB_OK", "MB_ICONHAND", "MB_ICONQUESTION", "MB_ICONEXCLAMATION", "MB_ICONASTERISK"});
        // Spans columns 1 and 2, so the Invoke button in column 2 of the next row lines up under
        // its right edge.
        constrain(beepPanel, toneBox, 1, 0, 2, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 5, 5, 5, 5);
        JButton invokeButton = new JButton("Invoke");
        invokeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // the combo index shifted by 4 bits gives the MB_ICON* value
                J2NMain.getInstance().beep(toneBox.getSelectedIndex() << 4);
            }
        });
        constrain(beepPanel, invokeButton, 2, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5);
        panel.add(beepPanel);

        panel.add(Box.createVerticalStrut(10));
        JPanel messagePanel = new JPanel(new GridBagLayout());
        titledBorder = BorderFactory.createTitledBorder("II. User32.dll :: MessageBox()");
        titledBorder.setTitleColor(Color.black);
        messagePanel.setBorder(titledBorder);
        label = new JLabel("Caption:");
        label.setForeground(Color.black);
        constrain(messagePanel, label, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5);
        messageCaptionField = new JTextField();
        // Spans three columns so the field matches the width of the text area below.
        constrain(messagePanel, messageCaptionField, 1, 0, 3, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 0, 5, 5, 5, 5);
        label = new JLabel("Text:");
        label.setForeground(Color.black);
        constrain(messagePanel, label, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5);
        messageText = new JTextArea();
        JScrollPane scrollPane = new JScrollPane(messageText);
        // Covers rows 1 to 3, which is why the Icon row starts at gridy 4; weight_y 1 gives it all
        // extra vertical space.
        constrain(messagePanel, scrollPane, 1, 1, 3, 3, GridBagConstraints.BOTH, GridBagConstraints.WEST, 1, 1, 5, 5, 5, 5);
        label = new JLabel("Icon:");
        label.setForeground(Color.black);
        constrain(messagePanel, label, 0, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5);
        messageIconBox = new JComboBox(new Object[]{"MB_OK", "MB_ICONHAND", "MB_ICONQUESTION", "MB_ICONEXCLAMATION", "MB_ICONASTERISK"});
        // The icon and style boxes each take weight 0.5, so they split extra width evenly.
        constrain(messagePanel, messageIconBox, 1, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.5, 0, 5, 5, 5, 5);
        label = new JLabel("Style:");
        label.setForeground(Color.black);
        constrain(messagePanel, label, 2, 4, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 10, 5, 5);
        // The selected index is passed unshifted as the low bits of the flag, so entry order must
        // stay the same.
        messageStyleBox = new JComboBox(new Object[]{"MB_OK", "MB_OKCANCEL", "MB_ABORTRETRYIGNORE", "MB_YESNOCANCEL", "MB_YESNO", "MB_RETRYCANCEL"});
        constrain(messagePanel, messageStyleBox, 3, 4, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0.5, 0, 5, 5, 5, 5);
        invokeButton = new JButton("Invoke");
        invokeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Combines style and icon into one value, e.g. MB_YESNO (index 4) with
                // MB_ICONEXCLAMATION (index 3) gives 4 | (3 << 4) = 52; style indices stay below
                // 16, so they never overlap the icon bits.
                J2NMain.getInstance().showMessage(messageCaptionField.getText(), messageText.getText(),
                        messageStyleBox.getSelectedIndex() | (messageIconBox.getSelectedIndex() << 4));
            }
        });
        constrain(messagePanel, invokeButton, 3, 5, 1, 1, GridBagConstraints.NONE, GridBagConstraints.EAST, 0, 0, 5, 5, 5, 5);
        panel.add(messagePanel);
        return panel;
    }

    private JPanel createRegistryTab() {
        JPanel panel = new JPanel(new GridBagLayout());
        JLabel label = new JLabel("Working with a Windows registry using J2Native.",
                JButton.CENTER);
        label.setForeground(Color.black);
        constrain(panel, label, 0, 0, 1, 1, GridBagConstraints.NONE, GridBagConstraints.CENTER, 0, 0, 5, 5, 5, 5);
        // Assigned here rather than in the constructor because the tab listener and the layout
        // both use the same instance.
        regViewer = new RegViewer();
        // Fill BOTH with weights 1 and 1 makes the viewer take all space left under the title
        // label.
        constrain(panel, regViewer, 0, 1, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, 1, 1, 5, 5, 5, 5);
        return panel;
    }

    /**
     * Places a component with one call; note the argument order is fill then anchor and weights
     * after those, unlike the GridBagConstraints constructor, so swapped arguments compile
     * silently.
     */
    private static void constrain(Container container, Component component,
                                  int grid_x, int grid_y, int grid_width, int grid_height,
                                  int fill, int anchor, double weight_x, double weight_y,
                                  int top, int left, int bottom, int right) {
        Insets insets = new Insets(top, left, bottom, right);
        // Internal padding (ipadx, ipady) is always 0; only the insets add spacing.
        GridBagConstraints gridBagConstraints = new GridBagConstraints(grid_x, grid_y,
                grid_width, grid_height, weight_x, weight_y, anchor, fill, insets, 0, 0);
        LayoutManager layoutManager = container.getLayout();
        // The container must already use GridBagLayout, otherwise this cast throws
        // ClassCastException.
        GridBagLayout gridBag = (GridBagLayout) layoutManager;
        // Constraints are registered before the add so the layout already knows them when the
        // component joins.
        gridBag.setConstraints(component, gridBagConstraints);
        container.add(component);
    }
}
