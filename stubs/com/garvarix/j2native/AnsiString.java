/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

import com.sun.jna.Native;

import java.io.UnsupportedEncodingException;

/**
 * A C string of the platform's byte encoding. Inline it takes its bytes and the terminator, or
 * capacity + 1 bytes when a capacity is given; behind a Pointer it is a char pointer.
 */
public class AnsiString extends Argument
{
    private String value;
    private int capacity = -1;

    public AnsiString()
    {
        this("");
    }

    public AnsiString(String value)
    {
        setValue(value);
    }

    public AnsiString(String value, int capacity)
    {
        this(value);
        this.capacity = capacity;
    }

    public void setValue(String value)
    {
        this.value = value == null ? "" : value;
    }

    public String toString()
    {
        return value;
    }

    public boolean equals(Object other)
    {
        return other instanceof AnsiString && value.equals(((AnsiString) other).value);
    }

    public int hashCode()
    {
        return value.hashCode();
    }

    public int getLength()
    {
        return capacity >= 0 ? capacity + 1 : bytes().length + 1;
    }

    int getAlignment()
    {
        return 1;
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        byte[] bytes = bytes();
        int count = Math.min(bytes.length, getLength() - 1);
        memory.write(offset, bytes, 0, count);
        memory.setByte(offset + count, (byte) 0);
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
        if (capacity < 0)
        {
            value = memory.getString(offset, Native.getDefaultStringEncoding());
            return;
        }
        byte[] bytes = memory.getByteArray(offset, capacity + 1);
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        value = decode(bytes, end);
    }

    private byte[] bytes()
    {
        try
        {
            return value.getBytes(Native.getDefaultStringEncoding());
        }
        catch (UnsupportedEncodingException e)
        {
            return value.getBytes();
        }
    }

    private static String decode(byte[] bytes, int length)
    {
        try
        {
            return new String(bytes, 0, length, Native.getDefaultStringEncoding());
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(bytes, 0, length);
        }
    }
}
