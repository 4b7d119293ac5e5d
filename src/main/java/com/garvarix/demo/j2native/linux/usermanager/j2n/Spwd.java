package com.garvarix.demo.j2native.linux.usermanager.j2n;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.Int64;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.Structure;
import com.garvarix.j2native.UInt32;

/**
 * This is Java representation of Spwd structure from C libraries. Only for internal use.
 */
public class Spwd extends Structure
{
    private AnsiString sp_namp;
    private AnsiString sp_pwdp;
    private Int64 sp_lstchg;
    private Int64 sp_min;
    private Int64 sp_max;
    private Int64 sp_warn;
    private Int64 sp_inact;
    private Int64 sp_expire;
    private UInt32 sp_flag;

    /**
     * Constructor.
     */
    public Spwd()
    {
        sp_namp = new AnsiString();
        sp_pwdp = new AnsiString();
        sp_lstchg = new Int64();
        sp_min = new Int64();
        sp_max = new Int64();
        sp_warn = new Int64();
        sp_inact = new Int64();
        sp_expire = new Int64();
        sp_flag = new UInt32();
        // The argument order must match the C struct spwd field order. The day counts are C long
        // (8 bytes on 64-bit systems) and signed, so that -1 can mark an unset value.
        initialize( new Argument[] {
                new Pointer( sp_namp ),
                new Pointer( sp_pwdp ),
                sp_lstchg,
                sp_min,
                sp_max,
                sp_warn,
                sp_inact,
                sp_expire,
                sp_flag } );
    }

    /**
     * Account expiration date.
     */
    public Int64 sp_expire()
    {
        return sp_expire;
    }

    /**
     * Flags.
     */
    public UInt32 sp_flag()
    {
        return sp_flag;
    }

    /**
     * Account inactivity period.
     */
    public Int64 sp_inact()
    {
        return sp_inact;
    }

    /**
     * Date of last change.
     */
    public Int64 sp_lstchg()
    {
        // This counts days since 1970-01-01, not milliseconds.
        return sp_lstchg;
    }

    /**
     * Maximum password lifetime.
     */
    public Int64 sp_max()
    {
        return sp_max;
    }

    /**
     * Minimum password lifetime.
     */
    public Int64 sp_min()
    {
        return sp_min;
    }

    /**
     * Login name.
     */
    public AnsiString sp_namp()
    {
        return sp_namp;
    }

    /**
     * Password.
     */
    public AnsiString sp_pwdp()
    {
        return sp_pwdp;
    }

    /**
     * Warning period.
     */
    public Int64 sp_warn()
    {
        return sp_warn;
    }
}
