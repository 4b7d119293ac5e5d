/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

import com.sun.jna.Native;

/**
 * A pointer-sized value: an address or a handle.
 */
public abstract class PointerArgument extends Argument
{
    long value;

    public long getValue()
    {
        return value;
    }

    public void setValue(long value)
    {
        this.value = value;
    }

    public boolean isNull()
    {
        return value == 0;
    }

    public int getLength()
    {
        return Native.POINTER_SIZE;
    }

    int getAlignment()
    {
        return Native.POINTER_SIZE;
    }

    Class nativeType()
    {
        return com.sun.jna.Pointer.class;
    }

    static com.sun.jna.Pointer toPointer(long address)
    {
        return address == 0 ? null : new com.sun.jna.Pointer(address);
    }

    static long toAddress(Object pointer)
    {
        return com.sun.jna.Pointer.nativeValue((com.sun.jna.Pointer) pointer);
    }
}
