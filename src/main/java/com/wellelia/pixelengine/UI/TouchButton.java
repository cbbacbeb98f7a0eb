/*
 * Button driven by touch input that, when pressed, runs its assigned callback and then plays its
 * sound if one is set; down, move and touch do nothing, and up releases the move lock.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.TouchableObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;

public class TouchButton extends TouchableObject
{
    protected GenericCallback callback;

    public void setCallback(GenericCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onDown(InputEventPointer input)
    {

    }

    @Override
    public void onMove(InputEventPointer input)
    {

    }

    @Override
    public void onTouch(InputEventPointer input)
    {

    }

    @Override
    public void onUp(InputEventPointer input) {
        isMoveLock = false;
    }

    @Override
    public void onPressed(InputEventPointer input) {
        // The sound plays only when a callback is set, so a button with no callback stays silent
        // when pressed.
        if(callback != null)
        {
            callback.doCallback();
            if(sound != null)
            {
                ObjectRegistry.soundSystem.play(sound, false, 1f, 1f);
            }
        }
    }
}
