/*
 * Grows or shrinks the owner's additional image scale toward mScaleFactor times its current effect
 * value and back, repeatCount times, stepping by clamped elapsed time as the other timed effects
 * do. Deactivating resets the owner's image scale, and a second one added to the same owner is
 * discarded.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Utility.TimeSystem;

public class BobbleScaleEffect extends Effect {
	public int repeatCount = 1;
	private int playCount = 1;
	private float mIncrementBy = 0;
	private float mScaleFactor;
	
	private long count = 0;
	private long prevTime = 0;
	
	public BobbleScaleEffect() {
		mTimeToFinish = 450;
		mScaleFactor = 0.5f;
		onDuplicateType = Effect.Return;
	}
	
	public void setScaleFactor(float sf){
		mScaleFactor = sf;
	}
	
	public void update() {
		if(count >= mTimeToFinish)
		{
			// playCount starts at 1 and counts finished phases, so repeatCount 1 ends after two
			// phases (out and back); -1 repeats until deactivated elsewhere.
			if(playCount >= repeatCount*2 && repeatCount != -1)
			{
				deactivate();
				return;
			}
			count = 0;
			playCount++;
			mIncrementBy *= -1;
		}
		long currentTime = TimeSystem.getCurrentTimeMilli();
		long elapse = currentTime - prevTime;
		long diff = mTimeToFinish - count;
		prevTime = currentTime;
		// Steps are at most 20 ms and never run past the phase end: elapse 35 with 50 ms left
		// becomes 20, with 12 ms left it becomes 12.
		if(elapse > 20 && diff > 20)
			elapse = 20;
		else if(elapse > diff)
			elapse = diff;
		else if(diff < 0)
			elapse = 0;
		mOwner.imageScale.addToAdditional(mIncrementBy*elapse);
		count += elapse;
	}
	
	public void deactivate() {
		mOwner.imageScale.reset();
		super.deactivate();
	}
	
	public void activate() {
		float currentSize = mOwner.imageScale.getEffectValue();
		// A current scale of 1.0 with factor 0.5 over 450 ms gives a step of -0.5/450 per
		// millisecond.
		mIncrementBy = ((mScaleFactor*currentSize) - currentSize)/mTimeToFinish;
		count = 0;
		playCount = 1;
		mIsActive = true;
	}
	
	public void reset() {
		repeatCount = 1;
		playCount = 1;
		mIncrementBy = 0;
		mTimeToFinish = 450;
		mScaleFactor = 0.5f;
		super.reset();
	}
}
