/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/**
 * A C union: every member starts at offset 0. The first member is written; all are read.
 */
public abstract class Union extends Argument
{
    private Argument[] members = new Argument[0];

    protected void initialize(Argument[] members)
    {
        this.members = members;
    }

    public int getLength()
    {
        int length = 0;
        for (int i = 0; i < members.length; i++)
            length = Math.max(length, members[i].getLength());
        return Structure.align(length, getAlignment());
    }

    int getAlignment()
    {
        int alignment = 1;
        for (int i = 0; i < members.length; i++)
            alignment = Math.max(alignment, members[i].getAlignment());
        return alignment;
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        if (members.length > 0) members[0].write(memory, offset);
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
        for (int i = 0; i < members.length; i++)
            members[i].read(memory, offset);
    }
}
