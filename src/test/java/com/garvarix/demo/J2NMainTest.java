package com.garvarix.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J2NMain's jobs as the program runs them on the Windows stand-in (run under xvfb-run).
 */
class J2NMainTest {

    /**
     * Lines are joined with CRLF as in a .reg file. Big is 1099 "41," entries plus a final "41",
     * so 1100 bytes. The trailing backslash on Blob continues it onto "  ff", giving three bytes.
     */
    private static final String REG = String.join("\r\n",
            "Windows Registry Editor Version 5.00",
            "[HKEY_CURRENT_USER\\Software\\Demo]",
            "@=\"def\"",
            // data past the viewer's first 1024-byte buffer, and a name past 512 characters
            "\"Big\"=hex:" + "41,".repeat(1099) + "41",
            "\"" + "N".repeat(600) + "\"=\"long\"",
            "\"Path\"=hex(2):25,00,50,00,41,00,54,00,48,00,25,00,00,00",
            "\"Count\"=dword:0000002a",
            "\"Blob\"=hex:01,02,\\",
            "  ff",
            "\"List\"=hex(7):61,00,00,00,62,00,00,00,00,00",
            "\"Q\"=\"a \\\"b\\\" c:\\\\d\"",
            "[HKEY_CURRENT_USER\\Software\\Demo\\Deep\\Deeper]",
            "[HKEY_CURRENT_USER\\Software\\alpha]",
            "[HKEY_LOCAL_MACHINE\\SYSTEM]");

    @TempDir
    static Path tmp;
    private static String oldTmp;
    private static MainFrame frame;

    @BeforeAll
    static void start() throws Exception {
        oldTmp = System.getProperty("java.io.tmpdir");
        // the instance mutex lives here, apart from any J2NMain running on this machine
        System.setProperty("java.io.tmpdir", tmp.toString());
        System.setProperty("winstandin.registry", Files.writeString(tmp.resolve("test.reg"), REG).toString());
        J2NMain.main(new String[0]);
        // frame stays null if no MainFrame is showing once main returns.
        for (Frame f : Frame.getFrames())
            if (f instanceof MainFrame && f.isShowing())
                frame = (MainFrame) f;
    }

    @AfterAll
    static void stop() throws Exception {
        // Disposed on the event dispatch thread before the old temp folder setting is restored.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        System.setProperty("java.io.tmpdir", oldTmp);
        System.clearProperty("winstandin.registry");
    }

    @Test
    void secondStartIsRefused() throws Exception {
        // The child shares tmp, so it meets the instance mutex this JVM holds and must exit with 1
        // and the message.
        String result = run(tmp, J2NMain.class.getName());
        assertTrue(result.startsWith("1 ") && result.contains("Only one instance at the same time allowed."), result);
    }

