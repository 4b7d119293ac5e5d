/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C int, 4 bytes. */
public class Int extends IntegerArgument
{
    public Int(long value)
    {
        super(4, true, value);
    }
}
