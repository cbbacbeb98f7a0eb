/*
 * Drives an ObjScale's base value up to a grow size and then down to a shrink size within one
 * mTimeToFinish span, at one constant speed. activate splits the span at an apex time in
 * proportion to the two distances. update flips the sign of the step once the count passes that
 * apex, and deactivate sets the shrink size exactly. setSize must run before activate.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class ResizeGrowShrinkEffect extends Effect {

	private float mSizeToIncrement;
	private float mGrowSize;
	private float mShrinkSize;
	private ObjScale mTarget;
	private long count = 0;
	private long prevTime = 0;
	private long mApexTime = 0;
	private boolean isShrink = false;
	
	public ResizeGrowShrinkEffect() {
		reset();
		onDuplicateType = Effect.Replace;
	}
	
	public void setOwner(DrawableObject entity)
	{
		mOwner = entity;
	}
	
	public void reset()
	{
		super.reset();
		
		mGrowSize = 0;
		
		mTimeToFinish = 500;
		
		isShrink = false;
	}
	
	public void update()
	{	
		// isShrink makes the flip happen only once; only reset clears it again.
		if(count > mApexTime && !isShrink)
		{
			mSizeToIncrement = mSizeToIncrement * -1;
			isShrink = true;
		}
		if(count >= mTimeToFinish)
		{
			deactivate();
		}else
		{
			long currentTime = TimeSystem.getCurrentTimeMilli();
			long elapse = currentTime - prevTime;			
			long diff = mTimeToFinish - count;
			if(elapse > 20 && diff > 20)
				elapse = 20;
			else if(elapse > diff)
				elapse = diff;
	    
			prevTime = currentTime;
			
			mTarget.setBaseValue(mTarget.getBase() + (mSizeToIncrement * elapse));
			count += elapse;
		}
	}
	
	public void setSize(float shrinkSize, float growSize, ObjScale target)
	{
		mGrowSize = growSize;
		mShrinkSize = shrinkSize;
		mTarget = target;
	}
	
	public void deactivate()
	{
		mTarget.setBaseValue(mShrinkSize);
		super.deactivate();
	}
	
	public void activate()
	{
		mIsActive = true;
		// Example: base 1, grow 2, shrink 1.5 over 500 ms give a path of 1 + 0.5 = 1.5, so 0.003
		// per ms, and an apex of 1 / 1.5 × 500 ≈ 333 ms.
		mSizeToIncrement = (((mGrowSize - mTarget.getBase()) + (mGrowSize - mShrinkSize)) / mTimeToFinish);
		mApexTime = (long)((mGrowSize - mTarget.getBase()) / ((mGrowSize - mTarget.getBase()) + (mGrowSize - mShrinkSize)) * (float)mTimeToFinish);
		count = 0;
		prevTime = TimeSystem.getCurrentTimeMilli();
	}
}
