/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C unsigned int, 4 bytes. */
public class UInt extends IntegerArgument
{
    public UInt()
    {
        this(0L);
    }

    public UInt(long value)
    {
        super(4, false, value);
    }
}
