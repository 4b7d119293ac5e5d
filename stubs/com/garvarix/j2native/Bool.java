/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/** C BOOL, 4 bytes. */
public class Bool extends IntegerArgument
{
    public Bool()
    {
        this(false);
    }

    public Bool(boolean value)
    {
        super(4, true, value ? 1L : 0L);
    }

    public boolean getValue()
    {
        return booleanValue();
    }
}
