/*
 * Starts a Swing demo that calls Windows system DLLs through the j2native bindings. main loads the
 * native bridge and registers kernel32, user32 and gdi32 with the LibraryManager. It caches those
 * libraries in static fields, then uses a named kernel32 mutex so that only the first running copy
 * shows the frame. Any later copy prints an error, resets the manager and exits with status 1. The
 * single J2NMain instance offers message-box, beep and CD-player actions, and its close listener
 * shuts down the CD player and the libraries before exiting.
 */
package com.garvarix.demo;

import com.garvarix.demo.j2native.tools.LibraryManager;
import com.garvarix.demo.j2native.win32.cdplayer.CDPlayer;
import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Bool;
import com.garvarix.j2native.Function;
import com.garvarix.j2native.Int32;
import com.garvarix.j2native.Library;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.UInt;
import com.garvarix.j2native.UInt32;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Java to native demo entry point
 */
public class J2NMain {

    public static final String KERNEL32 = "kernel32";
    public static final String USER32 = "user32";
    public static final String GDI32 = "gdi32";

    private static J2NMain instance;
    /**
     * The constructor attaches a CloseListener to this frame, so every close request goes through
     * windowClosing.
     */
    private MainFrame frame = new MainFrame();
    private CDPlayer controller;

    /**
     * Set only by loadLibraries and null until then, so a native call made before main has loaded
     * them would fail on a null field.
     */
    private static Library kernel32, user32, gdi32;

    public J2NMain() {
        super();
        frame.addWindowListener(new CloseListener());
        // With DO_NOTHING_ON_CLOSE the window neither hides nor disposes by itself, and
        // windowClosing alone ends the process.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    public void showMessage(final String caption, final String message, final int type) {
        showMessageBox(caption, message, type);
    }

    public void beep(final int sound) {
        // Looked up on every call; passing null as the result holder discards MessageBeep's return
        // value, and the sound is sent as a signed 32-bit value.
        Function mb = user32.getFunction("MessageBeep");
        mb.invoke(null, new Int32(sound));
    }

