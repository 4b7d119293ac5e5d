/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C uint16_t, 2 bytes. */
public class UInt16 extends IntegerArgument
{
    public UInt16()
    {
        super(2, false, 0L);
    }
}
