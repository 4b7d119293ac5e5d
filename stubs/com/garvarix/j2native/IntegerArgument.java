/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/**
 * An integer of a fixed size, signed or unsigned; the base of the integer types.
 */
public abstract class IntegerArgument extends Argument
{
    private final int size;
    private final boolean signed;
    private long value;

    IntegerArgument(int size, boolean signed, long value)
    {
        this.size = size;
        this.signed = signed;
        setValue(value);
    }

    public void setValue(long value)
    {
        if (size == 8) this.value = value;
        else
        {
            long mask = (1L << (size * 8)) - 1;
            long sign = 1L << (size * 8 - 1);
            value &= mask;
            this.value = (signed && (value & sign) != 0) ? value - (mask + 1) : value;
        }
    }

    public long longValue()
    {
        return value;
    }

    public int intValue()
    {
        return (int) value;
    }

    public short shortValue()
    {
        return (short) value;
    }

    public boolean booleanValue()
    {
        return value != 0;
    }

    public int getLength()
    {
        return size;
    }

    int getAlignment()
    {
        return size;
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        switch (size)
        {
            case 1: memory.setByte(offset, (byte) value); break;
            case 2: memory.setShort(offset, (short) value); break;
            case 4: memory.setInt(offset, (int) value); break;
            default: memory.setLong(offset, value);
        }
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
        switch (size)
        {
            case 1: setValue(memory.getByte(offset)); break;
            case 2: setValue(memory.getShort(offset)); break;
            case 4: setValue(memory.getInt(offset)); break;
            default: setValue(memory.getLong(offset));
        }
    }

    Object toNative()
    {
        switch (size)
        {
            case 1: return Byte.valueOf((byte) value);
            case 2: return Short.valueOf((short) value);
            case 4: return Integer.valueOf((int) value);
            default: return Long.valueOf(value);
        }
    }

    Class nativeType()
    {
        switch (size)
        {
            case 1: return byte.class;
            case 2: return short.class;
            case 4: return int.class;
            default: return long.class;
        }
    }

    void fromNative(Object value)
    {
        setValue(((Number) value).longValue());
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
