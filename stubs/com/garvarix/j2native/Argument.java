/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

import com.sun.jna.Memory;

/**
 * A value that crosses into native code. Values keep C layout with natural alignment.
 */
public abstract class Argument implements Cloneable
{
    /** Size of the native value in bytes. */
    public abstract int getLength();

    /** Alignment of the native value inside a structure. */
    abstract int getAlignment();

    /** Writes the native value at memory + offset. */
    abstract void write(com.sun.jna.Pointer memory, long offset);

    /** Reads the native value from memory + offset. */
    abstract void read(com.sun.jna.Pointer memory, long offset);

    /** The JNA value that passes this argument to a function. */
    Object toNative()
    {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be passed by value");
    }

    /** The JNA type of this argument as a parameter or a return value. */
    Class nativeType()
    {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be passed by value");
    }

    /** Takes a value that JNA handed back (return value or callback parameter). */
    void fromNative(Object value)
    {
        throw new UnsupportedOperationException(getClass().getName() + " cannot be returned");
    }

    /** Reads back what the called function wrote, after the call. */
    void afterCall()
    {
    }

    public byte[] toBytesValue()
    {
        Memory memory = allocate(getLength());
        write(memory, 0);
        return memory.getByteArray(0, getLength());
    }

    public void fromBytesValue(byte[] data, int offset)
    {
        int count = Math.max(0, data.length - offset);
        Memory memory = allocate(Math.max(getLength(), count) + 1);
        if (count > 0) memory.write(0, data, offset, count);
        read(memory, 0);
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    /** Zeroed native memory of at least one byte. */
    static Memory allocate(long size)
    {
        Memory memory = new Memory(Math.max(1, size));
        memory.clear();
        return memory;
    }
}
