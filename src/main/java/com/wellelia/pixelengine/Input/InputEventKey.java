/*
 * A key event that carries a key code and is always tagged KeyDown by its constructor.
 */
package com.wellelia.pixelengine.Input;

public class InputEventKey extends InputEvent {
    public int mKeyCode;

    public InputEventKey(int keyCode) {
        setKey(keyCode);
        type = InputEventType.KeyDown;
    }

    public void setKey(int key) {
        mKeyCode = key;
    }

}
