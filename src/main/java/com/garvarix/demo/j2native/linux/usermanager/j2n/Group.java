package com.garvarix.demo.j2native.linux.usermanager.j2n;

import com.garvarix.j2native.AnsiString;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.Int32;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.Structure;

/**
 * This is Java representation of Group structure from C libraries. Only for internal use.
 */
public class Group extends Structure
{
    private AnsiString gr_name;
    private AnsiString gr_passwd;
    private Int32 gr_gid;
    private Pointer gr_mem;

    /**
     * Constructor.
     */
    public Group()
    {
        gr_name = new AnsiString();
        gr_passwd = new AnsiString();
        gr_gid = new Int32();
        // gr_mem is a pointer to a pointer array that ends with a null entry. InfoProvider walks
        // it until it reaches that null.
        gr_mem = new Pointer(new Pointer(new AnsiString()));
        // The argument order must match the C struct group field order (name, passwd, gid, mem),
        // since the structure is laid out from this array. The strings are wrapped in Pointer
        // because the C fields are char pointers.
        initialize(new Argument[]{new Pointer(gr_name), new Pointer(gr_passwd), gr_gid, gr_mem});
    }

    /**
     * Group ID.
     */
    public Int32 gr_gid()
    {
        return gr_gid;
    }

    /**
     * Double pointer to group members.
     */
    public Pointer gr_mem()
    {
        return gr_mem;
    }

    /**
     * Group name.
     */
    public AnsiString gr_name()
    {
        return gr_name;
    }

    /**
     * Group password.
     */
    public AnsiString gr_passwd()
    {
        return gr_passwd;
    }
}
