/*
 * Turns a DrawableObject's rotation toward an end angle at a constant rate per millisecond, using
 * 20 ms-capped steps. activate uses the owner when no target was given and works out the rate from
 * the current rotation.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class RotateEffect extends Effect{

	private DrawableObject mTarget;
	private float mSizeToIncrement;
	private float mEndRotation;
	private long count = 0;
	private long prevTime = 0;
	
	public boolean isInfinite;
	
	public RotateEffect() {
		reset();
		onDuplicateType = Effect.Multiple;
		isInfinite = false;
	}
	
	public void setOwner(DrawableObject entity)
	{
		mOwner = entity;
	}	
	
	public void reset()
	{
		super.reset();
		
		mEndRotation = 0;
		
		mTimeToFinish = 500;
	}
	
	public void update()
	{
		if(count >= mTimeToFinish)
		{
			// With isInfinite set, the count restarts at 0 and rotation keeps growing at the same
			// rate, never snapping to mEndRotation. Otherwise the angle is set exactly and the
			// effect ends.
			if(!isInfinite)
			{
			deactivate();
			return;
			}else
			{
				count = 0;
			}
		}
		long currentTime = TimeSystem.getCurrentTimeMilli();
		long elapse = currentTime - prevTime;			
		long diff = mTimeToFinish - count;
		if(elapse > 20 && diff > 20)
			elapse = 20;
		else if(elapse > diff)
			elapse = diff;
    
		prevTime = currentTime;
		
		mTarget.rotation += (mSizeToIncrement * elapse);
		count += elapse;
		
	}
	
	public void setEndRotation(float endSize, DrawableObject target)
	{
		mEndRotation = endSize;
		mTarget = target;
	}
	
	/**
	 * Changes only the end angle; the target stays as it was, or falls back to the owner in
	 * activate.
	 */
	public void setEndRotation(float endSize)
	{
		mEndRotation = endSize;
	}
	
	public void deactivate()
	{
		mTarget.rotation = mEndRotation;
		super.deactivate();
	}
	
	public void activate()
	{
		if(mTarget == null)
		{
			mTarget = mOwner;
		}
		mIsActive = true;
		mSizeToIncrement = (mEndRotation - mTarget.rotation) / mTimeToFinish;
		count = 0;
		prevTime = TimeSystem.getCurrentTimeMilli();
	}

}
