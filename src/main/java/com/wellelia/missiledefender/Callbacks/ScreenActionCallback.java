/*
 * Forwards an action code to a screen's doScreenAction. set lets one instance be reused for
 * another screen or action. A null screen makes both doCallback forms do nothing.
 */
package com.wellelia.missiledefender.Callbacks;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Screens.Screen;

public class ScreenActionCallback extends GenericCallback {

	private Screen mScreen;
	private int mAction;
	
	public ScreenActionCallback(Screen actionScreen, int action)
	{
		mScreen = actionScreen;
		mAction = action;
	}
	
	public void set(Screen actionScreen, int action)
	{
		mScreen = actionScreen;
		mAction = action;
	}
	
	public void doCallback() 
	{
		if(mScreen != null)
			mScreen.doScreenAction(mAction);
	}
	
	/**
	 * Ignores the stored mAction and sends the given code instead.
	 */
	public void doCallback(int action) 
	{
		if(mScreen != null)
			mScreen.doScreenAction(action);
	}

}
