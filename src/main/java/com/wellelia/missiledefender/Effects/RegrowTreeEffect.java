/*
 * Grows the owner's image scale from zero to its base size in steps, one each time timer25 fires,
 * and keeps the owner's bottom on the view's bottom edge. activate captures the end size and step,
 * update adds steps, and deactivate adds any remainder so the total grown equals the end size.
 */
package com.wellelia.missiledefender.Effects;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.ObjScale;

public class RegrowTreeEffect extends Effect{
	private ObjScale mTarget;
	
	private float mCurrentSize;
	private float mEndSize;
	private float mSizeToIncrement;
	private int sign;
	
	public RegrowTreeEffect()
	{
		super();
		
		reset();
		
		onDuplicateType = Effect.Multiple;
		
		sign = 1;
	}
	public void setOwner(DrawableObject owner)
	{
		mOwner = owner;
	}		
	public void reset()
	{
		super.reset();
		mEndSize = 0;
		
		mTimeToFinish = 500;
	}
	
	public void update()
    {
		if(ObjectRegistry.timeSystem.timer25.isTimeUp() && mIsActive)
		{
			// Multiplying by sign makes the stop test work for a negative step too; it stops
			// within 0.001 of the end.
			if((sign * (this.mEndSize - this.mCurrentSize)) <= 0.001f)
			{
				deactivate();
			}
			else
			{
				this.mCurrentSize += this.mSizeToIncrement;
				this.mTarget.addToAdditional(this.mSizeToIncrement);
				
				// Bottom edge is -viewHeight/2, so centring half the scaled height above it keeps
				// the base fixed as the tree grows.
				mOwner.setPosition(mOwner.position.X, -ObjectRegistry.contextParameters.viewHeightInGame / 2 + mOwner.getScaledHalfHeight());
			}
		}
    }
	
	public void deactivate()
	{
		// Makes up float drift, so the total added equals mEndSize exactly.
		this.mTarget.addToAdditional(this.mEndSize - this.mCurrentSize);
		super.deactivate();
	}
	
	public void activate() 
	{
		mEndSize = mOwner.imageScale.getBase();
		mTarget = mOwner.imageScale;
		
		mTimer.reset();
		
		mCurrentSize = 0;
		
		// One step per 25 ms tick; e.g. base 1.0 over 500 gives 20 steps of 0.05.
		mSizeToIncrement =((mEndSize - 0) / (mTimeToFinish / 25));
		
		sign = (int) Math.signum(mSizeToIncrement);
		
		mIsActive = true;
	}

}
