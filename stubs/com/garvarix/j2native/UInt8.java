/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C uint8_t, 1 bytes. */
public class UInt8 extends IntegerArgument
{
    public UInt8()
    {
        super(1, false, 0L);
    }
}
