/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C int32_t, 4 bytes. */
public class Int32 extends IntegerArgument
{
    public Int32()
    {
        this(0L);
    }

    public Int32(long value)
    {
        super(4, true, value);
    }
}