    public void runInBackground(final JButton runCDButton) {
        // The controller and its native function table are set up only on the first run.
        if (controller == null) {
            controller = new CDPlayer();
            controller.initFunctions();
        }

        // The button is disabled until controller.winMain returns on the worker thread; the controller
        // is created once and reused by later runs.
        Thread t = new Thread(new Runnable() {

            // winMain blocks this worker thread, and the button is then re-enabled through
            // invokeLater so the Swing component is touched on the event thread.
            public void run() {
                controller.winMain();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        runCDButton.setEnabled(true);
                    }
                });
            }
        });
        // Disabled before the thread starts, so the button cannot launch a second run while one is
        // active.
        runCDButton.setEnabled(false);
        t.start();
    }

    protected void showFrame() {
        frame.show();
    }

    public static J2NMain getInstance() {
        if (instance == null) {
            instance = new J2NMain();
        }
        return instance;
    }

    /**
     * Application entry point
     */
    public static void main(String[] args) {

        // Runs ahead of loadLibraries, so the native bridge is loaded before any Library is
        // created or any native function is called.
        Library.ensureNativeCodeLoaded();

        loadLibraries();

        // application can be run not more than one instance at time
        if (isFirstInstance()) {
            getInstance().showFrame();
        } else {
            System.err.println("Only one instance at the same time allowed.");
            // Resets the registered libraries before this second instance exits.
            releaseResources();
            System.exit(1);
        }

    }

    /**
     * Application must be run not more than one instance at time
     * Method tries to create a named mutex under Windows
     * @return true - first instance, false - second
     */
    private static boolean isFirstInstance() {
        final String mutexName = "com.garvarix.demo.J2NMain";
        // The name is passed as a pointer to an ANSI string to match the A variants of the mutex
        // calls.
        Pointer mn = new Pointer(new AnsiString(mutexName));
        UInt32 desiredAccess = new UInt32(0x1F0001); // MUTEX_ALL_ACCESS
        Bool inheritHandle = new Bool(false);
        Pointer.Void mutexHandle = new Pointer.Void();
        Function oMutex = kernel32.getFunction("OpenMutexA");
        // OpenMutexA writes the handle into mutexHandle, and a non-null handle means another
        // process already created the named mutex.
        oMutex.invoke(mutexHandle, desiredAccess, inheritHandle, mn);
        if (!mutexHandle.isNull()) {
            // mutex already exists
            return false;
        }

        // A null security-attributes pointer is used, and owner false means this process does not
        // take initial ownership. The handle is kept open for the life of the process, so the name
        // stays taken.
        Pointer.Void mutexAttr = new Pointer.Void(0L);
        Bool owner = new Bool(false);
        // try to create mutex
        Function cMutex = kernel32.getFunction("CreateMutexA");
        cMutex.invoke(mutexHandle, mutexAttr, owner, mn);
        // getLastError(true) reads the code and then clears it, so the message shows the error
        // from the failed CreateMutexA.
        if (mutexHandle.isNull()) {
            // creation failed
            throw new RuntimeException("Mutex creation failed, last error = " + getLastError(true));
        }

        return true;
    }

    /**
     * GetLastError fills a UInt32, and returning longValue keeps 32-bit codes above
     * Integer.MAX_VALUE positive. When reset is true, SetLastError(0) clears the thread's error
     * afterwards.
     */
    private static long getLastError(boolean reset) {
        UInt32 error = new UInt32();
        Function gle = kernel32.getFunction("GetLastError");
        gle.invoke(error);
        long val = error.longValue();
        if (reset) {
            // reset error state
            error = new UInt32(0);
            Function sle = kernel32.getFunction("SetLastError");
            sle.invoke(null, error);
        }

        return val;
    }

    private static void showMessageBox(String title, String message, int type) {
        Pointer.Void hwnd = new Pointer.Void();
        Pointer msgPtr = new Pointer(new AnsiString(message));
        Pointer titlePtr = new Pointer(new AnsiString(title));
        // The type is MessageBoxA's uType flags, which choose its buttons and icon.
        UInt style = new UInt(type);
        Function findWin = user32.getFunction("FindWindowA");
        // A null class name with the title "J2Native Demo" finds the window by title only. The
        // handle it writes into hwnd becomes the owner of the message box.
        findWin.invoke(hwnd, new Pointer.Void(), new Pointer(new AnsiString("J2Native Demo")));
        Function mb = user32.getFunction("MessageBoxA");
        mb.invoke(null, hwnd, msgPtr, titlePtr, style);
    }

    private static void releaseResources() {
        LibraryManager.getInstance().reset();
    }

    /**
     * Registers the system libraries and keeps the registered instances
     */
    private static void loadLibraries() {
        LibraryManager manager = LibraryManager.getInstance();
        manager.registerLibrary(new Library(KERNEL32));
        manager.registerLibrary(new Library(USER32));
        manager.registerLibrary(new Library(GDI32));
        // The fields hold the manager's registered instances, so reset later frees the
        // same libraries these fields use.
        kernel32 = manager.getLibrary(KERNEL32);
        user32 = manager.getLibrary(USER32);
        gdi32 = manager.getLibrary(GDI32);
    }

    private class CloseListener implements WindowListener {

        public void windowActivated(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        /**
         * The CD player is destroyed, and the 500 ms sleep gives it time to stop before the
         * libraries are reset. An interrupt only prints the trace, and shutdown continues with
         * exit status 0.
         */
        public void windowClosing(WindowEvent e) {
            if (controller != null) {
                controller.invokeDestroy();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
            releaseResources();
            System.exit(0);
        }

        public void windowDeactivated(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowOpened(WindowEvent e) {
        }
    }
}
