package com.garvarix.demo.j2native.win32.cdplayer;

/** Complied constants used in CD player application. */
public class CDPConstants
{

  // disable instances creation
  private CDPConstants() { super(); }
  //---------------------------

  // MCI integer constants
  public static final int MCI_DEVTYPE_CD_AUDIO = 0x0204;
  /**
   * MCI_OPEN through MCI_STATUS are command messages. The flag constants below belong to a
   * specific command and are ORed into its flags argument.
   */
  public static final int MCI_OPEN = 0x0803;
  public static final int MCI_CLOSE = 0x0804;
  public static final int MCI_OPEN_TYPE_ID = 0x00001000;
  public static final int MCI_OPEN_TYPE = 0x00002000;
  public static final int MCI_FORMAT_MILLISECONDS = 0;
  /**
   * Selects the time format that packs track, minutes, seconds and frames into one value.
   */
  public static final int MCI_FORMAT_TMSF = 10;
  public static final int MCI_SET = 0x080D;
  public static final int MCI_SET_TIME_FORMAT = 0x00000400;
  public static final int MCI_SET_DOOR_CLOSED = 0x00000200;
  /**
   * Shares 0x100 with MCI_SEEK_TO_START and MCI_STATUS_ITEM. The meaning depends on which command
   * the flag goes with.
   */
  public static final int MCI_SET_DOOR_OPEN = 0x00000100;
  public static final int MCI_PAUSE = 0x0809;
  public static final int MCI_PLAY = 0x0806;
  public static final int MCI_STOP = 0x0808;
  public static final int MCI_SEEK = 0x0807;
  public static final int MCI_SEEK_TO_START = 0x00000100;
  public static final int MCI_TO = 0x00000008;
  public static final int MCI_STATUS_MODE = 0x00000004;
  public static final int MCI_STATUS = 0x0814;
  public static final int MCI_STATUS_ITEM = 0x00000100;
  public static final int MCI_TRACK = 0x00000010;

  /** MCI instructions string argument offset */
  public static final int MCI_STRING_OFFSET = 512;
  /** MCI instructions CD audio argument offset */
  public static final int MCI_CD_OFFSET = 1088;
  /** MCI result CD audio mode playing */
  public static final int MCI_MODE_PLAY = MCI_STRING_OFFSET + 14; // 526
  /** MCI result CD audio mode open */
  public static final int MCI_MODE_OPEN = MCI_STRING_OFFSET + 18; // 530
  /** MCI CD audio status item: track type */
  public static final int MCI_CDA_STATUS_TYPE_TRACK = 0x00004001;
  /** MCI result CD audio number of tracks on CD */
  public static final int MCI_STATUS_NUMBER_OF_TRACKS = 0x00000003;
  /** MCI result CD audio other type */
  public static final int MCI_CDA_TRACK_OTHER = MCI_CD_OFFSET + 1; //0x00000441
  /** MCI result CD audio track playing */
  public static final int MCI_STATUS_CURRENT_TRACK = 0x00000008;
  /** MCI result CD audio length */
  public static final int MCI_STATUS_LENGTH = 0x00000001;
  /** MCI result CD audio position */
  public static final int MCI_STATUS_POSITION = 0x00000002;

