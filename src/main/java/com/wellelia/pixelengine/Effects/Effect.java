/*
 * Base for timed effects attached to a DrawableObject. Subclasses set a duration and a duplicate
 * rule, activate captures starting state, update is called repeatedly, and deactivate detaches the
 * effect from its owner, fires the callback and recycles it.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.Timer;

public abstract class Effect extends BaseObject{
	// what EffectManager.add does when an effect of the same class is already there
	public static final byte Multiple = 0, Extend = 1, Replace = 2, Return = 3;
	protected long mTimeToFinish = 5000;
	protected boolean mIsActive;
	protected GenericCallback callback;
	protected DrawableObject mOwner;
	protected byte onDuplicateType;
	
	protected Timer	mTimer = new Timer(0);
	
	/**
	 * Clears timer, callback and owner for reuse; each override of reset shown here calls this
	 * too.
	 */
	public void reset() {
		mTimer.set(0);
		mTimer.reset();
		callback = null;
		mOwner = null;
	}
	
	public void setOwner(DrawableObject owner) {
		mOwner = owner;
	}
	
	public DrawableObject getOwner() {
		return mOwner;
	}
	
	public boolean isActive() {
		return mIsActive;
	}
	
	public void setTimeToFinish(long millis) {
		mTimeToFinish = millis;
	}
	
	public byte getOnDuplicateType() {
		return onDuplicateType;
	}
	
	public void setCallback(GenericCallback cb) {
		callback = cb;
	}
	
	public void deactivate() {
		// Only the first call after activation detaches, fires the callback and recycles; later
		// calls do nothing here.
		if(mIsActive)
		{
			mIsActive = false;
			if(mOwner != null) {
				mOwner.removeEffect(this);
				mOwner = null;
			}
			if(callback != null)
			{
				callback.doCallback();
				// Cleared after firing so a reused effect does not fire it again unless a callback
				// is set anew.
				callback = null;
			}
			
			recycle();
		}
	}
	
	public void activate() {
		mIsActive = true;
	}
	
	public abstract void update();
}
