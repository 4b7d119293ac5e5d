/*
 * Stand-in replacement for the com.garvarix.j2native library, which cannot be had: written for this
 * demo from its callers, doing the real native calls through JNA.
 */
package com.garvarix.j2native;

/**
 * A C structure laid out from its fields in order, each at its natural alignment.
 */
public abstract class Structure extends Argument
{
    private Argument[] fields = new Argument[0];

    protected void initialize(Argument[] fields)
    {
        this.fields = fields;
    }

    public int getLength()
    {
        int length = 0;
        for (int i = 0; i < fields.length; i++)
            length = align(length, fields[i].getAlignment()) + fields[i].getLength();
        return align(length, getAlignment());
    }

    int getAlignment()
    {
        int alignment = 1;
        for (int i = 0; i < fields.length; i++)
            alignment = Math.max(alignment, fields[i].getAlignment());
        return alignment;
    }

    void write(com.sun.jna.Pointer memory, long offset)
    {
        int position = 0;
        for (int i = 0; i < fields.length; i++)
        {
            position = align(position, fields[i].getAlignment());
            fields[i].write(memory, offset + position);
            position += fields[i].getLength();
        }
    }

    void read(com.sun.jna.Pointer memory, long offset)
    {
        int position = 0;
        for (int i = 0; i < fields.length; i++)
        {
            position = align(position, fields[i].getAlignment());
            fields[i].read(memory, offset + position);
            position += fields[i].getLength();
        }
    }

    public Object clone()
    {
        Structure copy = (Structure) super.clone();
        copy.fields = new Argument[fields.length];
        for (int i = 0; i < fields.length; i++)
            copy.fields[i] = (Argument) fields[i].clone();
        return copy;
    }

    static int align(int position, int alignment)
    {
        return (position + alignment - 1) / alignment * alignment;
    }
}
