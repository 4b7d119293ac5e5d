// A plain stand-in for the Windows host (not the real API), written for this demo: when the OS is
// not Windows, the j2native Library hands kernel32, user32, gdi32 and advapi32 to it.
package winstandin;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.Const;
import com.garvarix.j2native.Pointer;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The functions of the Windows libraries that the demo calls, done with Java means: named mutexes
 * as locked files in the temp folder, message boxes as Swing dialogs, the registry in Registry.
 */
public final class WindowsStandIn {

    /** Handles given out: small numbers mapped to registry keys, frames and mutex names. */
    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 0x10;
    /** Mutexes this process holds; the locks are kept until exit. */
    private static final Map<String, FileLock> mutexes = new HashMap<>();
    /**
     * Here one value is shared by all threads; Windows keeps the last error per thread.
     */
    private static long lastError;

    /** Button labels by Windows button ID (IDOK 1 ... IDCONTINUE 11). */
    private static final String[] BUTTONS = {null, "OK", "Cancel", "Abort", "Retry", "Ignore", "Yes", "No",
            null, null, "Try Again", "Continue"};
    /** Button IDs of the MB_* styles 0-6 (bits 0-3 of the type). */
    private static final int[][] STYLES = {{1}, {1, 2}, {3, 4, 5}, {6, 7, 2}, {6, 7}, {4, 2}, {2, 10, 11}};
    /** Dialog icons of MB_ICONHAND, MB_ICONQUESTION, MB_ICONEXCLAMATION, MB_ICONASTERISK (bits 4-7). */
    private static final int[] ICONS = {JOptionPane.PLAIN_MESSAGE, JOptionPane.ERROR_MESSAGE,
            JOptionPane.QUESTION_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.INFORMATION_MESSAGE};

    private WindowsStandIn() {
    }

    /** true for kernel32, user32, gdi32, advapi32 (any case, optional ".dll") */
    public static boolean provides(String libraryName) {
        return base(libraryName).matches("kernel32|user32|gdi32|advapi32");
    }

    /** the stand-in function, or null when this library does not provide it */
    public static StandInFunction function(String libraryName, String functionName) {
        switch (base(libraryName) + "." + functionName) {
        case "kernel32.OpenMutexA":
            return (r, a) -> mutex(r, a, false);
        case "kernel32.CreateMutexA":
            return (r, a) -> mutex(r, a, true);
        case "kernel32.GetLastError":
            return (r, a) -> set(r, lastError);
        case "kernel32.SetLastError":
            return (r, a) -> lastError = num(a[0]);
        case "user32.MessageBeep":
            return WindowsStandIn::messageBeep;
        case "user32.MessageBoxA":
            return WindowsStandIn::messageBox;
        case "user32.FindWindowA":
            return WindowsStandIn::findWindow;
        case "advapi32.RegOpenKeyA":
            return Registry::openKey;
        case "advapi32.RegEnumKeyExA":
            return Registry::enumKey;
        case "advapi32.RegEnumValueA":
            return Registry::enumValue;
        case "advapi32.RegCloseKey":
            return Registry::closeKey;
        default:
            return null;
        }
    }

    private static String base(String libraryName) {
        String name = libraryName.toLowerCase(Locale.ROOT);
        return name.endsWith(".dll") ? name.substring(0, name.length() - 4) : name;
    }

