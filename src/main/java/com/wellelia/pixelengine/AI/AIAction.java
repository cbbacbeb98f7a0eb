/*
 * Base for one AI step of an entity: the owner is attached before execute runs, and the blocking
 * flag tells the runner whether later steps should wait.
 */
package com.wellelia.pixelengine.AI;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Entity.Entity;

public abstract class AIAction extends BaseObject
{
	protected boolean mIsBlocking;
	protected Entity mOwner;
	
	public boolean isBlocking () {
		return mIsBlocking;
	}
	
	public void setIsBlocking (boolean isBlocking) {
		mIsBlocking = isBlocking;
	}
	
	public void setOwner(Entity owner) {
		mOwner = owner;
	}
	
	public abstract void execute();
	
	@Override
	public void reset() {
		mIsBlocking = false;
		mOwner = null;
	}
	
	/**
	 * A positive force sets horzFlip and a negative one clears it. Zero force leaves it as it was.
	 */
	public void setHorzFlipByForce(float xForce) {
		if (xForce > 0) {
			mOwner.horzFlip = true;
		} else if (xForce < 0) {
			mOwner.horzFlip = false;
		}
	}
}
