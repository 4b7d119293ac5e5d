/*
 * Runs a small skinned audio-CD player window through Win32 calls made with the j2native binding.
 * initFunctions resolves the native entry points, and winMain registers the window class, creates
 * the popup window and runs the message loop. MainWndProc sends window messages to the OnWM_*
 * handlers. These build the shaped skin, child buttons and tray icon, paint the track and time
 * display, and turn button clicks into play, stop, next, prev and eject commands for the MCI CD
 * device. TimerProc polls the device every 500 ms, refreshes the public status fields that
 * painting reads, and asks for a repaint through needRedraw. initFunctions must have returned true
 * before winMain runs, because every handler calls the resolved Function fields.
 */
package com.garvarix.demo.j2native.win32.cdplayer;

import com.garvarix.demo.j2native.tools.LibraryManager;
import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.ArrayArgument;
import com.garvarix.j2native.Bool;
import com.garvarix.j2native.Callback;
import com.garvarix.j2native.Function;
import com.garvarix.j2native.FunctionNotFoundException;
import com.garvarix.j2native.Int;
import com.garvarix.j2native.Int32;
import com.garvarix.j2native.Library;
import com.garvarix.j2native.LibraryNotFoundException;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.Structure;
import com.garvarix.j2native.UInt;
import com.garvarix.j2native.UInt16;
import com.garvarix.j2native.UInt32;
import com.garvarix.j2native.Union;

public class CDPlayer {
	/**
	 * Control IDs written into each button's GWL_ID slot in OnWM_CREATE and matched by
	 * OnWM_COMMAND's switch. They must stay distinct, because Java rejects duplicate case labels
	 * and each button needs its own branch.
	 */
	private static final int IDStopBtn = 0;
	private static final int IDPrevBtn = 2;
	private static final int IDPlayBtn = 4;
	private static final int IDNextBtn = 8;
	private static final int IDDoorBtn = 10;
    /**
     * Pixel size of the popup window and of the main.bmp skin copied by OnWM_NCPAINT and
     * OnWM_PAINT. createMainRegion's outline and TimerProc's invalidation rectangle also span 220
     * x 94, so all of these change together.
     */
    private static final int WindowWidth = 220;
    private static final int WindowHeight = 94;

    /**
     * Static, so the window class is registered only once even if several CDPlayer objects call
     * winMain. Later calls skip RegisterClass, which would fail for a class name that is already
     * registered.
     */
    private static boolean registered;
    
    /**
     * TimerProc overwrites doorIsOpen, playing, noDisc, numberOfTracks, currentTrack, the two
     * lengths and time from MCI status queries on every tick. eject, play, stop, next and prev
     * change some of them between ticks. The lengths and time are in milliseconds because of the
     * time format that initialize sets.
     */
    public boolean doorIsOpen;
    public boolean playing;
    /**
     * Only play and stop set paused; TimerProc never touches it. While it is true, TimerProc
     * requests a repaint on every tick and OnWM_PAINT makes the time blink.
     */
    public boolean paused;
    public boolean noDisc;
    public long numberOfTracks;
    public long currentTrack;
    public long totalLength;
    public long currentTrackLength;
    public long time;
    /**
     * OnWM_PAINT flips this on every paint while a disc is present. Together with paused, it makes
     * the time appear only on every other paint.
     */
    private boolean oddTick;

    /**
     * True only after initialize has opened the MCI device. invokeDestroy, deinitialize and every
     * playback action return at once while it is false.
     */
    private boolean initialized;

    /**
     * MCI device ID cloned out of the open parameters in initialize. It stays null until then, and
     * every mciSendCommand call passes it.
     */
    private UInt deviceID;
    /**
     * Each handle object is passed to a native call as its return slot (loadImage,
     * imageList_Create, createWindowEx), which writes the handle into it. So these objects must
     * exist before the call, and the same instances must be kept afterwards.
     */
    private Pointer.Void hImageList = new Pointer.Void();
    private Pointer.Void hImageListLarge = new Pointer.Void();
    private Pointer.Void hWndMain = new Pointer.Void();
    private HWndBtn hWndBtn;
    /**
     * Passed as the instance handle to class registration and to every createWindowEx call.
     * Nothing shown here assigns it a value.
     */
    private Pointer.Void hInst = new Pointer.Void();
    private Pointer.Void hBitmapMain = new Pointer.Void();
    private Pointer.Void hBitmapInfoBg = new Pointer.Void();
    private Pointer.Void hTaskbarIcon = new Pointer.Void();

    /**
     * Receives the identifier that SetTimer returns in prepareToShow. The WM_DESTROY branch passes
     * it to KillTimer.
     */
    private UInt IDTimer = new UInt();

    /**
     * Set by stop, next and prev, and by TimerProc itself. TimerProc consumes it by invalidating
     * the window and then clearing it.
     */
    private boolean needRedraw;
    
    /**
     * Created in prepareToShow only after the device has opened. It is handed to SetTimer, and
     * winMain's loop also calls it directly for messages whose id is 275.
     */
    private TimerProc timerProc;

    public UInt getDeviceID() {
        return deviceID;
    }

    public Pointer.Void getHImageList() {
        return hImageList;
    }

    public Pointer.Void getHImageListLarge() {
        return hImageListLarge;
    }

    public Pointer.Void getHWndMain() {
        return hWndMain;
    }

    public HWndBtn getHWndBtn() {
        return hWndBtn;
    }

    public Pointer.Void getHBitmapMain() {
        return hBitmapMain;
    }

    public Pointer.Void getHTaskbarIcon() {
        return hTaskbarIcon;
    }

    /**
     * Native entry points filled by initFunctions. Each stays null until that method succeeds, so
     * it must have returned true before winMain or any command method runs.
     */
    private Function mciSendCommand;
    private Function messageBox;
    private Function redrawWindow;
    private Function invalidateRect;
    private Function createRoundRectRgn;
    private Function createEllipticRgn;
    private Function getLastError;
    private Function setWindowRgn;
    private Function loadImage;
    private Function imageList_Create;
    private Function imageList_Add;
    private Function deleteObject;
    private Function setWindowLong;
    private Function showWindow;
    private Function updateWindow;
    private Function systemParametersInfo;
    private Function setWindowPlacement;
    private Function setTimer;
    private Function getWindowDC;
    private Function createCompatibleDC;
    private Function selectObject;
    private Function bitBlt;
    private Function deleteDC;
    private Function releaseDC;
    private Function beginPaint;
    private Function endPaint;
    private Function postMessage;
    private Function setBkMode;
    private Function setBkColor;
    private Function setTextColor;
    private Function createFont;
    /**
     * Face name requested by every createFont call in OnWM_PAINT. initialize adds the bundled
     * bitdust2.ttf font resource before the first paint, and deinitialize removes it again.
     */
    private Pointer fontName = new Pointer(new AnsiString("BitDust Two"));
    private Function textOut;
    private Function screenToClient;
    private Function isIconic;
    private Function setForegroundWindow;
    private Function imageList_Destroy;
    private Function killTimer;
    private Function postQuitMessage;
    private Function defWindowProc;
    private Function findWindow;
    private Function loadIcon;
    private Function destroyIcon;
    private Function loadCursor;
    private Function getStockObject;
    private Function registerClass;
    private Function createWindowEx;
    private Function getMessage;
    private Function translateMessage;
    private Function dispatchMessage;
    private Function initCommonControls;
    private Function shell_NotifyIcon;
    private Function createPolyPolygonRgn;

