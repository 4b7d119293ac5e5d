/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C int64_t, 8 bytes. */
public class Int64 extends IntegerArgument
{
    public Int64()
    {
        super(8, true, 0L);
    }
}
