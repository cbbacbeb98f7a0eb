/*
 * Animates an ObjScale's base value in a straight line, from its value at activation to an end
 * size, over mTimeToFinish milliseconds (500 after reset). setEndSize must run before activate,
 * which works out a step per millisecond. Each update then moves by real elapsed time, at most 20
 * ms per call. Once the count reaches the total, deactivate sets the target to the exact end size.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class ResizeGrowFloatEffect extends Effect{

	private float mSizeToIncrement;
	private float mEndSize;
	private ObjScale mTarget;
	private long count = 0;
	private long prevTime = 0;
	
	public ResizeGrowFloatEffect() {
		reset();
		onDuplicateType = Effect.Multiple;
	}
	
	public void setOwner(DrawableObject entity)
	{
		mOwner = entity;
	}
	
	public void reset()
	{
		super.reset();
		
		mEndSize = 0;
		
		mTimeToFinish = 500;
	}
	
	public void update()
	{	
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
	
	public void setEndSize(float endSize, ObjScale target)
	{
		mEndSize = endSize;
		mTarget = target;
	}
	
	public void deactivate()
	{
		mTarget.setBaseValue(mEndSize);
		super.deactivate();
	}
	
	public void activate()
	{
		mIsActive = true;
		// Example: base 1, end 2 and 500 ms give 0.002 per ms, so a 20 ms step adds 0.04.
		mSizeToIncrement = (mEndSize - mTarget.getBase()) / mTimeToFinish;
		count = 0;
		prevTime = TimeSystem.getCurrentTimeMilli();
	}
}