    /**
     * Returns true only when every lookup succeeds. shell32, comctl32 and winmm are built here and
     * registered with LibraryManager, while user32, gdi32 and kernel32 are taken from
     * LibraryManager by name. A missing library or function prints the stack trace and returns
     * false, leaving the fields resolved so far set and the rest null.
     */
    public boolean initFunctions() {
        try {
            Library lib;
            lib = new Library("shell32");
            LibraryManager.getInstance().registerLibrary(lib);
            // Strings are built as AnsiString throughout, so the ANSI entry points ending in A are
            // bound wherever Win32 offers both variants.
            shell_NotifyIcon = lib.getFunction("Shell_NotifyIconA");

            lib = new Library("comctl32");
            LibraryManager.getInstance().registerLibrary(lib);
            imageList_Create = lib.getFunction("ImageList_Create");
            imageList_Add = lib.getFunction("ImageList_Add");
            imageList_Destroy = lib.getFunction("ImageList_Destroy");
            initCommonControls = lib.getFunction("InitCommonControls");

            lib = new Library("winmm");
            LibraryManager.getInstance().registerLibrary(lib);
            mciSendCommand = lib.getFunction("mciSendCommandA");

            Library aLib = LibraryManager.getInstance().getLibrary("user32");
            messageBox = aLib.getFunction("MessageBoxA");
            redrawWindow = aLib.getFunction("RedrawWindow");
            invalidateRect = aLib.getFunction("InvalidateRect");
            setWindowRgn = aLib.getFunction("SetWindowRgn");
            loadImage = aLib.getFunction("LoadImageA");
            setWindowLong = aLib.getFunction("SetWindowLongA");
            showWindow = aLib.getFunction("ShowWindow");
            updateWindow = aLib.getFunction("UpdateWindow");
            systemParametersInfo = aLib.getFunction("SystemParametersInfoA");
            setWindowPlacement = aLib.getFunction("SetWindowPlacement");
            setTimer = aLib.getFunction("SetTimer");
            getWindowDC = aLib.getFunction("GetWindowDC");
            releaseDC = aLib.getFunction("ReleaseDC");
            beginPaint = aLib.getFunction("BeginPaint");
            endPaint = aLib.getFunction("EndPaint");
            postMessage = aLib.getFunction("PostMessageA");
            screenToClient = aLib.getFunction("ScreenToClient");
            isIconic = aLib.getFunction("IsIconic");
            setForegroundWindow = aLib.getFunction("SetForegroundWindow");
            killTimer = aLib.getFunction("KillTimer");
            postQuitMessage = aLib.getFunction("PostQuitMessage");
            defWindowProc = aLib.getFunction("DefWindowProcA");
            findWindow = aLib.getFunction("FindWindowA");
            loadIcon = aLib.getFunction("LoadIconA");
            destroyIcon = aLib.getFunction("DestroyIcon");
            loadCursor = aLib.getFunction("LoadCursorA");
            registerClass = aLib.getFunction("RegisterClassA");
            createWindowEx = aLib.getFunction("CreateWindowExA");
            getMessage = aLib.getFunction("GetMessageA");
            translateMessage = aLib.getFunction("TranslateMessage");
            dispatchMessage = aLib.getFunction("DispatchMessageA");

            aLib = LibraryManager.getInstance().getLibrary("gdi32");
            createRoundRectRgn = aLib.getFunction("CreateRoundRectRgn");
            createEllipticRgn = aLib.getFunction("CreateEllipticRgn");
            deleteObject = aLib.getFunction("DeleteObject");
            createCompatibleDC = aLib.getFunction("CreateCompatibleDC");
            selectObject = aLib.getFunction("SelectObject");
            bitBlt = aLib.getFunction("BitBlt");
            deleteDC = aLib.getFunction("DeleteDC");
            setBkMode = aLib.getFunction("SetBkMode");
            setBkColor = aLib.getFunction("SetBkColor");
            setTextColor = aLib.getFunction("SetTextColor");
            createFont = aLib.getFunction("CreateFontA");
            textOut = aLib.getFunction("TextOutA");
            getStockObject = aLib.getFunction("GetStockObject");
            createPolyPolygonRgn = aLib.getFunction("CreatePolyPolygonRgn");

            aLib = LibraryManager.getInstance().getLibrary("kernel32");
            getLastError = aLib.getFunction("GetLastError");
            return true;
        } catch (LibraryNotFoundException e) {
            e.printStackTrace();
        } catch (FunctionNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

	// constructor
    public CDPlayer() {
        // Repeats the field initializers. The object is not ready for playback until
        // initFunctions, winMain and, through WM_CREATE and prepareToShow, initialize have all
        // run.
        IDTimer = new UInt();
        initialized = false;
    }

    /**
	* Initialization of the CDPlayer
	*/
    protected void initialize() {
	    // lpstrDeviceType carries the numeric CD-audio device type instead of a string pointer,
	    // which the MCI_OPEN_TYPE_ID flag announces to MCI. A nonzero error code shows a message
	    // box and returns with initialized still false.
	    MCI_OPEN_PARMS openParams = new MCI_OPEN_PARMS();
        openParams.lpstrDeviceType.setValue(CDPConstants.MCI_DEVTYPE_CD_AUDIO);

        UInt errorCode = new UInt();
        mciSendCommand.invoke(errorCode, new UInt(0L), new UInt(CDPConstants.MCI_OPEN), new UInt(CDPConstants.MCI_OPEN_TYPE | CDPConstants.MCI_OPEN_TYPE_ID), new Pointer(openParams));
        if (errorCode.intValue() != 0) {
            messageBox.invoke(null, new Pointer.Void(), new Pointer(new AnsiString("Unable to initialize CD Audio device")), new Pointer(new AnsiString("Error")), new UInt(CDPConstants.MB_OK | CDPConstants.MB_ICONERROR));
            return;
        }
        // Cloned so that deviceID no longer shares the parameter block's field.
        this.deviceID = (UInt) openParams.wDeviceID.clone();

	    MCI_SET_PARMS setPar = new MCI_SET_PARMS();
        // MCI_FORMAT_MILLISECONDS is the time format that TimerProc and OnWM_PAINT assume, since
        // they read positions as milliseconds. next and prev switch to the track format only for
        // their seek and then restore it.
        setPar.dwTimeFormat.setValue(CDPConstants.MCI_FORMAT_MILLISECONDS);
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_TIME_FORMAT), new Pointer(setPar));

        try {
            // A relative path, resolved against the process working directory, so the demo must be
            // started from the directory that holds demo-resources. Every resource path in this
            // class works the same way.
            Pointer filename = new Pointer(new AnsiString("demo-resources\\winplayer\\bitdust2.ttf"));
            Function funct = LibraryManager.getInstance().getLibrary("gdi32").getFunction("AddFontResourceA");

            // Any exception from the lookup or the call is swallowed, so a missing font never
            // stops the device from being marked initialized.
            funct.invoke(null, filename);
        } catch (Exception e) {
            // Nothing to do.
        }
	    // Only a starting value; TimerProc's first tick replaces it with the mode the device
	    // reports.
	    doorIsOpen = false;
	    initialized = true;
    }

    public void invokeDestroy() {
	    if (!initialized) {
            return;
        }
	    // Posts WM_CLOSE instead of destroying the window directly. Teardown then runs on the
	    // window's own thread, through DefWindowProc and the WM_DESTROY branch of MainWndProc.
	    postMessage.invoke(null, getHWndMain(), new UInt(CDPConstants.WM_CLOSE), new UInt(), new UInt());
    }

	/**
	* Deinitialization of the CDPlayer
	*/
    protected void deinitialize() {
	    if (!initialized) {
            return;
        }

        UInt errorCode = new UInt();
        // Closes the stored device ID with no parameter block. A failure only shows a message box,
        // and the font cleanup below still runs.
        mciSendCommand.invoke(errorCode, getDeviceID(), new UInt(CDPConstants.MCI_CLOSE), new UInt(0L), new Pointer.Void());
        if (errorCode.intValue() != 0) {
            messageBox.invoke(null, getHWndMain(), new Pointer(new AnsiString("Unable to close CD Audio device")), new Pointer(new AnsiString("Error")), new UInt(CDPConstants.MB_OK | CDPConstants.MB_ICONERROR));
        }

	    try {
            Pointer filename = new Pointer(new AnsiString("demo-resources\\winplayer\\bitdust2.ttf"));
            Function funct = LibraryManager.getInstance().getLibrary("gdi32").getFunction("RemoveFontResourceA");

            funct.invoke(null, filename);
	    } catch (Exception e) {
            // Nothing to do.
	    }

        // Cleared last, so a repeated call returns immediately instead of closing the device
        // twice.
        initialized = false;
    }

    /**
     * Selects the door command when eject is pressed while the door is open and no disc is
     * reported. The other two eject branches reset it to a known value.
     */
    private boolean invert = true;
	
