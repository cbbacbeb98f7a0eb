/*
 * Pulses the owner's base image scale between its value at activation and mEndSize, reversing
 * direction every mTimeToFinish milliseconds with no end of its own; deactivate puts back the
 * recorded base size. A second one added to the same owner is discarded.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Utility.TimeSystem;

public class PulseEffect extends Effect {
	private float mSizeToIncrement, originalSize;
	private long count = 0;
	private long prevTime = 0;
	
	private float mEndSize;
	
	public PulseEffect() {
		mTimeToFinish = 450;
		onDuplicateType = Effect.Return;
	}
	
	public void setScaleFactor(float sf){
		mEndSize = sf;
	}
	
	public void update() {
		if(count >= mTimeToFinish)
		{
			count = 0;
			mSizeToIncrement = -mSizeToIncrement;
		}
		long currentTime = TimeSystem.getCurrentTimeMilli();
		long elapse = currentTime - prevTime;
		long diff = mTimeToFinish - count;
		if(elapse > 20 && diff > 20)
			elapse = 20;
		else if(elapse > diff)
			elapse = diff;
		prevTime = currentTime;
		mOwner.imageScale.setBaseValue(mOwner.imageScale.getBase()+mSizeToIncrement*elapse);
		count += elapse;
	}
	
	public void deactivate() {
		mOwner.imageScale.setBaseValue(originalSize);
		super.deactivate();
	}
	
	public void activate() {
		mIsActive = true;
		prevTime = TimeSystem.getCurrentTimeMilli();
		count = 0;
		// Base 1.0 to end 1.5 over 450 ms gives about 0.0011 per millisecond.
		mSizeToIncrement = (mEndSize - mOwner.imageScale.getBase()) / mTimeToFinish;
		// Recorded from the same base the step uses, so deactivate can put it back.
		originalSize = mOwner.imageScale.getBase();
	}
	
	public void reset() {
		mTimeToFinish = 450;
		super.reset();
	}
}
