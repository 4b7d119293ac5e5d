/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C uint32_t, 4 bytes. */
public class UInt32 extends IntegerArgument
{
    public UInt32()
    {
        this(0L);
    }

    public UInt32(long value)
    {
        super(4, false, value);
    }
}
