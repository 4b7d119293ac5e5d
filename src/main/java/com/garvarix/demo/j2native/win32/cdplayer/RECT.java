package com.garvarix.demo.j2native.win32.cdplayer;

import com.garvarix.j2native.Argument;
import com.garvarix.j2native.Int32;
import com.garvarix.j2native.Structure;

/**
 * Win32 RECT: edges in pixels, right and bottom exclusive.
 */
public class RECT extends Structure {
    public Int32 left = new Int32();
    public Int32 top = new Int32();
    public Int32 right = new Int32();
    public Int32 bottom = new Int32();

    public RECT() {
        // Order left, top, right, bottom matches the Win32 layout; reordering shifts every field
        // native code reads.
        initialize(new Argument[]{left, top, right, bottom});
    }
}
