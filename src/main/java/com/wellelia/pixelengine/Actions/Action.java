/*
 * Base for timed actions held by an ActionManager. The manager attaches and activates them,
 * subclasses advance mTimer in update, and deactivate detaches the action, fires its callback once
 * and recycles it.
 */
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Utility.Timer;

public abstract class Action extends BaseObject
{
	public static byte Delay = 0;
	public static byte Repeat = 1;
	
	protected Timer mTimer = new Timer(0);
	protected long mTimeToFinish = 5000;
	protected byte onDuplicateType;
	protected boolean mIsActive;
	
	protected ActionManager manager;
	protected GenericCallback callback;
	
	public abstract void update();
	
	public void reset() {
		mTimer.set(0);
		mTimer.reset();
		callback = null;
		manager = null;
	}
	
	public void setOwner(ActionManager manager) {
		this.manager = manager;
	}
	
	public ActionManager getManager() {
		return manager;
	}
	
	public boolean isActive() {
		return mIsActive;
	}
	
	public Timer getTimer() {
		return mTimer;
	}
	
	/**
	 * Also loads the timer, so the new time takes effect at once.
	 */
	public void setTimeToFinish(long newVal) {
		mTimeToFinish = newVal;
		mTimer.set(mTimeToFinish);
	}
	
	public byte getOnDuplicateType() {
		return onDuplicateType;
	}
	
	public void setCallback(GenericCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * The mIsActive guard turns repeat calls into no-ops. The manager and callback are cleared
	 * before recycle so neither is reused.
	 */
	public void deactivate() {
		if (mIsActive) 
		{
			mIsActive = false;
			if (manager != null) {
				manager.remove(this);
				manager = null;
			}
			
			if (callback != null) {
				callback.doCallback();
				callback = null;
			}
			
			this.recycle();
		}
	}
	
	public void activate() {
		mIsActive = true;
	}
}
