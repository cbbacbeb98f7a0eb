/*
 * Button that runs its callback either on press-down or on a release inside its bounds, chosen by
 * setTriggerOnButtonDown; release is the default. ButtonUI's update calls onButtonDown and
 * onButtonPressReady, and doCallback runs the callback and then plays the sound if one is set.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;

public class ButtonCallback extends ButtonUI
{
	GenericCallback callback;
	private boolean triggerOnDown;
	
	public ButtonCallback()
	{
		scrollFactor = 1;
		isPressable = true;
		triggerOnDown = false;
	}
	
	public ButtonCallback(int posX, int posY)
	{
		scrollFactor = 1;
		isPressable = true;
		setPosition(posX,posY);
	}
	
	public void setTriggerOnButtonDown(boolean onDown)
	{
		triggerOnDown = onDown;
	}
	
	public void setCallback(GenericCallback callback)
	{
		this.callback = callback;
	}
	
	public void doCallback()
	{
		if (callback != null)
		{
			callback.doCallback();
			// The sound plays only when a callback exists, so a button without a callback stays
			// silent.
			if (sound!=null) ObjectRegistry.soundSystem.play(sound, false);
		}
	}
	
	@Override
	public void onButtonDown()
	{
		if (triggerOnDown) 
		{
			doCallback();
			setImage(mStateImages[ButtonState.UP.ordinal()]);
		}
	}
	
	@Override
	public void onButtonPressReady()
	{
		if (!triggerOnDown) doCallback();
		if (mCurrentState == ButtonState.UP) setImage(mStateImages[ButtonState.UP.ordinal()]);
	}

	@Override
	public void onButtonReleaseReady() {}

	@Override
	public void onButtonReleaseInactive() {}

	@Override
	public void onButtonPressInactive() {}

}
