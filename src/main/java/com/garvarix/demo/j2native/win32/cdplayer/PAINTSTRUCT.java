package com.garvarix.demo.j2native.win32.cdplayer;

import com.garvarix.j2native.Argument;
import com.garvarix.j2native.ArrayArgument;
import com.garvarix.j2native.Bool;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.Structure;
import com.garvarix.j2native.UInt8;

/**
 * Win32 PAINTSTRUCT, filled by BeginPaint and handed back unchanged to EndPaint.
 */
public class PAINTSTRUCT extends Structure {
    private Pointer.Void hdc = new Pointer.Void();
    private Bool fErase = new Bool();
    private RECT rcPaint = new RECT();
    private Bool fRestore = new Bool();
    private Bool fIncUpdate = new Bool();
    /**
     * 32 reserved bytes, as in the Win32 layout.
     */
    private UInt8[] rgbReserved = new UInt8[32];

    public PAINTSTRUCT() {
        // Each array element must be an object before initialize registers the array.
        for (int i = 0; i < rgbReserved.length; i++) {
            rgbReserved[i] = new UInt8();
        }
        // The order must match the C struct exactly, since native code reads the fields by
        // position.
        initialize(new Argument[]{hdc, fErase, rcPaint, fRestore, fIncUpdate, new ArrayArgument(rgbReserved)});
    }
}
