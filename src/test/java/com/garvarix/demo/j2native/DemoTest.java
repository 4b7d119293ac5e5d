package com.garvarix.demo.j2native;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvarix.demo.j2native.demos.LinUserManagerDemo;
import com.garvarix.demo.j2native.demos.WinPlayerDemo;
import com.garvarix.demo.j2native.demos.WinRegistryDemo;
import com.garvarix.demo.j2native.demos.WinSimpleDemo;
import com.garvarix.demo.j2native.demos.WindowsDemo;
import com.garvarix.demo.j2native.tools.NativeLibraryHelper;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

/**
 * Each test builds its Demo inside onEdt and disposes it there, so no window outlives its test.
 */
class DemoTest {

    /** Records its lifecycle calls and whether its panel was in the window at that time. */
    static class Page extends DemoableAdapter {
        final String id;
        final List log;
        final JPanel panel = new JPanel();

        Page(String id, List log) {
            this.id = id;
            this.log = log;
        }

        public String getID() { return id; }
        public String getCaption() { return id; }
        public JPanel getDemoPanel() { return panel; }
        private void log(String call) {
            // The logged flag tells whether the panel was inside the Demo window at the moment of
            // the call, which is what the lifecycle tests check.
            log.add(call + " " + id + " " + SwingUtilities.isDescendingFrom(panel, Demo.getInstance()));
        }
        public void demoWillBecomeVisible() { log("willVisible"); }
        public void demoWillBecomeInVisible() { log("willInVisible"); }
        public void demoBecomeVisible() { log("visible"); }
        public void demoBecomeInVisible() { log("inVisible"); }
        public void applicationWillBeClose() { log("willClose"); }
        public void deinit() { log("deinit"); }
    }

    /**
     * invokeAndWait rethrows anything the runnable throws, wrapped in InvocationTargetException,
     * so a failed assertion on the EDT still fails the test.
     */
    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static Object selected(Demo demo) {
        // This throws NullPointerException when nothing is selected in the tree.
        return ((DefaultMutableTreeNode) demo.tree.getSelectionPath().getLastPathComponent()).getUserObject();
    }

    static Component find(Container c, Class type) {
        for (Component child : c.getComponents()) {
            // The search is depth first in component order, and a matching component is returned
            // without looking inside it.
            Component found = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** The text and enabled state of each labelled button under c. */
    static void buttons(Container c, List out) {
        for (Component child : c.getComponents()) {
            // Buttons with blank text are skipped. Labels are trimmed, so " Invoke " is recorded
            // as "Invoke false" when the button is disabled.
            if (child instanceof JButton && !((JButton) child).getText().isBlank())
                out.add(((JButton) child).getText().trim() + " " + child.isEnabled());
            else if (child instanceof Container)
                buttons((Container) child, out);
        }
    }

    @Test
    void startsOnContents() throws Exception {
        onEdt(() -> {
            Demo demo = new Demo();
            assertEquals("J2Native Demo", demo.getTitle());
            assertEquals(8, demo.pages.size());
            assertEquals("Contents", demo.activeDemo.getID());
            assertSame(demo.activeDemo, selected(demo));
            assertTrue(SwingUtilities.isDescendingFrom((Component) demo.pages.get(demo.activeDemo), demo));
            demo.dispose();
        });
    }

    @Test
    void codeSampleLinkShowsSourceUntilAnotherPage() throws Exception {
        onEdt(() -> {
            Demo demo = new Demo();
            demo.setActiveDemo(WindowsDemo.CONSTRAINT_WINDOWS);
            JEditorPane pane = (JEditorPane) find((Container) demo.pages.get(demo.activeDemo), JEditorPane.class);
            // The link event carries a null URL and only a description, so the page has to act on
            // the description string.
            pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, WindowsDemo.URL_REGISTRY));
            Demoable registry = demo.activeDemo;
            assertEquals("WinRegistry", registry.getID());
            assertSame(registry, selected(demo));
            assertTrue(SwingUtilities.isDescendingFrom(registry.getSrcPanel(), demo));
            demo.setActiveDemo("About");
            assertSame(demo.activeDemo, selected(demo));
            // Leaving the page must also remove the source panel that the link put up.
            assertFalse(SwingUtilities.isDescendingFrom(registry.getSrcPanel(), demo));
            demo.dispose();
        });
    }

    @Test
    void apiReferencePagesExist() {
        for (String path : new String[]{WinSimpleDemo.API_REFERENCE_PATH, WinRegistryDemo.API_REFERENCE_PATH,
                WinPlayerDemo.API_REFERENCE_PATH, WinPlayerDemo.API_REFERENCE_PATH2, LinUserManagerDemo.API_REFERENCE_PATH})
            assertTrue(new File(path).isFile(), path);
    }

    @Test
    void windowsPagesDisableTheirButtonsElsewhere() throws Exception {
        onEdt(() -> {
            Demo demo = new Demo();
            List simple = new ArrayList(), player = new ArrayList();
            demo.setActiveDemo(WinSimpleDemo.CONSTRAINT_WIN_SIMPLE);
            buttons((Container) demo.pages.get(demo.activeDemo), simple);
            demo.setActiveDemo(WinPlayerDemo.CONSTRAINT_WIN_PLAYER);
            buttons((Container) demo.pages.get(demo.activeDemo), player);
            assertEquals(List.of("Invoke false", "Invoke false"), simple);
            assertEquals(List.of("Run false"), player);
            demo.dispose();
        });
    }

    @Test
    void switchingTellsOldAndNewPageAroundTheSwap() throws Exception {
        // The log is filled on the EDT and read only after invokeAndWait has returned.
        List log = new ArrayList();
        onEdt(() -> {
            Demo demo = new Demo(new Demoable[][]{{new Page("a", log)}, {new Page("b", log)}});
            // Constructing the Demo already shows the first page: willVisible runs before its
            // panel is added and visible runs after.
            assertEquals(List.of("willVisible a false", "visible a true"), log);
            log.clear();
            demo.setActiveDemo("b");
            demo.dispose();
        });
        // Both "will" calls run before the swap, while a is still in the window and b is not yet.
        // Both "did" calls run after it.
        assertEquals(List.of("willInVisible a true", "willVisible b false", "inVisible a false", "visible b true"), log);
    }

    @Test
    void closeTellsEveryPageThenDeinits() throws Exception {
        List log = new ArrayList();
        onEdt(() -> {
            Demo demo = new Demo(new Demoable[][]{{new Page("a", log), new Page("b", log)}});
            log.clear();
            demo.close();
            demo.dispose();
        });
        // Every page gets willClose before any page gets deinit. Only a, the active page, is
        // inside the window.
        assertEquals(List.of("willClose a true", "willClose b false", "deinit a true", "deinit b false"), log);
    }

    @Test
    void secondStartIsRefused() throws Exception {
        NativeLibraryHelper.getInstance().ensureOneInstance();
        // the check must hold for the life of the program, not only until the next collection
        System.gc();
        Thread.sleep(500);
        // The child needs only the demo classes and JNA on its class path to start Demo.
        String cp = new File(Demo.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
                + new File(com.sun.jna.Native.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, Demo.class.getName())
                .redirectErrorStream(true).start();
        try {
            // The wait is bounded so that a second instance that starts anyway cannot hang the
            // test. The finally block kills it either way.
            assertTrue(p.waitFor(30, TimeUnit.SECONDS));
            // exitValue is only valid here because waitFor returned true.
            assertEquals(1, p.exitValue());
            assertTrue(new String(p.getInputStream().readAllBytes()).contains("Only one instance at the same time allowed."));
        } finally {
            p.destroyForcibly();
        }
    }
}
