/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/**
 * An inline C array of its elements, one after the other.
 */
public class ArrayArgument extends Argument
{
    private Argument[] elements;

    public ArrayArgument(Argument[] elements)
    {
        this.elements = elements;
    }

    public int getLength()
    {
        int length = 0;
        for (int i = 0; i < elements.length; i++)
            length += elements[i].getLength();
        return length;
    }

    int getAlignment()
    {
        return elements.length == 0 ? 1 : elements[0].getAlignment();
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        for (int i = 0; i < elements.length; i++)
        {
            elements[i].write(memory, offset);
            offset += elements[i].getLength();
        }
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
        for (int i = 0; i < elements.length; i++)
        {
            elements[i].read(memory, offset);
            offset += elements[i].getLength();
        }
    }
}
