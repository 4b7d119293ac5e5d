package com.garvarix.demo.j2native.tools;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Bool;
import com.garvarix.j2native.Function;
import com.garvarix.j2native.Int32;
import com.garvarix.j2native.Library;
import com.garvarix.j2native.LibraryNotFoundException;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.UInt;
import com.garvarix.j2native.UInt32;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;

/**
 * <p>Singleton class that provides platform independent native code load functionality
 * and some platform specific function calls.</p>
 *
 * <p>It also can check that only one instance of the application is running (Windows mutex and
 * Unix socket creation is used).</p>
 *
 * <p>On creation, platform specific native libraries are registered
 * in the {@link LibraryManager}.</p>
 *
 */
public class NativeLibraryHelper
{

  // known library names
  //---------------------------
  public static final String WIN_KERNEL_NAME = "kernel32";
  public static final String WIN_USER_NAME = "user32";
  public static final String WIN_GDI_NAME = "gdi32";
  //
  private static Library WIN_KERNEL;
  /**
   * Set only by winInitLibManager, so the Windows methods below work only when the helper was
   * created on Windows.
   */
  private static Library WIN_USER;
  //
  public static final String xNIX_KERNEL_NAME = "libc.so";
  /**
   * Same string as xNIX_KERNEL_NAME, so getLibrary("libc.so") finds libc on both SunOS and Unix.
   */
  public static final String SUNOS_KERNEL_NAME = "libc.so";
  public static final String UNIX_KERNEL_NAME = "libc.so.6";
  /**
   * Loaded only when UNIX_KERNEL_NAME fails to load, and registered under the same custom name.
   */
  public static final String UNIX_KERNEL_NAME_SECONDARY = "libc-2.3.2.so";

  // simple singleton controller for Unix .. socket listen port
  private static int PORT = 8665;
  // the bound socket, kept so that it is not collected and closed before exit
  private static ServerSocket instanceSocket;

  // singleton instance
  private static NativeLibraryHelper instance;

  /** Private constructor. */
  private NativeLibraryHelper()
  {
    // call init
    init();
  }

  /** Initialise helper. */
  private void init()
  {
    // disable location checking on Unix
    if (SysInfoUtil.isUnix() || SysInfoUtil.isSunOS())
    {
      // read configuration file on Unix - here it is just hard coded
      System.setProperty("library.enforce.location", Boolean.FALSE.toString());
    }

    // ensure code loaded
    Library.ensureNativeCodeLoaded();

    // init LibraryManager
    if (SysInfoUtil.isWin()) winInitLibManager();
    else if (SysInfoUtil.isUnix()) unixInitLibManager();
    else if (SysInfoUtil.isSunOS()) sunOSInitLibManager();
  }

  /**
   * Returns singleton instance of helper.
   * For the first time it also creates the instance.
   *
   * @return singleton instance of helper
   */
  public static NativeLibraryHelper getInstance()
  {
    // Not synchronized. The first call also loads native code and registers the platform
    // libraries, so it may throw if a library cannot load.
    if (instance == null) instance = new NativeLibraryHelper();
    return instance;
  }

  /**
   * Check and return if there is more than one running helper instance.
   * If executed on Windows platform mutex creation is used and on Unix
   * socket listner.
   *
   * @return <code>true</code> if this is the only running instance; <code>false</code> otherwise
   * or if the platform is not supported
   */
  public boolean ensureOneInstance()
  {
    if (SysInfoUtil.isWin()) return ensureOneInstanceWin();
    // On Unix and SunOS, local port 8665 is bound and never closed, which holds it until exit. A
    // bind failure means another instance. Any other I/O error counts as the only instance.
    if (SysInfoUtil.isUnix() || SysInfoUtil.isSunOS()) return ensureOneInstanceUnix();

    // Unsupported platforms such as Mac or OS/2 report false, the same answer as when another
    // instance is running.
    return false;
  }

