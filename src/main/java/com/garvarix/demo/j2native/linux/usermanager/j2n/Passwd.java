package com.garvarix.demo.j2native.linux.usermanager.j2n;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.Structure;
import com.garvarix.j2native.UInt32;

/**
 * This is Java representation of Passwd structure from C libraries. Only for internal use.
 */
public class Passwd extends Structure
{
    private AnsiString pw_name;
    private AnsiString pw_passwd;
    private UInt32 pw_uid;
    private UInt32 pw_gid;
    private AnsiString pw_gecos;
    private AnsiString pw_dir;
    private AnsiString pw_shell;

    /**
     * Constructor.
     */
    public Passwd()
    {
        pw_name = new AnsiString();
        pw_passwd = new AnsiString();
        // The uid and gid are unsigned in C, so intValue turns values above 2147483647 into
        // negative numbers.
        pw_uid = new UInt32();
        pw_gid = new UInt32();
        pw_gecos = new AnsiString();
        pw_dir = new AnsiString();
        pw_shell = new AnsiString();
        // The argument order must match the C struct passwd field order; changing it shifts every
        // field read after it.
        initialize( new Argument[] {
                new Pointer(pw_name),
                new Pointer(pw_passwd),
                pw_uid,
                pw_gid,
                new Pointer(pw_gecos),
                new Pointer(pw_dir),
                new Pointer(pw_shell) });
    }

    /**
     * User's home directory.
     */
    public AnsiString pw_dir()
    {
        return pw_dir;
    }

    /**
     * Real name.
     */
    public AnsiString pw_gecos()
    {
        return pw_gecos;
    }

    /**
     * Group ID.
     */
    public UInt32 pw_gid()
    {
        return pw_gid;
    }

    /**
     * Login name.
     */
    public AnsiString pw_name()
    {
        return pw_name;
    }

    /**
     * Password.
     */
    public AnsiString pw_passwd()
    {
        return pw_passwd;
    }

    /**
     * Shell program.
     */
    public AnsiString pw_shell()
    {
        return pw_shell;
    }

    /**
     * User ID.
     */
    public UInt32 pw_uid()
    {
        return pw_uid;
    }
}
