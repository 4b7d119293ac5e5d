package com.garvarix.demo.j2native.tools;

/** Simple platform recognition helper class. */
public class SysInfoUtil
{

  /** int identifier for Windows platform */
  public static final int WIN32 = 0x0001;
  /** int identifier for Windows 9x platform */
  public static final int WIN9x = 0x0002;
  /** int identifier for Unix platform */
  public static final int UNIX = 0x0004;
  /** int identifier for Mac platform */
  public static final int MAC = 0x0008;
  /** int identifier for OS2 platform */
  public static final int OS2 = 0x0010;
  /** int identifier for SunOS platform */
  public static final int SUNOS = 0x0020;

  /**
   * Returns int identifier of the platform on which the JVM was started.
   *
   * @return current platform identifier
   */
  public static int getSystem()
  {
    // Lower-casing makes the prefix checks case-insensitive. The property is read again on every
    // call.
    String os = System.getProperty("os.name").toLowerCase();

    // Must precede the generic "windows" test, or 9x and ME would be reported as WIN32.
    if (os.startsWith("windows 9") || os.startsWith("windows me")) return WIN9x;
    if (os.startsWith("windows")) return WIN32;
    if (os.startsWith("mac")) return MAC;
    if (os.startsWith("os/2") || os.startsWith("os2")) return OS2;
    if (os.startsWith("sunos")) return SUNOS;

    // Anything unmatched, for example Linux or BSD, counts as UNIX, so isUnix is true for every
    // unrecognized system.
    return UNIX;
  }

  /**
   * Checks if current platform is Windows (NT based or 9x).
   *
   * @return <code>true</code> or <code>false</code>
   */
  public static boolean isWin()
  {
    int system = getSystem();
    return (system == WIN32) || (system == WIN9x);
  }

  /**
   * Checks if current platform is SunOS.
   *
   * @return <code>true</code> or <code>false</code>
   */
  public static boolean isSunOS()
  {
    int system = getSystem();
    return (system == SUNOS);
  }

  /**
   * Checks if current platform is Unix.
   *
   * @return <code>true</code> or <code>false</code>
   */
  public static boolean isUnix()
  {
    return (getSystem() == UNIX);
  }

}