    /**
     * OpenMutexA(access, inherit, name) and CreateMutexA(attributes, owner, name): the name is
     * held by the process that locks the file "winstandin-NAME.lock" in the temp folder.
     */
    private static synchronized void mutex(Argument ret, Argument[] a, boolean create) {
        // Access, inherit, attributes and the initial-owner flag are ignored; Windows gives the
        // creating thread ownership when owner is true.
        String name = str(a[2]);
        boolean exists = name != null && mutexes.containsKey(name);
        lastError = 0;
        if (name != null && !exists) {
            try {
                File file = new File(System.getProperty("java.io.tmpdir"),
                        "winstandin-" + name.replaceAll("[^\\w.-]", "_") + ".lock");
                FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE,
                        StandardOpenOption.WRITE);
                FileLock lock = channel.tryLock();
                exists = lock == null;
                if (create && !exists)
                    mutexes.put(name, lock);
                else
                    channel.close();
            } catch (IOException e) {
                lastError = 5; // ERROR_ACCESS_DENIED
                set(ret, 0);
                return;
            }
        }
        if (create && exists)
            lastError = 183; // ERROR_ALREADY_EXISTS
        else if (!create && !exists)
            lastError = 2; // ERROR_FILE_NOT_FOUND
        set(ret, create || exists ? newHandle(name) : 0);
    }

    /** MessageBeep(type): a beep, and the type printed to standard output. */
    private static void messageBeep(Argument ret, Argument[] a) {
        Toolkit.getDefaultToolkit().beep();
        System.out.println("MessageBeep 0x" + Long.toHexString(num(a[0])));
        set(ret, 1);
    }

    /** MessageBoxA(hWnd, text, caption, type): a modal dialog; returns the pressed button's ID. */
    private static void messageBox(Argument ret, Argument[] a) {
        Object owner = handle(num(a[0]));
        String text = str(a[1]), caption = str(a[2]);
        int type = (int) num(a[3]), icon = type >> 4 & 15;
        // The MB_DEFBUTTON bits are ignored: the first button is always the default, unlike
        // Windows.
        int[] ids = STYLES[(type & 15) < STYLES.length ? type & 15 : 0];
        String[] labels = new String[ids.length];
        for (int i = 0; i < ids.length; i++)
            labels[i] = BUTTONS[ids[i]];
        // closing the dialog answers IDCANCEL, or IDOK for a plain OK box
        int[] pressed = {ids.length == 1 ? 1 : 2};
        // A Yes/No or Abort/Retry/Ignore box cannot be closed on Windows; closing one here still
        // gives IDCANCEL.
        Runnable show = () -> {
            JOptionPane pane = new JOptionPane(text, icon < ICONS.length ? ICONS[icon] : JOptionPane.PLAIN_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, null, labels, labels[0]);
            JDialog dialog = pane.createDialog(owner instanceof Component ? (Component) owner : null,
                    caption == null ? "" : caption);
            dialog.setVisible(true);
            dialog.dispose();
            int i = Arrays.asList(labels).indexOf(pane.getValue());
            if (i >= 0)
                pressed[0] = ids[i];
        };
        if (SwingUtilities.isEventDispatchThread())
            show.run();
        else
            try {
                SwingUtilities.invokeAndWait(show);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        set(ret, pressed[0]);
    }

    /** FindWindowA(class, title): a showing frame with that title, else null. */
    private static void findWindow(Argument ret, Argument[] a) {
        // The class is ignored and only this process's frames are searched; a NULL title matches
        // none, where Windows matches any.
        String title = str(a[1]);
        long found = 0;
        for (Frame frame : Frame.getFrames())
            if (found == 0 && frame.isShowing() && frame.getTitle().equals(title))
                found = newHandle(frame);
        set(ret, found);
    }

    /** A value passed by value or in a Const: its number (handles as they are, others unsigned). */
    static long num(Argument a) {
        a = a instanceof Const ? ((Const) a).getArgument() : a;
        if (a instanceof Pointer.Void)
            return ((Pointer.Void) a).getValue();
        byte[] b = a.toBytesValue();
        long value = 0;
        for (int i = b.length - 1; i >= 0; i--)
            value = value << 8 | b[i] & 0xFF;
        return value;
    }

    /** Writes a number into a handle or number argument (ignores null). */
    static void set(Argument a, long value) {
        if (a instanceof Pointer.Void) {
            ((Pointer.Void) a).setValue(value);
        } else if (a != null) {
            byte[] b = new byte[a.getLength()];
            for (int i = 0; i < b.length; i++)
                b[i] = (byte) (value >>> 8 * i);
            a.fromBytesValue(b, 0);
        }
    }

    /** The argument a pointer refers to (null for a NULL pointer). */
    static Argument ref(Argument pointer) {
        pointer = pointer instanceof Const ? ((Const) pointer).getArgument() : pointer;
        return pointer instanceof Pointer ? ((Pointer) pointer).getReferencedArgument() : null;
    }

    /** The text a string pointer refers to, or null for NULL. */
    static String str(Argument pointer) {
        Argument s = ref(pointer);
        return s instanceof AnsiString ? s.toString() : null;
    }

    /** A new small number for the object; a frame keeps the one it has. */
    static synchronized long newHandle(Object o) {
        for (Map.Entry<Long, Object> e : handles.entrySet())
            if (o instanceof Frame && e.getValue() == o)
                return e.getKey();
        handles.put(nextHandle, o);
        return nextHandle++;
    }

    static synchronized Object handle(long h) {
        return handles.get(h & 0xFFFFFFFFL);
    }

    static synchronized Object closeHandle(long h) {
        return handles.remove(h & 0xFFFFFFFFL);
    }
}