    @Test
    void beepUsesChosenTone() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                all(frame, JComboBox.class).get(0).setSelectedIndex(3);
                invokeButtons().get(0).doClick();
            });
        } finally {
            System.setOut(out);
        }
        assertEquals("MessageBeep 0x30", printed.toString().trim());
    }

    @Test
    void messageBoxShowsCaptionTextIconAndStyle() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            all(frame, JTextField.class).get(0).setText("Caption 1");
            all(frame, JTextArea.class).get(0).setText("Hello");
            all(frame, JComboBox.class).get(1).setSelectedIndex(2);
            all(frame, JComboBox.class).get(2).setSelectedIndex(3);
        });
        // invokeLater, because the modal message box would block an invokeAndWait until it closes;
        // the dialog is polled for instead.
        SwingUtilities.invokeLater(() -> invokeButtons().get(1).doClick());
        JDialog dialog = waitFor(() -> (JDialog) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof JDialog && w.isShowing() && "Caption 1".equals(((JDialog) w).getTitle()))
                .findFirst().orElse(null));
        JOptionPane pane = all(dialog, JOptionPane.class).get(0);
        assertSame(frame, dialog.getOwner());
        assertEquals("Hello", pane.getMessage());
        assertEquals(JOptionPane.QUESTION_MESSAGE, pane.getMessageType());
        List<String> labels = new ArrayList<>();
        for (JButton button : all(dialog, JButton.class))
            labels.add(button.getText());
        assertEquals(List.of("Yes", "No", "Cancel"), labels);
        // Button 1 is "No"; the test then waits until the dialog is hidden.
        SwingUtilities.invokeAndWait(() -> all(dialog, JButton.class).get(1).doClick());
        waitFor(() -> dialog.isShowing() ? null : dialog);
    }

    @Test
    void registryViewerShowsKeysAndValues() throws Exception {
        SwingUtilities.invokeAndWait(() -> all(frame, JTabbedPane.class).get(0).setSelectedIndex(1));
        JTree tree = all(frame, JTree.class).get(0);
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        // the viewer loads on a thread with the wait cursor shown
        waitFor(() -> root.getChildCount() == 4 && frame.getCursor().getType() != Cursor.WAIT_CURSOR ? root : null);
        assertEquals("[HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS, HKEY_CURRENT_CONFIG]", children(root));
        // "alpha" sorts before "Demo", so Software's children are ordered without regard to case,
        // and Demo is at index 1.
        TreeNode hkcu = root.getChildAt(0), software = hkcu.getChildAt(0), demo = software.getChildAt(1);
        assertEquals("[alpha, Demo]", children(software));
        // Demo's subkeys load only after its parent path is expanded; until then it shows none.
        assertEquals("[]", children(demo));
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(new Object[] {root, hkcu, software})));
        assertEquals("[Deep]", children(demo));
        assertEquals("[Deeper]", children(demo.getChildAt(0)));

        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(new Object[] {root, hkcu, software, demo})));
        JTable table = all(frame, JTable.class).get(0);
        Set<String> rows = new HashSet<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++)
                rows.add(table.getValueAt(r, 0) + "|" + table.getValueAt(r, 1) + "|" + table.getValueAt(r, 2));
        });
        // Count 0x2a is shown in hex and as 42 in decimal. Big shows all 1100 bytes, and the 600
        // character name shows in full.
        assertEquals(Set.of("(Default)|REG_SZ|def", "Path|REG_EXPAND_SZ|%PATH%", "Count|REG_DWORD|0x2a(42)",
                "Blob|REG_BINARY|1 2 ff ", "List|REG_MULTI_SZ|a\nb\n\n", "Q|REG_SZ|a \"b\" c:\\d",
                "Big|REG_BINARY|" + "41 ".repeat(1100), "N".repeat(600) + "|REG_SZ|long"), rows);
    }

    @Test
    void closeExitsWithZero() throws Exception {
        // A separate temp folder, so the child's instance mutex does not meet this JVM's.
        String result = run(Files.createDirectory(tmp.resolve("close")), J2NMainTest.class.getName());
        assertTrue(result.startsWith("0 "), result);
    }

    /** The process of closeExitsWithZero: starts J2NMain and closes its window. */
    public static void main(String[] args) throws Exception {
        J2NMain.main(args);
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames())
                if (f.isShowing())
                    f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        });
        // Reached only if closing the window did not exit, so a "0 " result proves the close path
        // exited with 0.
        System.exit(3);
    }

    /** Runs a Java process with its own temp folder; returns the exit code, a space and the output. */
    private static String run(Path tmpdir, String mainClass) throws Exception {
        // Same java binary and class path as this JVM; stderr is merged into the returned output.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.io.tmpdir=" + tmpdir, "-cp", System.getProperty("java.class.path"), mainClass)
                .redirectErrorStream(true).start();
        // Up to 60 seconds; a process still running then is killed and the test fails.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail(mainClass + " did not exit");
        }
        return process.exitValue() + " " + new String(process.getInputStream().readAllBytes());
    }

    private static List<AbstractButton> invokeButtons() {
        List<AbstractButton> buttons = new ArrayList<>();
        for (JButton button : all(frame, JButton.class))
            if ("Invoke".equals(button.getText()))
                buttons.add(button);
        return buttons;
    }

    /**
     * Depth first in component order, so the indexes the tests use depend on the layout order.
     */
    private static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }

    private static String children(TreeNode node) {
        return Collections.list(node.children()).toString();
    }

    private static <T> T waitFor(Callable<T> probe) throws Exception {
        // 200 tries 50 ms apart, about 10 seconds in all.
        for (int i = 0; i < 200; i++, Thread.sleep(50)) {
            T value = probe.call();
            if (value != null)
                return value;
        }
        // fail throws, so no value is ever returned here.
        return fail("timed out");
    }
}
