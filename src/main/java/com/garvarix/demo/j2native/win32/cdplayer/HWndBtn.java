package com.garvarix.demo.j2native.win32.cdplayer;

import com.garvarix.demo.j2native.tools.LibraryManager;
import com.garvarix.j2native.Argument;
import com.garvarix.j2native.Bool;
import com.garvarix.j2native.Callback;
import com.garvarix.j2native.Function;
import com.garvarix.j2native.Int;
import com.garvarix.j2native.Int32;
import com.garvarix.j2native.Library;
import com.garvarix.j2native.Pointer;
import com.garvarix.j2native.UInt;
import com.garvarix.j2native.UInt32;

/**
 * The five player buttons. CDPlayer fills the handles with CreateWindowExA, keeps the BUTTON
 * class's procedure in oldButtonProc and makes newButtonProc the procedure of all five.
 */
public class HWndBtn {
    public Pointer.Void stop = new Pointer.Void();
    public Pointer.Void prev = new Pointer.Void();
    public Pointer.Void play = new Pointer.Void();
    public Pointer.Void next = new Pointer.Void();
    public Pointer.Void door = new Pointer.Void();
    public Pointer.Void oldButtonProc = new Pointer.Void();
    /**
     * Kept in a field, so the callback lives as long as this HWndBtn.
     */
    public Callback newButtonProc;

    public HWndBtn(CDPlayer owner) {
        newButtonProc = new ButtonProc(owner, this);
    }

    /**
     * A button's control ID is the index of its normal image in the owner's small image list, and
     * its pressed image follows it. Play shows the pause images (6 and 7) while playing; the door
     * uses 0 and 1 of the large list. A release posts WM_COMMAND with the control ID to the main
     * window; every other message goes to the BUTTON class's procedure.
     */
    private static class ButtonProc extends Callback {
        private Pointer.Void hWnd;
        private UInt32 uMsg;
        private UInt32 wParam;
        private Int32 lParam;
        private UInt32 lResult;
        private final CDPlayer owner;
        private final HWndBtn buttons;
        /** Handle of the button held down, 0 if none. */
        private long pressed;

        private Function beginPaint;
        private Function endPaint;
        private Function getWindowLong;
        private Function invalidateRect;
        private Function setCapture;
        private Function releaseCapture;
        private Function postMessage;
        private Function callWindowProc;
        private Function imageList_Draw;

        public ButtonProc(CDPlayer owner, HWndBtn buttons) {
            this.owner = owner;
            this.buttons = buttons;
            Library lib = LibraryManager.getInstance().getLibrary("user32");
            beginPaint = lib.getFunction("BeginPaint");
            endPaint = lib.getFunction("EndPaint");
            getWindowLong = lib.getFunction("GetWindowLongA");
            invalidateRect = lib.getFunction("InvalidateRect");
            setCapture = lib.getFunction("SetCapture");
            releaseCapture = lib.getFunction("ReleaseCapture");
            postMessage = lib.getFunction("PostMessageA");
            callWindowProc = lib.getFunction("CallWindowProcA");
            imageList_Draw = LibraryManager.getInstance().getLibrary("comctl32").getFunction("ImageList_Draw");
            hWnd = new Pointer.Void();
            uMsg = new UInt32();
            wParam = new UInt32();
            lParam = new Int32();
            lResult = new UInt32();
            // The arguments follow the window procedure order hWnd, uMsg, wParam, lParam; lResult
            // receives the return value.
            initialize(lResult, new Argument[] {hWnd, uMsg, wParam, lParam});
        }

        public void callback() {
            // A copy, because the calls below can run this procedure again and overwrite hWnd.
            Pointer.Void hWndBtn = new Pointer.Void(hWnd.getValue());
            switch (uMsg.intValue()) {
                case CDPConstants.WM_PAINT:
                    paint(hWndBtn);
                    lResult.setValue(0);
                    break;
                case CDPConstants.WM_LBUTTONDOWN:
                    // fall through: a quick second click comes as a double click
                case CDPConstants.WM_LBUTTONDBLCLK:
                    // Capture makes the button get the release even when the cursor has left it.
                    pressed = hWndBtn.getValue();
                    setCapture.invoke(null, hWndBtn);
                    // A null rectangle redraws the whole button without erasing it, so the pressed
                    // image appears.
                    invalidateRect.invoke(null, hWndBtn, new Pointer.Void(), new Bool(false));
                    lResult.setValue(0);
                    break;
                case CDPConstants.WM_LBUTTONUP:
                    // Only the button that took the press acts on the release. Because of the
                    // capture, a release outside the button still posts the command.
                    if (pressed == hWndBtn.getValue()) {
                        pressed = 0;
                        releaseCapture.invoke(null);
                        invalidateRect.invoke(null, hWndBtn, new Pointer.Void(), new Bool(false));
                        // wParam holds the control ID in its low word and 0 in its high word,
                        // which is BN_CLICKED; lParam is the button handle.
                        postMessage.invoke(null, owner.getHWndMain(), new UInt(CDPConstants.WM_COMMAND), new UInt(getID(hWndBtn)), hWndBtn);
                    }
                    lResult.setValue(0);
                    break;
                default:
                    // This is the first native call on this path, so the fields still hold this
                    // message's arguments.
                    callWindowProc.invoke(lResult, new Argument[] {buttons.oldButtonProc, hWnd, uMsg, wParam, lParam});
                    break;
            }
        }

        private void paint(Pointer.Void hWndBtn) {
            Pointer.Void hDC = new Pointer.Void();
            Pointer ps = new Pointer(new PAINTSTRUCT());
            Pointer.Void imageList = owner.getHImageList();
            int index = getID(hWndBtn);

            // Door: control ID 10 draws image 0 of the large list, or 1 while pressed.
            if (index == 10) { // door
                imageList = owner.getHImageListLarge();
                index = 0;
            } else if (index == 4 && owner.playing) { // play shows pause
                index = 6;
            }
            if (pressed == hWndBtn.getValue()) {
                // Example: play pressed while playing draws image 6 + 1 = 7.
                index++;
            }
            // BeginPaint fills ps and validates the update region; EndPaint must get the same ps.
            beginPaint.invoke(hDC, hWndBtn, ps);
            // Drawn at 0,0 with style 0, ILD_NORMAL.
            imageList_Draw.invoke(null, new Argument[] {imageList, new Int(index), hDC, new Int(0), new Int(0), new UInt(0L)});
            endPaint.invoke(null, hWndBtn, ps);
        }

        /** The control ID CDPlayer stores with SetWindowLongA(GWL_ID). */
        private int getID(Pointer.Void hWndBtn) {
            Int32 id = new Int32();
            // GWL_ID reads the control ID that CDPlayer stored on the button.
            getWindowLong.invoke(id, hWndBtn, new Int(CDPConstants.GWL_ID));
            return id.intValue();
        }
    }
}
