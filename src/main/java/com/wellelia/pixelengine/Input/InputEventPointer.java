/*
 * A pointer event with down, up and origin positions and a state, which InputSystem fills in per
 * frame. The event starts as UpEvent, and duration is not set here.
 */
package com.wellelia.pixelengine.Input;

import com.wellelia.pixelengine.Utility.Vector2;

public class InputEventPointer extends InputEvent {
    public enum InputState { UpEvent, DownEvent, MoveEvent}
    public Vector2 down = new Vector2();
    public Vector2 up = new Vector2();
    public Vector2 origin = new Vector2();
    public InputState state = InputState.UpEvent;
    public long duration;

    public InputEventPointer() {
        type = InputEventType.TouchPointer;
    }
}
