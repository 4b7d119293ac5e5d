/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/**
 * Passes the wrapped argument in only: it is never read back after a call.
 */
public class Const extends Argument
{
    private final Argument argument;

    public Const(Argument argument)
    {
        this.argument = argument;
    }

    public Argument getArgument()
    {
        return argument;
    }

    public int getLength()
    {
        return argument.getLength();
    }

    int getAlignment()
    {
        return argument.getAlignment();
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        argument.write(memory, offset);
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
    }

    Object toNative()
    {
        return argument.toNative();
    }

    Class nativeType()
    {
        return argument.nativeType();
    }
}
