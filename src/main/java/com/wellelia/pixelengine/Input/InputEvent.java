/*
 * Base class for queued input events. It has a type tag and an update count that InputSystem
 * raises each frame to age events out; reset clears the count.
 */
package com.wellelia.pixelengine.Input;

import com.wellelia.pixelengine.BaseObject;

public abstract class InputEvent extends BaseObject {

    public enum InputEventType { TouchPointer, KeyDown }
    public InputEventType type;
    public byte updateCount = 0;

    @Override
    public void reset() {
        updateCount = 0;
    }

}
