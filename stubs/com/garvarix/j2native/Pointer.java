/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

import com.sun.jna.Memory;

/**
 * A pointer to a referenced argument. Passed to a function, it points at native memory written
 * from the referenced argument and read back after the call. Receiving a return value, it takes
 * the address and, if not null, reads the referenced argument from there.
 */
public class Pointer extends PointerArgument
{
    private Argument referenced;
    private Memory buffer;
    private boolean fixedAddress;

    public Pointer(Argument referenced)
    {
        this.referenced = referenced;
    }

    public Argument getReferencedArgument()
    {
        return referenced;
    }

    public void setReferencedArgument(Argument referenced)
    {
        this.referenced = referenced;
    }

    /** Points at the given address instead of memory of its own. */
    public void setValue(long value)
    {
        super.setValue(value);
        fixedAddress = true;
    }

    /** Element index of the array this pointer points at, read from native memory. */
    public Argument getAt(int index)
    {
        Argument element = (Argument) referenced.clone();
        if (value != 0) element.read(new com.sun.jna.Pointer(value), (long) index * referenced.getLength());
        return element;
    }

    boolean writesIn()
    {
        return true;
    }

    boolean readsBack()
    {
        return true;
    }

    /** Lays the referenced argument in native memory and returns its address. */
    private long prepare()
    {
        if (!fixedAddress)
        {
            int size = Math.max(1, referenced.getLength());
            if (buffer == null || buffer.size() < size) buffer = allocate(size);
            value = toAddress(buffer);
        }
        if (writesIn() && value != 0) referenced.write(new com.sun.jna.Pointer(value), 0);
        return value;
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        memory.setPointer(offset, toPointer(prepare()));
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
        fromNative(memory.getPointer(offset));
    }

    Object toNative()
    {
        return toPointer(prepare());
    }

    void afterCall()
    {
        if (readsBack() && value != 0) referenced.read(new com.sun.jna.Pointer(value), 0);
    }

    void fromNative(Object pointer)
    {
        value = toAddress(pointer);
        fixedAddress = false;
        if (value != 0 && readsBack()) referenced.read(new com.sun.jna.Pointer(value), 0);
    }

    public Object clone()
    {
        Pointer copy = (Pointer) super.clone();
        copy.referenced = (Argument) referenced.clone();
        copy.buffer = null;
        return copy;
    }

    /** A void pointer or a handle: the address itself is the value. */
    public static class Void extends PointerArgument
    {
        public Void()
        {
        }

        public Void(long value)
        {
            this.value = value;
        }

        void write(com.sun.jna.Pointer memory, long offset)
        {
            memory.setPointer(offset, toPointer(value));
        }

        void read(com.sun.jna.Pointer memory, long offset)
        {
            value = toAddress(memory.getPointer(offset));
        }

        Object toNative()
        {
            return toPointer(value);
        }

        void fromNative(Object pointer)
        {
            value = toAddress(pointer);
        }
    }

    /** A pointer whose referenced argument is only passed in, never read back. */
    public static class Const extends Pointer
    {
        public Const(Argument referenced)
        {
            super(referenced);
        }

        boolean readsBack()
        {
            return false;
        }
    }

    /** A pointer whose referenced argument is only read back, never written before the call. */
    public static class OutOnly extends Pointer
    {
        public OutOnly(Argument referenced)
        {
            super(referenced);
        }

        boolean writesIn()
        {
            return false;
        }
    }
}
