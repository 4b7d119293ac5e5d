package com.garvarix.demo.j2native;

import com.garvarix.demo.j2native.demos.AboutDemo;
import com.garvarix.demo.j2native.demos.ContentDemo;
import com.garvarix.demo.j2native.demos.LinUserManagerDemo;
import com.garvarix.demo.j2native.demos.LinuxDemo;
import com.garvarix.demo.j2native.demos.WinPlayerDemo;
import com.garvarix.demo.j2native.demos.WinRegistryDemo;
import com.garvarix.demo.j2native.demos.WinSimpleDemo;
import com.garvarix.demo.j2native.demos.WindowsDemo;
import com.garvarix.demo.j2native.tools.NativeLibraryHelper;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Demo program window: a tree of the demo pages on the left and the active page on the right.
 */
public class Demo extends JFrame {

    /**
     * Set by the last Demo constructed; getInstance returns null until a Demo exists.
     */
    private static Demo instance;

    /**
     * Each page with its panel (description above the demo panel), built once in tree order.
     */
    final Map pages = new LinkedHashMap();
    final JTree tree;
    private final JPanel jPanelPage = new JPanel(new BorderLayout());
    Demoable activeDemo;

    /**
     * Builds the window with the eight demo pages.
     */
    public Demo() {
        // Row order is tree order, so ContentDemo, the first top level page, becomes the active
        // one.
        this(new Demoable[][]{
            {new ContentDemo()},
            {new AboutDemo()},
            {new WindowsDemo(), new WinSimpleDemo(), new WinRegistryDemo(), new WinPlayerDemo()},
            {new LinuxDemo(), new LinUserManagerDemo()}});
    }

    /**
     * Builds the window; each row holds a top level page followed by its child pages. The first
     * page becomes active.
     */
    Demo(Demoable[][] groups) {
        super("J2Native Demo");
        // Set before any page is added, so getInstance already returns this window while each
        // page's init runs.
        instance = this;
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        for (int i = 0; i < groups.length; i++) {
            // Every row needs at least one entry; an empty row throws
            // ArrayIndexOutOfBoundsException here.
            DefaultMutableTreeNode node = addPage(root, groups[i][0]);
            for (int j = 1; j < groups[i].length; j++)
                addPage(node, groups[i][j]);
        }
        tree = new JTree(root) {
            public String convertValueToText(Object value, boolean selected, boolean expanded,
                    boolean leaf, int row, boolean hasFocus) {
                // The hidden root has no user object and shows as an empty string.
                Object demo = ((DefaultMutableTreeNode) value).getUserObject();
                return demo instanceof Demoable ? ((Demoable) demo).getCaption() : "";
            }
        };
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // getRowCount grows as rows expand, so the children shown by each expansion are reached
        // and expanded too.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // The lead path is null when the selection is cleared; the active page then stays
                // as it is.
                if (e.getNewLeadSelectionPath() != null)
                    activate((Demoable) ((DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent()).getUserObject());
            }
        });

        JSplitPane jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), jPanelPage);
        jSplitPane.setDividerLocation(180);
        getContentPane().add(jSplitPane, BorderLayout.CENTER);
        setSize(1000, 700);
        setLocationRelativeTo(null);
        // The window closes through the listener below, so close can tell every page before exit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
                // Exits with 0 even if other windows or threads are still running.
                System.exit(0);
            }
        });
        // Done last, once the listener and the page panel exist. Row 0 is the first top level page
        // because the root is hidden, and the listener activates it.
        tree.setSelectionRow(0);
    }

    /**
     * Calls init on the page, builds its panel and adds its tree node under parent.
     */
    private DefaultMutableTreeNode addPage(DefaultMutableTreeNode parent, Demoable demo) {
        demo.init(this);
        JPanel page = new JPanel(new BorderLayout());
        page.add(demo.getDemoPanel(), BorderLayout.CENTER);
        JPanel jPanelDesc = demo.getDescriptionPanel();
        if (jPanelDesc != null)
            page.add(jPanelDesc, BorderLayout.NORTH);
        pages.put(demo, page);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(demo);
        parent.add(node);
        return node;
    }

    public static Demo getInstance() {
        return instance;
    }

    /**
     * Shows the page, telling the old and the new page before and after the panels are swapped.
     */
    private void activate(Demoable demo) {
        Demoable old = activeDemo;
        // Selecting the active page again fires none of the callbacks.
        if (demo == old)
            return;
        if (old != null)
            old.demoWillBecomeInVisible();
        demo.demoWillBecomeVisible();
        activeDemo = demo;
        jPanelPage.removeAll();
        jPanelPage.add((JPanel) pages.get(demo), BorderLayout.CENTER);
        jPanelPage.revalidate();
        jPanelPage.repaint();
        // The old and new pages hear "will" before the swap and "become" after it, in that order.
        if (old != null)
            old.demoBecomeInVisible();
        demo.demoBecomeVisible();
    }

    /**
     * Makes the page with this ID active and selects it in the tree; an unknown ID does nothing.
     */
    public void setActiveDemo(String id) {
        Enumeration nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            // There is no break, so with duplicate IDs every match is selected in turn and the
            // last one in breadth first order stays selected.
            if (node.getUserObject() instanceof Demoable && ((Demoable) node.getUserObject()).getID().equals(id))
                tree.setSelectionPath(new TreePath(node.getPath()));
        }
    }

    /**
     * Shows the active page's source panel below its panel, taking percent of the height. It
     * stays until another page becomes active.
     */
    public void showSrcPanel(int percent) {
        JPanel jPanelSrc = activeDemo.getSrcPanel();
        if (jPanelSrc == null)
            return;
        JSplitPane jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, (JPanel) pages.get(activeDemo), jPanelSrc);
        // Example: percent 30 gives resize weight 0.7, and with a 700 pixel page the divider goes
        // at 700 * 70 / 100 = 490.
        jSplitPane.setResizeWeight((100 - percent) / 100.0);
        jSplitPane.setDividerLocation(jPanelPage.getHeight() * (100 - percent) / 100);
        jPanelPage.removeAll();
        jPanelPage.add(jSplitPane, BorderLayout.CENTER);
        jPanelPage.revalidate();
        jPanelPage.repaint();
    }

    /**
     * Tells every page that the program closes, then deinitializes them.
     */
    void close() {
        // Two passes: every page hears applicationWillBeClose before any page is deinitialized.
        // Both passes run in tree order.
        for (Object demo : pages.keySet())
            ((Demoable) demo).applicationWillBeClose();
        for (Object demo : pages.keySet())
            ((Demoable) demo).deinit();
    }

    public static void main(String[] args) {
        // application can be run not more than one instance at time
        if (!NativeLibraryHelper.getInstance().ensureOneInstance()) {
            System.err.println("Only one instance at the same time allowed.");
            NativeLibraryHelper.getInstance().reset();
            System.exit(1);
        }
        // The window is built and shown on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Demo().setVisible(true);
            }
        });
    }
}