  //	Windows integer constants
	public static final int MB_OK = 0;
	/**
	 * MB_OK is 0, so MB_OK | MB_ICONERROR equals 0x10.
	 */
	public static final int MB_ICONERROR = 0x00000010;
	// Windows messages
	public static final int WM_USER = 1024;
	public static final int WM_PAINT = 0x000F;
  /** Notify the window procedure that the left mouse button was pressed */
  public final static int WM_LBUTTONDOWN = 0x0201;
  /** Notify the window procedure that the left mouse button was released */
  public final static int WM_LBUTTONUP = 0x0202;
  /** Notify the window procedure that the right mouse button was released */
  public final static int WM_RBUTTONUP = 0x0205;
  /** Notify the window procedure that the left mouse button was double clicked */
  public final static int WM_LBUTTONDBLCLK = 0x0203;
  public final static int WM_COMMAND = 0x0111;
  public final static int WM_CLOSE = 0x0010;
  public final static int WM_QUIT = 0x0012;
  public final static int WM_CREATE = 0x0001;
  /**
   * 0x0658 is 1624, which is WM_USER (1024) plus 600. Keep it in step with WM_USER.
   */
  public final static int PM_NOTIFYICON = 0x0658; // WM_USER+600;
  /** Sent to a window when its frame must be painted */
	public static final int WM_NCPAINT = 0x0085;
	public final static int WM_NCHITTEST = 0x0084;
  /** Notify the window procedure that the left button was pressed when cursor was over non-client area af window */
	public static final int WM_NCLBUTTONDOWN = 0x00A1;
  /** Notify the window procedure that the window is being destroyed */
	public static final int WM_DESTROY = 0x0002;
	//
  /** Draws an image transparently by using the color at the origin of the source image as the transparency color */
	public static final int ILD_TRANSPARENT = 0x00000001;
	public static final int ILC_MASK = 0x00000001;
	/**
	 * The value encodes the colour depth: 0x10 is 16 and 0x18 is 24. ORed with ILC_MASK it gives
	 * 0x11 or 0x19.
	 */
	public static final int ILC_COLOR16 = 0x00000010;
	public static final int ILC_COLOR24 = 0x00000018;
	/** Flags for Redraw Function */
	public static final int RDW_INVALIDATE = 0x0001;
	/** combines two regions by creating their union */
	public static final int RGN_OR = 2;
	/** Flags for LoadImage Function */
	public static final int IMAGE_ICON = 1;
	public static final int IMAGE_BITMAP = 0;
	public static final int LR_LOADFROMFILE = 0x00000010;
	// Flags for CreateWindow and CreateWindowEx WIN32 Functions
	/** Creates a child window (cannot be used with <code>WS_POPUP</code> style) */
  public static final int WS_CHILD = 0x40000000;
	/**
	 * An extended style, so it goes in the extended style argument, not with WS_ flags.
	 */
	public static final int WS_EX_TOOLWINDOW = 0x00000080;
	/**
	 * 0x80000000 overflows a positive int, so the value is -2147483648 but passes to native code
	 * as the same 32-bit pattern.
	 */
	public static final int WS_POPUP = 0x80000000;
	/**
	 * Same bit pattern as WS_POPUP, but used as a position or size argument, not a style.
	 */
	public static final int CW_USEDEFAULT = 0x80000000;
	//
	public static final int GWL_WNDPROC = -4;
	/**
	 * The negative indexes select window data for the window-long functions rather than an offset.
	 */
	public static final int GWL_ID = -12;
	/** nConst for ShowWindow */
	public static final int SW_SHOWNA = 8;
	public static final int SW_SHOWNORMAL = 1;
	public static final int SW_RESTORE = 9;
	public static final int SW_MINIMIZE = 6;
	public static final int SW_HIDE = 0;
	//
	public static final int NIM_ADD = 0;
	public static final int NIM_DELETE = 2;
	public static final int NIF_ICON = 2;
	public static final int NIF_MESSAGE = 1;
	/**
	 * Bit flags: NIF_MESSAGE, NIF_ICON and NIF_TIP ORed together give 7.
	 */
	public static final int NIF_TIP = 4;
	//
	public static final int SPI_GETWORKAREA = 48;
	public static final int WPF_SETMINPOSITION = 1;
  /** Copies the source rectangle directly to the destination rectangle */
  public final static int SRCCOPY = 0x00CC0020;
	public final static int TRANSPARENT = 1;
	public final static int OPAQUE = 2;
  /** default character set */
  public final static int ANSI_CHARSET = 0;
	public static final int OUT_TT_ONLY_PRECIS = 7;
	public static final int CLIP_DEFAULT_PRECIS = 0;
	public static final int PROOF_QUALITY = 2;
	public static final int DEFAULT_PITCH = 0;
  /** white stock brush */
  public final static int WHITE_BRUSH = 0;
	/**
	 * Has the same value as RGN_OR (2) but applies only as a polygon fill mode.
	 */
	public static final int WINDING = 2;
  /**
   * Font weights are plain numbers on a scale where 400 is normal and larger is heavier.
   */
  public final static int FW_NORMAL = 400;
  public static final int FW_MEDIUM = 500;
	public static final int FW_SEMIBOLD = 600;
	/**
	 * Family values are multiples of 16, so they OR with a pitch value of 0 to 2 without overlap.
	 * FF_MODERN | DEFAULT_PITCH is 48.
	 */
	public static final int FF_SCRIPT = 64;
	public static final int FF_MODERN = 48;
	public static final int FF_DONTCARE = 0;
	/**
	 * Standard arrow. Has the same value as IDI_APPLICATION (32512). The loading function decides
	 * whether a cursor or an icon is meant.
	 */
  public static final int IDC_ARROW = 32512;
	/** Default icon */
  public static final int IDI_APPLICATION = 32512;

}