  /**
   * Checks if helper is the only running instance on Windows platform.
   *
   * NOTE: Uses HANDLE OpenMutex(DWORD dwDesiredAccess, BOOL bInheritHandle, LPCTSTR lpName),
   * SetLastError(0) and HANDLE CreateMutex(LPSECURITY_ATTRIBUTES lpMutexAttributes, BOOL bInitialOwner, LPCTSTR lpName).
   *
   * @return <code>true</code> if this is the only running instance on Windows platform
   */
  private boolean ensureOneInstanceWin()
  {
    // prepare parameters
    Pointer mutexName = new Pointer(new AnsiString(this.getClass().getName()));
    UInt32 desiredAccess = new UInt32(0x001F0001); //SYNCHRONIZE + MUTEX_ALL_ACCESS
    Bool inheritHandle = new Bool(false);
    // find out if mutex aready exists
    Pointer.Void mutexHandle = new Pointer.Void();
    // The ANSI variant matches the AnsiString name. Because the name is this class's name, every
    // process using this class checks the same mutex.
    Function openMutex = WIN_KERNEL.getFunction("OpenMutexA");
    // The handle stays null when no mutex of that name exists yet.
    openMutex.invoke(mutexHandle, desiredAccess, inheritHandle, mutexName);
    // ensure one instance
    if (!mutexHandle.isNull()) return false;
    //---------------------------
    // no other instance - create the mutex
    // prepare parameters
    Pointer.Void mutexAttributes = new Pointer.Void(0L);
    // Ownership is not needed, because the named mutex's existence alone marks a running instance.
    Bool initialOwner = new Bool(false);
    // create mutex
    Function createMutex = WIN_KERNEL.getFunction("CreateMutexA");
    // The handle is never closed here, so the mutex lives until the process exits. That keeps
    // later instances out.
    createMutex.invoke(mutexHandle, mutexAttributes, initialOwner, mutexName);

    // ensure success
    if (mutexHandle.isNull()) throw new RuntimeException("Mutex creation failed, last error = "+ getLastErrorWin(true));

    return true;
  }

  /**
   * Checks if helper is the only running instance on Unix platform.
   *
   * @return <code>true</code> if this is the only running instance on Unix platform
   */
  private boolean ensureOneInstanceUnix()
  {
    // listner on port
    try { instanceSocket = new ServerSocket(PORT); return true; }
    catch (BindException e) { return false; }
    catch (IOException e) { return true; }
  }

  /**
   * Plays specified system sound on Windows platform.
   *
   * NOTE: Uses BOOL MessageBeep(UINT uType).
   *
   * @param tone sound to play
   * (<code>MB_ICONEXCLAMATION, MB_ICONASTERISK, MB_ICONQUESTION, MB_ICONHAND</code>
   * or <code>MB_OK</code>)
   */
  public void messageBeepWin(int tone)
  {
    // get function
    Function messageBeep = WIN_USER.getFunction("MessageBeep");
    // play the sound
    messageBeep.invoke(null, new Int32(tone));
  }

  /**
   * Shows message box on Windows platform.
   *
   * NOTE: Uses HWND FindWindow(LPCTSTR lpClassName, LPCTSTR lpWindowName) and
   * INT MessageBox(HWND hWnd, LPCSTR lpText, LPCSTR lpCaption, UINT uType).
   *
   * @param caption text to show in message box caption
   * @param message text to show in message box body
   * @param flags specify a combination of <code>MB_OK</code>,
   * <code>MB_OKCACEL</code>, <code>MB_ABORTRETRYIGNORE</code>,
   * <code>MB_YESNOCANCEL</code>, <code>MB_YESNO</code>, <code>MB_RETRYCANCEL</code>,
   * <code>MB_CANCELTRYCONTINUE</code>, <code>MB_ICONHAND</code>,
   * <code>MB_ICONQUESTION</code>, <code>MB_ICONEXCLAMATION</code>,
   * <code>MB_ICONASTERISK</code>, <code>MB_USERICON</code>,
   * <code>MB_ICONWARNING</code>, <code>MB_ICONERROR</code>,
   * <code>MB_ICONINFORMATION</code>, <code>MB_ICONSTOP</code>,
   * <code>MB_DEFBUTTON1</code> through <code>MB_DEFBUTTON4</code>,
   * <code>MB_APPLMODAL</code>, <code>MB_SYSTEMMODAL</code>,
   * <code>MB_TASKMODAL</code>, <code>MB_HELP</code>, <code>MB_NOFOCUS</code>,
   * <code>MB_SETFOREGROUND</code>, <code>MB_DEFAULT_DESKTOP_ONLY</code>,
   * <code>MB_TOPMOST</code>, <code>MB_RIGHT</code>, <code>MB_RTLREADING</code>,
   * <code>MB_TOPMOST</code>, <code>MB_SERVICE_NOTIFICATION</code>,
   * <code>MB_SERVICE_NOTIFICATION_NT3X</code>
   * @see  MB_OK, MB_ICONHAND, etc. options in {@link  CDPConstants constants}
   */
  public void showMessageBoxWin(String caption, String message, int flags)
  {
    // get handle
    Pointer.Void hWnd = new Pointer.Void();
    Pointer pText = new Pointer(new AnsiString(message));
    Pointer pCaption = new Pointer(new AnsiString(caption));
    UInt uFlags = new UInt(flags);
    // get window
    Function findWindow = WIN_USER.getFunction("FindWindowA");
    // Looks up a top-level window titled "J2Native Demo" with no class name. If none exists, hWnd
    // stays null and the box has no owner.
    findWindow.invoke(hWnd, new Pointer.Void(), new Pointer(new AnsiString("J2Native Demo")));
    // show the box
    Function function = WIN_USER.getFunction("MessageBoxA");
    // The return value is passed as null, so the pressed button is discarded.
    function.invoke(null, hWnd, pText, pCaption, uFlags);
  }