	public void eject() {
	    if (!initialized) {
            return;
	    }

	    // Clears playing and invalidates the play button at once, so the button repaints from the
	    // new state without waiting for the next tick.
	    playing = false;
        redrawWindow.invoke(null, getHWndBtn().play, new Pointer.Void(), new Pointer.Void(), new UInt(CDPConstants.RDW_INVALIDATE));

	    // TimerProc sets noDisc whenever the door is open, so this branch catches most presses
	    // with the door open. With invert true, a press sends door-open and sets it false, so the
	    // next press sends door-closed.
	    if (doorIsOpen && noDisc) {
		    if (invert) {
                mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_DOOR_OPEN), new Pointer.Void());
		    } else {
                mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_DOOR_CLOSED), new Pointer.Void());
            }
		    invert = !invert;
		    return;
	    }

	    // With the door open and a disc present, the door is closed and invert becomes true.
	    // Otherwise the door is opened and invert becomes false, so a later press in the branch
	    // above sends door-closed first.
	    if (doorIsOpen) {
            mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_DOOR_CLOSED), new Pointer.Void());
		    invert = true;
	    } else {
            mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_DOOR_OPEN), new Pointer.Void());
		    invert = false;
	    }
	}
	
	public void play() {
	    if (!initialized) {
            return;
        }

	    // Works as a toggle. While playing, MCI_PAUSE pauses and paused is set; otherwise MCI_PLAY
	    // plays from the current position. playing itself is not changed here; the next TimerProc
	    // tick reads it from the device mode.
	    if (playing) {
		    mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_PAUSE), new UInt(0L), new Pointer.Void());
		    paused = true;
	    } else {
		    mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_PLAY), new UInt(0L), new Pointer.Void());
		    paused = false;
	    }
	}
	
	public void stop() {
	    if (!initialized) {
            return;
        }
        // Stops and seeks to the start of the disc, so the next play begins at the beginning. Both
        // flags are cleared and the play button is invalidated at once, and needRedraw makes the
        // next tick repaint the display.
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_STOP), new UInt(0L),   new Pointer.Void());
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SEEK), new UInt(CDPConstants.MCI_SEEK_TO_START), new Pointer.Void());
	    paused = false;
	    playing = false;
        redrawWindow.invoke(null, getHWndBtn().play, new Pointer.Void(), new Pointer.Void(), new UInt(CDPConstants.RDW_INVALIDATE));
	    needRedraw = true;
	}
	
	public void next() {
	    if (!initialized) {
            return;
        }

	    // Captured before the stop below clears the device mode, because the restart at the end
	    // must follow the state from before the seek.
	    boolean wasPlaying = false;
	    if (playing) {
            wasPlaying = true;
        }

        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_STOP), new UInt(0L),   new Pointer.Void());
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SEEK), new UInt(CDPConstants.MCI_SEEK_TO_START), new Pointer.Void());
	    MCI_SET_PARMS setPar = new MCI_SET_PARMS();
        // In TMSF format, a dwTo holding the plain track number means minute, second and frame
        // zero of that track. So the seek below lands exactly at the start of currentTrack.
        setPar.dwTimeFormat.setValue(CDPConstants.MCI_FORMAT_TMSF);
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_TIME_FORMAT), new Pointer(setPar));
	    // Wraps from the last track back to the first. With numberOfTracks 12 and currentTrack 12,
	    // it becomes 13 and then 13 - 12 = 1.
	    currentTrack++;
	    if (currentTrack > numberOfTracks) {
            currentTrack -= numberOfTracks;
        }
	    MCI_SEEK_PARMS seekPar = new MCI_SEEK_PARMS();
	    seekPar.dwTo.setValue(currentTrack);
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SEEK), new UInt(CDPConstants.MCI_TO), new Pointer(seekPar));
        setPar.dwTimeFormat.setValue(CDPConstants.MCI_FORMAT_MILLISECONDS);
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_TIME_FORMAT), new Pointer(setPar));

	    // Only a player that was playing restarts. A stopped or paused one, whose playing flag is
	    // false, stays at the start of the new track.
	    if (wasPlaying) {
            mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_PLAY), new UInt(0L),  new Pointer.Void());
        }

	    // Makes the next TimerProc tick invalidate the display, so the new track number shows.
	    needRedraw = true;
	}
	
	public void prev() {
	    if (!initialized) {
            return;
        }

	    boolean wasPlaying = false;
	    if (playing) {
            wasPlaying = true;
        }

        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_STOP), new UInt(0L), new Pointer.Void());
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SEEK), new UInt(CDPConstants.MCI_SEEK_TO_START), new Pointer.Void());
	    MCI_SET_PARMS setPar = new MCI_SET_PARMS();
	    setPar.dwTimeFormat.setValue(CDPConstants.MCI_FORMAT_TMSF);
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_TIME_FORMAT), new Pointer(setPar));
	    // Wraps below the first track to the last. With 12 tracks, currentTrack 1 becomes 0 and
	    // then 0 + 12 = 12.
	    currentTrack--;
	    if (currentTrack < 1) {
            currentTrack += numberOfTracks;
        }
	    MCI_SEEK_PARMS seekPar = new MCI_SEEK_PARMS();
	    seekPar.dwTo.setValue(currentTrack);
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SEEK), new UInt(CDPConstants.MCI_TO), new Pointer(seekPar));
        setPar.dwTimeFormat.setValue(CDPConstants.MCI_FORMAT_MILLISECONDS);
        mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_SET), new UInt(CDPConstants.MCI_SET_TIME_FORMAT), new Pointer(setPar));

	    if (wasPlaying) {
            mciSendCommand.invoke(null, getDeviceID(), new UInt(CDPConstants.MCI_PLAY), new UInt(0L), new Pointer.Void());
        }

	    needRedraw = true;
	}
	
	/**
	 * Dispatches on wID alone: the low word of wParam, which holds the control ID stored through
	 * GWL_ID. wNotifyCode and hWndCtrl are not read, so any notification from a button triggers
	 * its action. The result is 0 for every ID.
	 */
	private int OnWM_COMMAND(Pointer.Void hWnd, short wNotifyCode, short wID, Pointer.Void hWndCtrl) {
        switch (wID) {
            case IDStopBtn:
                stop();
                break;
            case IDPrevBtn:
                prev();
                break;
            case IDPlayBtn:
                play();
                break;
            case IDNextBtn:
                next();
                break;
            case IDDoorBtn:
                eject();
                break;
            default:
                break;
            //usual case: no handling
        }
        return 0;
	}

	/* tray icon handling */
	private void Tray(UInt dwMessage, Pointer.Void hIcon) {
        // Builds one NOTIFYICONDATA for both NIM_ADD and NIM_DELETE. The shell identifies the icon
        // by hWnd together with uID, so both calls must use the same window and uID. Clicks on the
        // icon come back to the window as PM_NOTIFYICON, with the mouse message in lParam.
        NOTIFYICONDATA nid = new NOTIFYICONDATA();
        // cbSize reports the full structure length, which tells the shell which layout the caller
        // is passing.
        nid.cbSize.setValue(nid.getLength());
        nid.hWnd.setValue(getHWndMain().getValue());
        nid.uID.setValue(4096L);
        nid.uFlags.setValue(CDPConstants.NIF_MESSAGE | CDPConstants.NIF_ICON | CDPConstants.NIF_TIP);
        nid.szTip.setValue("CD Player");
        nid.hIcon.setValue(hIcon.getValue());
        nid.uCallbackMessage.setValue(CDPConstants.PM_NOTIFYICON);
        shell_NotifyIcon.invoke(null, dwMessage, new Pointer(nid));
	}
		
	private int OnWM_CREATE(Pointer.Void hWnd) {
        // Creates things in the order they are needed: the shaped region, tray icon, image lists,
        // skin bitmaps, button images and finally the child buttons. Returning -1 makes window
        // creation fail, so createWindowEx in winMain yields a null handle and winMain returns 0.
        Pointer.Void hRgn1 = new Pointer.Void();
        Pointer.Void hRgn2 = new Pointer.Void();
        Pointer.Void hRgn3 = createMainRegion();

        // After a successful SetWindowRgn the system owns the region, so it is not deleted here.
        // The true argument asks for an immediate redraw.
        setWindowRgn.invoke(null, hWnd, hRgn3, new Bool(true));

        loadImage.invoke(hTaskbarIcon, new Argument[] {new Pointer.Void(), new Pointer(new AnsiString("demo-resources\\winplayer\\cd.ico")), new UInt(CDPConstants.IMAGE_ICON), new Int(0), new Int(0), new UInt(CDPConstants.LR_LOADFROMFILE)});
        if (hTaskbarIcon.isNull()) {
            messageBox.invoke(null, hWnd, new Pointer(new AnsiString("Unable to open cd.ico file")), new Pointer(new AnsiString("Error")), new UInt(CDPConstants.MB_OK | CDPConstants.MB_ICONERROR));
            return -1;
        }
        
        // Two 24-bit image lists: 26 x 26 images for the round buttons, with room for 10, and 79 x
        // 26 for the door button, with room for 2. The insertion order below fixes each index:
        // every bitmap is followed by its p_ variant, so stop is 0/1, prev 2/3, play 4/5, pause
        // 6/7 and next 8/9. The eject pair is 0/1 in the large list.
        imageList_Create.invoke(hImageList, new Argument[]{new Int(26), new Int(26), new UInt(CDPConstants.ILC_COLOR24), new Int(10), new Int(0)});
        imageList_Create.invoke(hImageListLarge, new Argument[]{new Int(79), new Int(26), new UInt(CDPConstants.ILC_COLOR24), new Int(2), new Int(0)});

        loadImage.invoke(hBitmapMain, new Argument[] {new Pointer.Void(), new Pointer(new AnsiString("demo-resources\\winplayer\\main.bmp")), new UInt(CDPConstants.IMAGE_BITMAP), new Int(0), new Int(0), new UInt(CDPConstants.LR_LOADFROMFILE)});
        if (hBitmapMain.isNull()) {
            messageBox.invoke(null, hWnd, new Pointer(new AnsiString("Unable to open main.bmp file")), new Pointer(new AnsiString("Error")), new UInt(CDPConstants.MB_OK | CDPConstants.MB_ICONERROR));
            return -1;
        }
        loadImage.invoke(hBitmapInfoBg, new Argument[] {new Pointer.Void(), new Pointer(new AnsiString("demo-resources\\winplayer\\info_bg.bmp")), new UInt(CDPConstants.IMAGE_BITMAP), new Int(0), new Int(0), new UInt(CDPConstants.LR_LOADFROMFILE)});
        if (hBitmapInfoBg.isNull()) {
            messageBox.invoke(null, hWnd,new  Pointer(new AnsiString("Unable to open info_bg.bmp file")), new Pointer(new AnsiString("Error")), new UInt(CDPConstants.MB_OK | CDPConstants.MB_ICONERROR));
            return -1;
        }
        
        // One pair of handle objects is reused for every load. registerImage deletes each bitmap
        // after adding it, so only the bitmap being loaded is live. hBitmapMask is never loaded
        // here, so ImageList_Add always gets a null mask.
        Pointer.Void hBitmap = new Pointer.Void();
        Pointer.Void hBitmapMask = new Pointer.Void();

        if (!registerImage("demo-resources\\winplayer\\stop_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\p_stop_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\prev_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\p_prev_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\play_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\p_play_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\pause_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\p_pause_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\next_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\p_next_btn.bmp", hWnd, getHImageList(), hBitmap, hBitmapMask)) {
            return -1;
        }

        if (!registerImage("demo-resources\\winplayer\\eject_btn.bmp", hWnd, getHImageListLarge(), hBitmap, hBitmapMask)) {
            return -1;
        }
        if (!registerImage("demo-resources\\winplayer\\p_eject_btn.bmp", hWnd, getHImageListLarge(), hBitmap, hBitmapMask)) {
            return -1;
        }

        // Constructed with this owner before createWindowEx fills its window handle fields below.
        hWndBtn = new HWndBtn(this);
        Pointer buttonPtr = new Pointer(new AnsiString("BUTTON"));
        // Four 26 x 26 BUTTON controls lie along y 59: prev at x 12, play at 39, stop at 66 and
        // next at 93. The 79 x 26 door button sits at (126, 25), the same size as the large image
        // list entries. Only WS_CHILD is given, so the buttons stay hidden until the showWindow
        // calls at the end.
        createWindowEx.invoke(getHWndBtn().stop,
                new Argument[] {new UInt(0L), buttonPtr, new Pointer(new AnsiString("Stop")), new UInt(CDPConstants.WS_CHILD), new Int(66), new Int(59), new Int(26), new Int(26), hWnd, new Pointer.Void(), hInst, new Pointer.Void()});
        createWindowEx.invoke(getHWndBtn().prev,
                new Argument[] {new UInt(0L), buttonPtr, new Pointer(new AnsiString("Prev")), new UInt(CDPConstants.WS_CHILD), new Int(12), new Int(59), new Int(26), new Int(26), hWnd, new Pointer.Void(), hInst, new Pointer.Void()});
        createWindowEx.invoke(getHWndBtn().play,
                new Argument[] {new UInt(0L), buttonPtr, new Pointer(new AnsiString("Play")), new UInt(CDPConstants.WS_CHILD), new Int(39), new Int(59), new Int(26), new Int(26), hWnd, new Pointer.Void(), hInst, new Pointer.Void()});
        createWindowEx.invoke(getHWndBtn().next,
                new Argument[] {new UInt(0L), buttonPtr, new Pointer(new AnsiString("Next")), new UInt(CDPConstants.WS_CHILD), new Int(93), new Int(59), new Int(26), new Int(26), hWnd, new Pointer.Void(), hInst, new Pointer.Void()});
        createWindowEx.invoke(getHWndBtn().door,
                new Argument[] {new UInt(0L), buttonPtr, new Pointer(new AnsiString("Door")), new UInt(CDPConstants.WS_CHILD), new Int(126), new Int(25), new Int(79), new Int(26), hWnd, new Pointer.Void(), hInst, new Pointer.Void()});

        // Each createEllipticRgn writes a new handle into hRgn1 and SetWindowRgn takes ownership
        // of it, so reusing one handle object still gives every button its own region. The 26 x 26
        // corner ellipse makes the door button fully rounded at its 26-pixel height. false skips
        // the redraw because the buttons are not visible yet.
        createEllipticRgn.invoke(hRgn1, new Int(0), new Int(0), new Int(26), new Int(26));
        setWindowRgn.invoke(null, getHWndBtn().stop, hRgn1, new Bool(false));
        createEllipticRgn.invoke(hRgn1, new Int(0), new Int(0), new Int(26), new Int(26));
        setWindowRgn.invoke(null, getHWndBtn().prev, hRgn1, new Bool(false));
        createEllipticRgn.invoke(hRgn1, new Int(0), new Int(0), new Int(26), new Int(26));
        setWindowRgn.invoke(null, getHWndBtn().play, hRgn1, new Bool(false));
        createEllipticRgn.invoke(hRgn1, new Int(0), new Int(0), new Int(26), new Int(26));
        setWindowRgn.invoke(null, getHWndBtn().next, hRgn1, new Bool(false));
        createRoundRectRgn.invoke(hRgn1, new Argument[]{new Int(0), new Int(0), new Int(79), new Int(26), new Int( 26), new Int(26)});
        setWindowRgn.invoke(null, getHWndBtn().door, hRgn1, new Bool(false));

        // Every button is given newButtonProc. Only the first call keeps the procedure it
        // replaced, in oldButtonProc. All five are BUTTON class windows, so that one value is the
        // shared class procedure they each had.
        setWindowLong.invoke(getHWndBtn().oldButtonProc, getHWndBtn().stop, new Int(CDPConstants.GWL_WNDPROC), getHWndBtn().newButtonProc);
        setWindowLong.invoke(null, getHWndBtn().prev, new Int(CDPConstants.GWL_WNDPROC), getHWndBtn().newButtonProc);
        setWindowLong.invoke(null, getHWndBtn().play, new Int(CDPConstants.GWL_WNDPROC), getHWndBtn().newButtonProc);
        setWindowLong.invoke(null, getHWndBtn().next, new Int(CDPConstants.GWL_WNDPROC), getHWndBtn().newButtonProc);
        setWindowLong.invoke(null, getHWndBtn().door, new Int(CDPConstants.GWL_WNDPROC), getHWndBtn().newButtonProc);

        // The GWL_ID slot holds the control ID that comes back as wID in OnWM_COMMAND. These values
        // must match the ID constants in its switch.
        setWindowLong.invoke(null, getHWndBtn().stop, new Int(CDPConstants.GWL_ID), new UInt(IDStopBtn));
        setWindowLong.invoke(null, getHWndBtn().prev, new Int(CDPConstants.GWL_ID), new UInt(IDPrevBtn));
        setWindowLong.invoke(null, getHWndBtn().play, new Int(CDPConstants.GWL_ID), new UInt(IDPlayBtn));
        setWindowLong.invoke(null, getHWndBtn().next, new Int(CDPConstants.GWL_ID), new UInt(IDNextBtn));
        setWindowLong.invoke(null, getHWndBtn().door, new Int(CDPConstants.GWL_ID), new UInt(IDDoorBtn));

        // SW_SHOWNA shows each button without activating it, and UpdateWindow paints it at once.
        showWindow.invoke(null, getHWndBtn().stop, new Int(CDPConstants.SW_SHOWNA));
        updateWindow.invoke(null, getHWndBtn().stop);
        showWindow.invoke(null, getHWndBtn().prev, new Int(CDPConstants.SW_SHOWNA));
        updateWindow.invoke(null, getHWndBtn().prev);
        showWindow.invoke(null, getHWndBtn().play, new Int(CDPConstants.SW_SHOWNA));
        updateWindow.invoke(null, getHWndBtn().play);
        showWindow.invoke(null, getHWndBtn().next, new Int(CDPConstants.SW_SHOWNA));
        updateWindow.invoke(null, getHWndBtn().next);
        showWindow.invoke(null, getHWndBtn().door, new Int(CDPConstants.SW_SHOWNA));
        updateWindow.invoke(null, getHWndBtn().door);
        return 0;
    }
		
	private boolean registerImage(String imageName, Pointer.Void hWnd, Pointer.Void imageList, Pointer.Void hBitmap, Pointer.Void hBitmapMask) {
        // Loads the file into hBitmap, appends it to imageList with hBitmapMask as the mask, then
        // deletes the bitmap, because ImageList_Add copies the image into the list. On a failed
        // load it shows a message box naming the file and returns false, and the caller then
        // aborts WM_CREATE.
        loadImage.invoke(hBitmap, new Argument[] {new Pointer.Void(), new Pointer(new AnsiString(imageName)), new UInt(CDPConstants.IMAGE_BITMAP), new Int(0), new Int(0), new UInt(CDPConstants.LR_LOADFROMFILE)});
        if (hBitmap.isNull()) {
            messageBox.invoke(null, hWnd, new Pointer(new AnsiString("Unable to open " + imageName + " file")), new Pointer(new AnsiString("Error")), new UInt(CDPConstants.MB_OK | CDPConstants.MB_ICONERROR));
            return false;
        }
        imageList_Add.invoke(null, imageList, hBitmap, hBitmapMask);
        deleteObject.invoke(null, hBitmap);
        return true;
    }

	private int prepareToShow(Pointer.Void hWnd) {
        // Adds the tray icon while the main window exists but is not yet shown, using the icon
        // loaded in OnWM_CREATE. Then the window is placed in the work area, the device is opened
        // and the polling timer is started.
        Tray(new UInt(CDPConstants.NIM_ADD), getHTaskbarIcon());

        RECT workAreaRect = new RECT();
        WINDOWPLACEMENT windowPlacement = new WINDOWPLACEMENT();

        // SPI_GETWORKAREA fills workAreaRect with the desktop area not covered by the taskbar.
        systemParametersInfo.invoke(null, new UInt(CDPConstants.SPI_GETWORKAREA), new UInt(0L), new Pointer(workAreaRect), new UInt(0L));

        windowPlacement.length.setValue(windowPlacement.getLength());
        windowPlacement.flags.setValue(CDPConstants.WPF_SETMINPOSITION);
        windowPlacement.showCmd.setValue(CDPConstants.SW_SHOWNORMAL);
        // Placement worked through for a 1920 x 1040 work area. The minimized position is (1820,
        // 1020). The normal rectangle starts at (960 - 103, 520 - 87) = (857, 433) and ends at
        // (857 + 220, 433 + 94) = (1077, 527). WPF_SETMINPOSITION makes the ptMinPosition values
        // take effect.
        windowPlacement.ptMinPosition.x.setValue(workAreaRect.right.intValue() - 100);
        windowPlacement.ptMinPosition.y.setValue(workAreaRect.bottom.intValue() - 20);
        windowPlacement.ptMaxPosition.x.setValue(0);
        windowPlacement.ptMaxPosition.y.setValue(0);
        windowPlacement.rcNormalPosition.left.setValue(workAreaRect.right.intValue() / 2 - 103);
        windowPlacement.rcNormalPosition.top.setValue(workAreaRect.bottom.intValue() / 2 - 87);
        windowPlacement.rcNormalPosition.right.setValue(windowPlacement.rcNormalPosition.left.intValue() + WindowWidth);
        windowPlacement.rcNormalPosition.bottom.setValue(windowPlacement.rcNormalPosition.top.intValue() + WindowHeight);

        setWindowPlacement.invoke(null, hWnd, new Pointer(windowPlacement));

        // The device is opened only after the window is placed. If opening fails, initialized
        // stays false, every playback action becomes a no-op and no timer polls the device.
        initialize();
        if (!initialized) {
            return -1;
        }

        // Called once right away, so the status fields and display are filled without waiting for
        // the first 500 ms tick.
        timerProc = new TimerProc(this);
        timerProc.callback();
        // Passes timerProc as the timer procedure with a 500 ms interval; the identifier SetTimer
        // returns is written into IDTimer.
        setTimer.invoke(IDTimer, hWnd, new UInt32(0), new UInt32(500), timerProc);

        // A zero identifier means SetTimer did not create the timer.
        if (IDTimer.shortValue() == 0) {
            messageBox.invoke(null, hWnd, new Pointer(new AnsiString("Unable to set timer")), new Pointer(new AnsiString("Error")), new UInt(CDPConstants.MB_OK | CDPConstants.MB_ICONERROR));
            return -1;
        }
        return 0;
	}
	
	private int OnWM_NCPAINT(Pointer.Void hWnd) {
        // GetWindowDC covers the whole window, unlike the BeginPaint DC, so the full 220 x 94 skin
        // is copied from main.bmp here. Afterwards each button is invalidated so it redraws over
        // the new background. Returning 0 instead of calling DefWindowProc suppresses the default
        // nonclient drawing.
        Pointer.Void hDC = new Pointer.Void();
        Pointer.Void hCompatibleDC = new Pointer.Void();
        Pointer.Void hOldBitmap = new Pointer.Void();

        getWindowDC.invoke(hDC, hWnd);
        createCompatibleDC.invoke(hCompatibleDC, hDC);
        selectObject.invoke(hOldBitmap, hCompatibleDC, getHBitmapMain());
        bitBlt.invoke(null,
                new Argument[] {hDC, new Int(0), new Int(0), new Int(WindowWidth), new Int(WindowHeight), hCompatibleDC, new Int(0), new Int(0), new UInt(CDPConstants.SRCCOPY)});
        // The previous bitmap is selected back before DeleteDC, so main.bmp is not left selected
        // in a deleted DC.
        selectObject.invoke(null, hCompatibleDC, hOldBitmap);
        deleteDC.invoke(null, hCompatibleDC);
        releaseDC.invoke(null, hWnd, hDC);

        redrawWindow.invoke(null, getHWndBtn().stop, new Pointer.Void(), new Pointer.Void(), new UInt(CDPConstants.RDW_INVALIDATE));
        redrawWindow.invoke(null, getHWndBtn().prev, new Pointer.Void(), new Pointer.Void(), new UInt(CDPConstants.RDW_INVALIDATE));
        redrawWindow.invoke(null, getHWndBtn().play, new Pointer.Void(), new Pointer.Void(), new UInt(CDPConstants.RDW_INVALIDATE));
        redrawWindow.invoke(null, getHWndBtn().next, new Pointer.Void(), new Pointer.Void(), new UInt(CDPConstants.RDW_INVALIDATE));
        redrawWindow.invoke(null, getHWndBtn().door, new Pointer.Void(), new Pointer.Void(), new UInt(CDPConstants.RDW_INVALIDATE));

        return 0;
    }
	
	private int OnWM_PAINT(Pointer.Void hWnd) {
        Pointer.Void hOldBitmap = new Pointer.Void();
        Pointer.Void hDC = new Pointer.Void();
        Pointer.Void hCompatibleDC = new Pointer.Void();
        Pointer.Void hInfoDC = new Pointer.Void();
        PAINTSTRUCT ps = new PAINTSTRUCT();
        Pointer.Void hFont = new Pointer.Void();
        Pointer.Void hOldFont = new Pointer.Void();

        // The frame is composed off screen. Because main.bmp itself is selected into
        // hCompatibleDC, the info_bg panel (79 x 26 at (26, 30)) and the text are written into
        // hBitmapMain. Each paint therefore restores the panel first, and the finished bitmap
        // reaches the window in a single BitBlt.
        beginPaint.invoke(hDC, hWnd, new Pointer(ps));
        createCompatibleDC.invoke(hCompatibleDC, hDC);
        selectObject.invoke(hOldBitmap, hCompatibleDC, getHBitmapMain());
        createCompatibleDC.invoke(hInfoDC, hDC);
        selectObject.invoke(null, hInfoDC, hBitmapInfoBg);
        bitBlt.invoke(null,
                new Argument[] {hCompatibleDC, new Int(26), new Int(30), new Int(79), new Int(26), hInfoDC, new Int(0), new Int(0), new UInt(CDPConstants.SRCCOPY)});
        
        // TRANSPARENT keeps the panel visible behind the glyphs. RGB(121, 69, 0) packs to
        // 0x004579.
        setBkMode.invoke(null, hCompatibleDC, new Int(CDPConstants.TRANSPARENT));
        setTextColor.invoke(null, hCompatibleDC, RGB(121, 69, 0));

        if (!noDisc) {
            // An 8-pixel font with the bundled face. Selecting it returns the DC's original font
            // into hOldFont, which is put back before the DC is deleted.
            createFont.invoke(hFont,
                    new Argument[] {new Int(8), new Int(0), new Int(0), new Int(0), new Int(CDPConstants.FW_MEDIUM), new Bool(false), new Bool(false), new Bool(false), new UInt(CDPConstants.ANSI_CHARSET), new UInt(CDPConstants.OUT_TT_ONLY_PRECIS), new UInt(CDPConstants.CLIP_DEFAULT_PRECIS), new UInt(CDPConstants.PROOF_QUALITY), new UInt(CDPConstants.FF_MODERN | CDPConstants.DEFAULT_PITCH), fontName});
            selectObject.invoke(hOldFont, hCompatibleDC, hFont);

            StringBuffer buffer = new StringBuffer(50);
            buffer.append("TRACK ");

            // Pads to two digits: track 7 prints as "TRACK 07" and track 12 as "TRACK 12".
            if (currentTrack < 10) {
                buffer.append("0");
            }
            buffer.append(currentTrack);

            Pointer str = new Pointer(new AnsiString(buffer.toString()));
            // The character count is the AnsiString's length minus one, dropping the terminating
            // zero. For "TRACK 07" that gives 8.
            textOut.invoke(null,
                    new Argument[] {hCompatibleDC, new Int(29), new Int(34), str, new Int(str.getReferencedArgument().getLength() - 1)});
            boolean paint = false;

            // while paused, the time blinks on every other tick
            if (paused) {
                if (!oddTick) {
                    paint = true;
                }
            } else {
                paint = true;
            }

            if (paint) {
                createFont.invoke(hFont,
                        new Argument[] {new Int(8), new Int(0), new Int(0), new Int(0), new Int(CDPConstants.FW_MEDIUM), new Bool(false), new Bool(false), new Bool(false), new UInt(CDPConstants.ANSI_CHARSET), new UInt(CDPConstants.OUT_TT_ONLY_PRECIS), new UInt(CDPConstants.CLIP_DEFAULT_PRECIS), new UInt(CDPConstants.PROOF_QUALITY), new UInt(CDPConstants.FF_DONTCARE | CDPConstants.DEFAULT_PITCH), fontName});
                // The track font that this one replaces in the DC is deleted here; the time font
                // is deleted with the DC below.
                Pointer.Void hTrackFont = new Pointer.Void();
                selectObject.invoke(hTrackFont, hCompatibleDC, hFont);
                deleteObject.invoke(null, hTrackFont);
                
                int min;
                // Converts the millisecond offset into mm:ss. For example, time 125400 gives sec
                // 125, then min 2 and sec 5, shown as "02:05". From 100 minutes on, the minutes
                // print with three digits.
                long sec = time / 1000;

                min = (int) (sec / 60);
                sec %= 60;

                ((AnsiString) str.getReferencedArgument()).setValue("" + ((min < 10) ? "0" : "") + min + ":" + ((sec < 10) ? "0" : "") + sec);

                textOut.invoke(null, new Argument[] {hCompatibleDC, new Int(77), new Int(34), str, new Int(str.getReferencedArgument().getLength() - 1)});
            }

            oddTick = !oddTick;
        } else {
            // With no disc, a 9-pixel semibold font draws the fixed label, and 7 is exactly the
            // length of "No Disc".
            createFont.invoke(hFont,
                    new Argument[] {new Int(9), new Int(0), new Int(0), new Int(0), new Int(CDPConstants.FW_SEMIBOLD), new Bool(false), new Bool(false), new Bool(false), new UInt(CDPConstants.ANSI_CHARSET), new UInt(CDPConstants.OUT_TT_ONLY_PRECIS), new UInt(CDPConstants.CLIP_DEFAULT_PRECIS), new UInt(CDPConstants.PROOF_QUALITY), new UInt(CDPConstants.FF_SCRIPT | CDPConstants.DEFAULT_PITCH), fontName});
            selectObject.invoke(hOldFont, hCompatibleDC, hFont);
            textOut.invoke(null,
                    new Argument[] {hCompatibleDC, new Int(43), new Int(33), new Pointer(new AnsiString("No Disc")), new Int(7)});
        }

        bitBlt.invoke(null,
                new Argument[] {hDC, new Int(0), new Int(0), new Int(WindowWidth), new Int(WindowHeight), hCompatibleDC, new Int(0), new Int(0), new UInt(CDPConstants.SRCCOPY)});

        // Selecting the original bitmap and font back releases main.bmp and the last created font
        // from the DC before DeleteDC and DeleteObject free them.
        selectObject.invoke(null, hCompatibleDC, hOldBitmap);
        selectObject.invoke(null, hCompatibleDC, hOldFont);
        deleteDC.invoke(null, hCompatibleDC);
        deleteDC.invoke(null, hInfoDC);
        deleteObject.invoke(null, hFont);
        // EndPaint validates the update region. Without it, Windows would keep sending WM_PAINT.
        endPaint.invoke(null, hWnd, new Pointer(ps));

        return 0;
    }
	
	// the whole window acts as a caption, so it can be dragged anywhere
	private int OnWM_NCHITTEST(Pointer.Void hWnd, short xPos, short yPos) {
        return 2;
    }
	
	private void OnWM_NCLBUTTONDOWN(Pointer.Void hWnd, POINT pts) {
        // The WM_NCLBUTTONDOWN point is in screen coordinates, so it is converted to client
        // coordinates first. Two 10 x 10 hot spots of the skin are then tested: x 197..206 and y
        // 6..15 close the window, and x 180..189 and y 6..15 minimize it. MainWndProc still passes
        // the message on to DefWindowProc afterwards.
        screenToClient.invoke(null, hWnd, new Pointer(pts));
        if ((pts.x.intValue() >= 197) && (pts.x.intValue() <= 206) && (pts.y.intValue() >= 6) && (pts.y.intValue() <= 15)) {
            postMessage.invoke(null, hWnd, new UInt(CDPConstants.WM_CLOSE), new UInt(0L), new UInt(0L));
        }

        if ((pts.x.intValue() >= 180) && (pts.x.intValue() <= 189) && (pts.y.intValue() >= 6) && (pts.y.intValue() <= 15)) {
            // Minimizes and then hides the window, leaving the tray icon as the way back.
            // OnPM_NOTIFYICON restores it on a double click.
            showWindow.invoke(null, hWnd, new Int(CDPConstants.SW_MINIMIZE));
            showWindow.invoke(null, hWnd, new Int(CDPConstants.SW_HIDE));
        }
    }
	
	private int OnPM_NOTIFYICON(Pointer.Void hWnd, int notifyCode) {
        // notifyCode is the mouse message that the shell places in lParam. A double click toggles
        // between restoring a minimized window, which also brings it forward, and minimizing and
        // hiding a visible one. A left or right button release only brings a visible,
        // non-minimized window forward.
        Bool bResult = new Bool();

        switch (notifyCode) {
            case CDPConstants.WM_LBUTTONDBLCLK:
                isIconic.invoke(bResult, getHWndMain());
                if (bResult.getValue()) {
                    showWindow.invoke(null, hWnd, new Int(CDPConstants.SW_RESTORE));
                    setForegroundWindow.invoke(null, hWnd);
                } else {
                    showWindow.invoke(null, hWnd, new Int(CDPConstants.SW_MINIMIZE));
                    showWindow.invoke(null, hWnd, new Int(CDPConstants.SW_HIDE));
                }
                break;

            case CDPConstants.WM_LBUTTONUP:
                // fall through

            case CDPConstants.WM_RBUTTONUP:
                isIconic.invoke(bResult, getHWndMain());
                if (!bResult.getValue()) {
                    setForegroundWindow.invoke(null, hWnd);
                }
                break;
                
            default:
                break;
        }
        return 0;
    }
	
	/**
	 * Empty; winMain calls it between prepareToShow and showing the window.
	 */
	private void makeDefault() {
	}
	
	private Pointer.Void createMainRegion() {
        // The outline of the skin, traced in client pixels and clockwise from the top-left corner,
        // with stepped corners and a notch where the lower-right cut-out begins. All coordinates
        // must stay within WindowWidth x WindowHeight (220 x 94).
        POINT[] lppt = new POINT[48];
        // Java fills a new array with nulls, so every slot needs its own POINT before its x and y
        // are set. The array is passed to CreatePolyPolygonRgn as one vertex list.
        for (int i = 0; i < lppt.length; i++) {
            lppt[i] = new POINT();
        }
        int idx = 0;

        // Each vertex sets x, then y, and idx advances only after y. So idx counts completed
        // vertices: 48 in all, exactly the array length, which it must never exceed.
        lppt[idx].x.setValue(5);
        lppt[idx++].y.setValue(0);
        lppt[idx].x.setValue(5);
        lppt[idx++].y.setValue(1);
        lppt[idx].x.setValue(3);
        lppt[idx++].y.setValue(1);
        lppt[idx].x.setValue(3);
        lppt[idx++].y.setValue(2);
        lppt[idx].x.setValue(2);
        lppt[idx++].y.setValue(2);
        lppt[idx].x.setValue(2);
        lppt[idx++].y.setValue(3);
        lppt[idx].x.setValue(1);
        lppt[idx++].y.setValue(3);
        lppt[idx].x.setValue(1);
        lppt[idx++].y.setValue(5);
        lppt[idx].x.setValue(0);
        lppt[idx++].y.setValue(5);
        lppt[idx].x.setValue(0);
        lppt[idx++].y.setValue(88);
        lppt[idx].x.setValue(1);
        lppt[idx++].y.setValue(88);
        lppt[idx].x.setValue(1);
        lppt[idx++].y.setValue(90);

        lppt[idx].x.setValue(2);
        lppt[idx++].y.setValue(90);
        lppt[idx].x.setValue(2);
        lppt[idx++].y.setValue(91);
        lppt[idx].x.setValue(3);
        lppt[idx++].y.setValue(91);
        lppt[idx].x.setValue(3);
        lppt[idx++].y.setValue(92);
        lppt[idx].x.setValue(5);
        lppt[idx++].y.setValue(92);
        lppt[idx].x.setValue(5);
        lppt[idx++].y.setValue(93);
        lppt[idx].x.setValue(127);
        lppt[idx++].y.setValue(93);

        lppt[idx].x.setValue(127);
        lppt[idx++].y.setValue(92);
        lppt[idx].x.setValue(129);
        lppt[idx++].y.setValue(92);
        lppt[idx].x.setValue(129);
        lppt[idx++].y.setValue(91);
        lppt[idx].x.setValue(130);
        lppt[idx++].y.setValue(91);
        lppt[idx].x.setValue(130);
        lppt[idx++].y.setValue(90);
        lppt[idx].x.setValue(131);
        lppt[idx++].y.setValue(90);

        lppt[idx].x.setValue(131);
        lppt[idx++].y.setValue(88);
        lppt[idx].x.setValue(132);
        lppt[idx++].y.setValue(88);
        lppt[idx].x.setValue(132);
        lppt[idx++].y.setValue(66);
        lppt[idx].x.setValue(133);
        lppt[idx++].y.setValue(66);
        lppt[idx].x.setValue(133);
        lppt[idx++].y.setValue(64);
        lppt[idx].x.setValue(134);
        lppt[idx++].y.setValue(64);
        lppt[idx].x.setValue(135);
        lppt[idx++].y.setValue(63);
        lppt[idx].x.setValue(136);
        lppt[idx++].y.setValue(63);
        lppt[idx].x.setValue(137);
        lppt[idx++].y.setValue(62);
        lppt[idx].x.setValue(214);
        lppt[idx++].y.setValue(62);

        lppt[idx].x.setValue(215);
        lppt[idx++].y.setValue(61);
        lppt[idx].x.setValue(216);
        lppt[idx++].y.setValue(61);
        lppt[idx].x.setValue(217);
        lppt[idx++].y.setValue(60);
        lppt[idx].x.setValue(218);
        lppt[idx++].y.setValue(59);
        lppt[idx].x.setValue(218);
        lppt[idx++].y.setValue(58);
        lppt[idx].x.setValue(219);
        lppt[idx++].y.setValue(57);
        lppt[idx].x.setValue(219);
        lppt[idx++].y.setValue(5);
        lppt[idx].x.setValue(218);
        lppt[idx++].y.setValue(4);
        lppt[idx].x.setValue(218);
        lppt[idx++].y.setValue(3);
        lppt[idx].x.setValue(217);
        lppt[idx++].y.setValue(2);
        lppt[idx].x.setValue(216);
        lppt[idx++].y.setValue(1);
        lppt[idx].x.setValue(215);
        lppt[idx++].y.setValue(1);
        lppt[idx].x.setValue(214);
        lppt[idx++].y.setValue(0);

        // The single polygon's vertex count, passed by pointer as the one-entry count array, with
        // 1 as the number of polygons. A polygon closes itself, so the edge from (214, 0) back to
        // (5, 0) is implied.
        int polyCounts = idx;
        Pointer.Void hRGN = new Pointer.Void();

        createPolyPolygonRgn.invoke(hRGN, new Pointer.Const(new ArrayArgument(lppt)), new Pointer.Const(new UInt32(polyCounts)), new UInt32(1), new UInt32(CDPConstants.WINDING));

        return hRGN;
	}
	
	
	/*############################################################
	#
	#  Handle messages
	#
	############################################################*/
	
	private static class MainWndProc extends Callback {
		/**
		 * hWnd, uMsg, wParam, lParam and lResult are registered with Callback.initialize, so each
		 * call from Windows fills the four parameters before callback runs. lResult is returned as
		 * the window procedure's result.
		 */
		private Pointer.Void hWnd;
		private UInt32 uMsg;
		private UInt32 wParam;
		private Int32 lParam;
		private UInt32 lResult;
        private final CDPlayer owner;

		public MainWndProc(CDPlayer owner) {
            this.owner = owner;
            hWnd = new Pointer.Void();
            uMsg = new UInt32();
            wParam = new UInt32();
            lParam = new Int32();
            lResult = new UInt32();
            initialize(lResult, new Argument[] {hWnd, uMsg, wParam, lParam});
        }
		
		public void callback() {
            // uMsg selects the handler; a handler's return value goes into lResult, while
            // unhandled messages get DefWindowProc's result.
            switch (uMsg.intValue()) {
                case CDPConstants.WM_CREATE:
                    lResult.setValue(owner.OnWM_CREATE(hWnd));
                    break;
                case CDPConstants.WM_DESTROY:
                    // Teardown order: remove the tray icon, free the image lists, bitmaps and
                    // icon, and kill the timer before deinitialize closes the device, so no later
                    // tick queries it. PostQuitMessage(0) then asks for the message loop to end
                    // with exit code 0.
                    owner.Tray(new UInt(CDPConstants.NIM_DELETE), new Pointer.Void());
                    owner.imageList_Destroy.invoke(null, owner.getHImageList());
                    owner.imageList_Destroy.invoke(null, owner.getHImageListLarge());
                    owner.deleteObject.invoke(null, owner.getHBitmapMain());
                    owner.deleteObject.invoke(null, owner.hBitmapInfoBg);
                    owner.destroyIcon.invoke(null, owner.getHTaskbarIcon());
                    owner.killTimer.invoke(null, hWnd, owner.IDTimer);
                    owner.deinitialize();
                    owner.postQuitMessage.invoke(null, new Int(0));
                    lResult.setValue(0);
                    break;
                case CDPConstants.WM_COMMAND:
                    // The high word of wParam is the notification code and the low word the
                    // control ID. lParam holds the sending control's handle.
                    lResult.setValue(owner.OnWM_COMMAND(hWnd, HIWORD(wParam.intValue()),LOWORD(wParam.intValue()), new Pointer.Void(lParam.intValue())));
                    break;
                case CDPConstants.WM_PAINT:
                    lResult.setValue(owner.OnWM_PAINT(hWnd));
                    break;
                case CDPConstants.WM_NCPAINT:
                    lResult.setValue(owner.OnWM_NCPAINT(hWnd));
                    break;
                case CDPConstants.WM_NCHITTEST:
                    // The low and high words of lParam are the screen x and y. As shorts they stay
                    // negative on monitors left of or above the primary one.
                    lResult.setValue(owner.OnWM_NCHITTEST(hWnd, LOWORD(lParam.intValue()),HIWORD(lParam.intValue())));
                    break;
                case CDPConstants.WM_NCLBUTTONDOWN:
                    // Falls through into default, so DefWindowProc still handles the click; with
                    // the hit-test result from OnWM_NCHITTEST this lets the window be dragged.
                    owner.OnWM_NCLBUTTONDOWN(hWnd, MAKEPOINT(lParam.intValue()));
                    // no break here
                default:
                    owner.defWindowProc.invoke(lResult, hWnd, uMsg, wParam, lParam);
                    break;
                // Still matched even though it follows default, because the position of the
                // default label does not affect case matching in a Java switch.
                case CDPConstants.PM_NOTIFYICON:
                    lResult.setValue(owner.OnPM_NOTIFYICON(hWnd, lParam.intValue()));
                    break;
            }
        }
	}

    private static class TimerProc extends Callback {
        /**
         * The four parameter objects are registered with Callback.initialize, with no return slot.
         * The fields below persist between ticks, and callback reads and writes the owner's fields
         * directly.
         */
        private Pointer.Void hWND;
        private UInt32 uMsg;
        private UInt32 idEvent;
        private Int32 dwTime;
        private MCI_STATUS_PARMS statusParams;
        private long prevTime;
        private RECT rect;
        private final CDPlayer owner;

        public TimerProc(CDPlayer owner) {
            this.owner = owner;
            // The whole second of time seen on the previous tick, so a repaint is requested only
            // when the displayed seconds change.
            prevTime = 0;
            statusParams = new MCI_STATUS_PARMS();
             rect = new RECT();
            hWND = new Pointer.Void();
            uMsg = new UInt32();
            idEvent = new UInt32();
            dwTime = new Int32();
            initialize(null, new Argument[] {hWND, uMsg, idEvent, dwTime});
        }

        public void callback() {
            // All queries share one MCI_STATUS_PARMS. dwItem picks the item, dwTrack the track
            // when the MCI_TRACK flag is set, and MCI writes the answer into dwReturn. Each answer
            // is read before the next query overwrites it.
            statusParams.dwItem.setValue(CDPConstants.MCI_STATUS_MODE);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM), new Pointer(statusParams));
            boolean oldDoorIsOpen = owner.doorIsOpen;
            // playing and doorIsOpen are both reset to false on every tick. Only MCI_MODE_PLAY and
            // MCI_MODE_OPEN set one of them again; paused is left alone.
            owner.playing = owner.doorIsOpen = false;
            switch (statusParams.dwReturn.intValue()) {
                case CDPConstants.MCI_MODE_PLAY:
                    owner.playing = true;
                    break;
                case CDPConstants.MCI_MODE_OPEN:
                    owner.doorIsOpen = true;
                    break;
                default: // Nothing to do
                    break;
            }
            // A change of door state in either direction calls stop, which rewinds, clears playing
            // and paused, and requests a redraw.
            if (oldDoorIsOpen != owner.doorIsOpen) {
                owner.stop();
            }
            // noDisc starts equal to doorIsOpen and also becomes true when track 1 reports
            // MCI_CDA_TRACK_OTHER instead of an audio type.
            owner.noDisc = owner.doorIsOpen;
            statusParams.dwItem.setValue(CDPConstants.MCI_CDA_STATUS_TYPE_TRACK);
            statusParams.dwTrack.setValue(1);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM | CDPConstants.MCI_TRACK), new Pointer(statusParams));
            if (statusParams.dwReturn.intValue() == CDPConstants.MCI_CDA_TRACK_OTHER) {
                owner.noDisc = true;
            }
            statusParams.dwItem.setValue(CDPConstants.MCI_STATUS_NUMBER_OF_TRACKS);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM), new Pointer(statusParams));
            owner.numberOfTracks = statusParams.dwReturn.intValue();
            statusParams.dwItem.setValue(CDPConstants.MCI_STATUS_CURRENT_TRACK);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM), new Pointer(statusParams));
            // The device's current track replaces whatever next or prev set, so the display always
            // follows the device.
            owner.currentTrack = statusParams.dwReturn.intValue();
            statusParams.dwItem.setValue(CDPConstants.MCI_STATUS_LENGTH);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM), new Pointer(statusParams));
            owner.totalLength = statusParams.dwReturn.intValue();
            statusParams.dwItem.setValue(CDPConstants.MCI_STATUS_LENGTH);
            statusParams.dwTrack.setValue(owner.currentTrack);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM | CDPConstants.MCI_TRACK), new Pointer(statusParams));
            owner.currentTrackLength = statusParams.dwReturn.intValue();
            statusParams.dwItem.setValue(CDPConstants.MCI_STATUS_POSITION);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM), new Pointer(statusParams));
            // time is the position inside the current track: the disc position minus the track's
            // start. For example, disc 245000 and track start 200000 give 45000, shown as "00:45".
            long diskTime = statusParams.dwReturn.longValue();
            statusParams.dwItem.setValue(CDPConstants.MCI_STATUS_POSITION);
            statusParams.dwTrack.setValue(owner.currentTrack);
            owner.mciSendCommand.invoke(null, owner.getDeviceID(), new UInt(CDPConstants.MCI_STATUS), new UInt(CDPConstants.MCI_STATUS_ITEM | CDPConstants.MCI_TRACK), new Pointer(statusParams));
            long trackBeginningTime = statusParams.dwReturn.longValue();
            owner.time = diskTime - trackBeginningTime;
            // While playing, a redraw is requested when the whole second moves forward. With time
            // 45900, 45 - 44 = 1, so it redraws and prevTime becomes 45. A backward jump gives a
            // negative difference and no request.
            if ((owner.time / 1000) - prevTime > 0 && owner.playing) {
                owner.needRedraw = true;
            }
            prevTime = owner.time / 1000;
            if (owner.paused) {
                owner.needRedraw = true;
            }
            if (owner.needRedraw) {
                // Invalidates the whole 220 x 94 client area without erasing, because OnWM_PAINT
                // repaints every pixel itself.
                rect.top.setValue(0);
                rect.left.setValue(0);
                rect.bottom.setValue(WindowHeight);
                rect.right.setValue(WindowWidth);
                owner.invalidateRect.invoke(null, owner.getHWndMain(), new Pointer(rect),  new Bool(false));
                owner.needRedraw = false;
            }
        }
    }
	
	/*############################################################
	#
	#  Supporting function and macro analogs
	#
	############################################################*/

    private static UInt RGB(int r, int g, int b) {
        // COLORREF layout: red in the low byte, green in the next and blue in the third. Masking
        // keeps an out-of-range value from spilling into its neighbour; for example, 300 becomes
        // 44.
        return new UInt((r & 0xFF) | ((g & 0xFF) << 8) | ((b & 0xFF) << 16));
    }

    private static short LOWORD(int word) {
        // Takes the low 16 bits as a signed short, so 0x0001FFFF gives -1.
        return (short)(word & 0xFFFF);
    }

    private static short HIWORD(int word) {
        // The arithmetic shift is followed by a mask, so only the high word survives. For example,
        // 0xFFFE0010 gives 0xFFFE, which is -2 as a short.
        return (short)((word >> 16) & 0xFFFF);
    }

    private static POINT MAKEPOINT(int param) {
        POINT point = new POINT();
        // x comes from the low word and y from the high word, each sign-extended. For example,
        // 0x00200010 gives (16, 32).
        point.x.setValue(LOWORD(param));
        point.y.setValue(HIWORD(param));
        return point;
    }
	
	/*############################################################
	#
	#  Register class, create and show window
	#
	############################################################*/
    public int winMain() {
        // If a window with this class and title exists and is minimized, it is brought forward and
        // 0 is returned without creating another. If it exists but is not minimized, creation goes
        // ahead.
        Pointer.Void hWnd = new Pointer.Void();
        Pointer wndClassName = new Pointer(new AnsiString("CDPlayerWindowClass"));
        Pointer wndName = new Pointer(new AnsiString("CD Player"));

        findWindow.invoke(hWnd, wndClassName, wndName);
        if (!hWnd.isNull()) {
		    Bool bool = new Bool(); 

		    isIconic.invoke(bool, hWnd);
		    if (bool.getValue()) {
                setForegroundWindow.invoke(null, hWnd);
	            return 0;
		    }
        }

        MSG msg = new MSG();

        if (!registered) {
            // MainWndProc becomes the class's window procedure, so its callback handles every
            // message for windows of this class.
            WNDCLASS wndClass = new WNDCLASS(new MainWndProc(this));

            // Replaces the style value set by the WNDCLASS constructor with 0.
            wndClass.style.setValue(0L);
            wndClass.cbClsExtra.setValue(0);
            wndClass.cbWndExtra.setValue(0);
            wndClass.hInstance.setValue(hInst.getValue());
            loadIcon.invoke(wndClass.hIcon, new Pointer.Void(), new Pointer.Void(CDPConstants.IDI_APPLICATION));
            loadCursor.invoke(wndClass.hCursor, new Pointer.Void(), new Pointer.Void(CDPConstants.IDC_ARROW));
            getStockObject.invoke(wndClass.hbrBackground, new Int(CDPConstants.WHITE_BRUSH));
            wndClass.lpszMenuName.setValue("MainMenu");
            wndClass.lpszClassName.setValue(wndClassName.getReferencedArgument().toString());

		    Bool regResult = new Bool();
            registerClass.invoke(regResult, new Pointer(wndClass));
		    // A failed registration returns 0, and registered stays false, so a later call tries
		    // again.
		    if (!regResult.getValue()) {
                return 0;
            }
            registered = true;
        }

        // WS_POPUP gives a borderless window and WS_EX_TOOLWINDOW keeps it off the taskbar,
        // leaving the tray icon as its handle. WM_CREATE runs inside this call, so a -1 from
        // OnWM_CREATE shows up here as a null hWndMain.
        createWindowEx.invoke(hWndMain,
                new Argument[] {new UInt(CDPConstants.WS_EX_TOOLWINDOW), wndClassName, wndName, new UInt(CDPConstants.WS_POPUP), new Int(CDPConstants.CW_USEDEFAULT), new Int(CDPConstants.CW_USEDEFAULT), new Int(WindowWidth), new Int(WindowHeight), new Pointer.Void(), new Pointer.Void(), hInst, new Pointer.Void()});
        if (hWndMain.isNull()) {
            return 0;
        }

        initCommonControls.invoke(null);
        // Runs after the window exists, because the tray icon, the placement and SetTimer all need
        // its handle. Its result is not checked.
        prepareToShow(getHWndMain());
        makeDefault();

        showWindow.invoke(null, getHWndMain(), new Int(CDPConstants.SW_SHOWNA));
        updateWindow.invoke(null, getHWndMain());

        Pointer msgPointer = new Pointer(msg);
        Int32 getMR = new Int32();
		while (true) {
            getMessage.invoke(getMR, msgPointer, getHWndMain(), new UInt32(), new UInt32()); // get next message or exit
            // GetMessage returns 0 for the quit message and -1 on an error; both end the loop and
            // return msg.wParam.
            if (!getMR.booleanValue() || getMR.intValue() == -1) {
                return msg.wParam.intValue();
            }
            // Messages with id 275 are answered by calling timerProc.callback directly instead of
            // being translated and dispatched.
            if (msg.message.intValue() == 275) {
                timerProc.callback();
            } else {
                translateMessage.invoke(null, msgPointer);
                dispatchMessage.invoke(null, msgPointer);
            }
        }
    }


	/*############################################################
	#
	#  Structures, classes,...
	#
	############################################################*/

    private static class MSG extends Structure {
        /**
         * Fields are listed in the order of the native MSG structure, because initialize lays them
         * out in exactly this sequence.
         */
        public Pointer.Void hwnd = new Pointer.Void();
        public UInt32 message = new UInt32();
        public UInt32 wParam = new UInt32();
        public Int32 lParam = new Int32();
        public UInt16 time = new UInt16();
        public POINT pt = new POINT();

        public MSG() {
            initialize(new Argument[]{hwnd, message, wParam, lParam, time, pt});
        }
    }

    private static class WNDCLASS extends Structure {
        /**
         * The order passed to initialize must match the native WNDCLASSA layout. The menu and
         * class names are passed as pointers to their AnsiString values, and winMain fills the
         * remaining fields before RegisterClass.
         */
        private UInt32 style = new UInt32();
        private Callback lpfnWndProc;
        private Int32 cbClsExtra = new Int32();
        private Int32 cbWndExtra = new Int32();
        private Pointer.Void hInstance = new Pointer.Void();
        private Pointer.Void hIcon = new Pointer.Void();
        private Pointer.Void hCursor = new Pointer.Void();
        private Pointer.Void hbrBackground = new Pointer.Void();
        private AnsiString lpszMenuName = new AnsiString();
        private AnsiString lpszClassName = new AnsiString();

        public WNDCLASS(Callback windowProc) {
            this.style.setValue(3L);
            this.lpfnWndProc = windowProc;
            this.cbClsExtra.setValue(0);
            this.cbWndExtra.setValue(0);
            this.hInstance.setValue(0);
            this.hIcon.setValue(0);
            this.hCursor.setValue(0);
            initialize(new Argument[] {style, lpfnWndProc, cbClsExtra, cbWndExtra, hInstance, hIcon, hCursor, hbrBackground, new Pointer(lpszMenuName), new Pointer(lpszClassName)});
        }
    }

    private static class MCI_STATUS_PARMS extends Structure {
        /**
         * Every MCI parameter block starts with dwCallback, and each field order mirrors its
         * native structure. mciSendCommand writes results such as wDeviceID and dwReturn back into
         * these fields.
         */
        public Pointer dwCallback = new Pointer(new UInt32());
        public UInt dwReturn = new UInt();
        public UInt dwItem = new UInt();
        public UInt dwTrack = new UInt();

        public MCI_STATUS_PARMS() {
            initialize(new Argument[]{dwCallback, dwReturn, dwItem, dwTrack});
        }
    }

    private static class MCI_OPEN_PARMS extends Structure {
        public Pointer dwCallback = new Pointer(new UInt32());
        public UInt wDeviceID = new UInt();
        public Pointer.Void lpstrDeviceType = new Pointer.Void();
        public Pointer lpstrElementName = new Pointer(new AnsiString());
        public Pointer lpstrAlias = new Pointer(new AnsiString());

        public MCI_OPEN_PARMS() {
            initialize(new Argument[]{dwCallback, wDeviceID, lpstrDeviceType, lpstrElementName, lpstrAlias});
        }
    }

    private static class MCI_SET_PARMS extends Structure {
        public Pointer dwCallback = new Pointer(new UInt32());
        public UInt dwTimeFormat = new UInt();
        public UInt dwAudio = new UInt();

        public MCI_SET_PARMS() {
            initialize(new Argument[]{dwCallback, dwTimeFormat, dwAudio});
        }
    }

    private static class MCI_SEEK_PARMS extends Structure {
        public Pointer dwCallback = new Pointer(new UInt32());
        public UInt dwTo = new UInt();

        public MCI_SEEK_PARMS() {
            initialize(new Argument[]{dwCallback, dwTo});
        }
    }

    private static class NOTIFYICONDATA extends Structure {
        public UInt cbSize = new UInt();
        public Pointer.Void hWnd = new Pointer.Void();
        public UInt uID = new UInt();
        public UInt uFlags = new UInt();
        public UInt uCallbackMessage = new UInt();
        public Pointer.Void hIcon = new Pointer.Void();
        /**
         * Fixed-size string fields keep the structure's length constant, and that length is what
         * Tray reports in cbSize.
         */
        public AnsiString szTip = new AnsiString("", 127);
        public UInt dwState = new UInt();
        public UInt dwStateMask = new UInt();
        public AnsiString szInfo = new AnsiString("", 255);
        public IconDataUnion union = new IconDataUnion();
        public AnsiString szInfoTitle = new AnsiString("", 63);
        public UInt dwInfoFlags = new UInt();

        public NOTIFYICONDATA() {
            initialize(new Argument[]{cbSize, hWnd, uID, uFlags, uCallbackMessage, hIcon, szTip, dwState, dwStateMask, szInfo, union, szInfoTitle, dwInfoFlags});
        }
    }

    /**
     * uTimeout and uVersion share one storage slot, matching the union inside the native
     * structure.
     */
    private static class IconDataUnion extends Union {
        public UInt uTimeout = new UInt();
        public UInt uVersion = new UInt();

        public IconDataUnion() {
            initialize(new Argument[]{uTimeout, uVersion});
        }
    }


    private static class WINDOWPLACEMENT extends Structure {
        /**
         * length must be set to the structure's size before SetWindowPlacement, which
         * prepareToShow does.
         */
        public UInt length = new UInt();
        public UInt flags = new UInt();
        public UInt showCmd = new UInt();
        public POINT ptMinPosition = new POINT();
        public POINT ptMaxPosition = new POINT();
        public RECT rcNormalPosition = new RECT();

        public WINDOWPLACEMENT() {
            initialize(new Argument[]{length, flags, showCmd, ptMinPosition, ptMaxPosition, rcNormalPosition});
        }
    }

    private static class POINT extends Structure {
        /**
         * Two 32-bit coordinates, x before y. createMainRegion passes an array of these as
         * vertices, and WINDOWPLACEMENT and MSG embed them, so the layout must not change.
         */
        public Int32 x = new Int32();
        public Int32 y = new Int32();

        public POINT() {
            initialize(new Argument[]{x, y});
        }
    }
}