  /**
   * Return last error Windows platform, clear it if specified.
   *
   * NOTE: Uses DWORD GetLastError(void) and SetLastError(0).
   *
   * @param clear <code>true</code> clear (set to 0) last error in the system - call SetLastError(0)
   *
   * @return last error in the system
   */
  private long getLastErrorWin(boolean clear)
  {
    // get error
    UInt32 r = new UInt32();
    Function getLE = WIN_KERNEL.getFunction("GetLastError");
    // The result is read as unsigned 32-bit into a long, so codes above 0x7FFFFFFF stay positive.
    getLE.invoke(r);
    // prepare int result
    long errCode = r.longValue();

    // clerar it?
    if (clear)
    {
      // prepare zero
      UInt32 zero = new UInt32(0);
      // set (clear) last error value to 0
      Function setLE = WIN_KERNEL.getFunction("SetLastError");
      // The code was already read before this call, so clearing does not change the returned
      // value.
      setLE.invoke(null, zero);
    }//if (clear)

    return errCode;
  }

  /**
   * Unloads all libraries (unregister them from
   * {@link com.garvarix.demo.j2native.tools.LibraryManager}).
   */
  public void reset()
  {
    // Unloads every library in the manager, not only the ones registered here. WIN_KERNEL and
    // WIN_USER keep pointing at the unloaded libraries, and init does not run again.
    LibraryManager.getInstance().reset();
  }

  /** Initialise LibraryManager - registers libraries on Windows. */
  private void winInitLibManager()
  {
    // register libraries
    LibraryManager libManager = LibraryManager.getInstance();

    // register kernel library
    Library library = new Library(WIN_KERNEL_NAME);
    libManager.registerLibrary(library);

    // register user library
    library = new Library(WIN_USER_NAME);
    libManager.registerLibrary(library);

    // register gdi library
    library = new Library(WIN_GDI_NAME);
    libManager.registerLibrary(library);

    // init library references
    WIN_KERNEL = libManager.getLibrary(WIN_KERNEL_NAME);
    // These references are taken from the manager, so a library registered earlier under the same
    // name is the one used. GDI is registered but not kept.
    WIN_USER = libManager.getLibrary(WIN_USER_NAME);
  }

  /** Initialise LibraryManager - registers libraries on Unix. */
  private void unixInitLibManager()
  {
    // register libraries
    LibraryManager libManager = LibraryManager.getInstance();

    // register libc library
    Library library = new Library(UNIX_KERNEL_NAME);
    try
    {
      // Registered under "libc.so" rather than the file name, so lookups use xNIX_KERNEL_NAME
      // whichever file loaded.
      libManager.registerLibrary(xNIX_KERNEL_NAME, library);
    }
    catch (LibraryNotFoundException e)
    {
      // fall back to the secondary libc name
      library = new Library(UNIX_KERNEL_NAME_SECONDARY);
      //NOTE - custom name is used here, so getLibrary should be called with that custom name
      libManager.registerLibrary(xNIX_KERNEL_NAME, library);
    }
  }

  /** Initialise LibraryManager - registers libraries on SunOS. */
  private void sunOSInitLibManager()
  {
    // register libraries
    LibraryManager libManager = LibraryManager.getInstance();
    // register libc library
    Library library = new Library(SUNOS_KERNEL_NAME);
    libManager.registerLibrary(SUNOS_KERNEL_NAME, library);
  }

}
