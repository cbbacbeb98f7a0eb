/*
 * Rocks the owner's rotation between plus and minus vibrationRate each time timer50 fires, until
 * mTimer runs out. activate restarts the timer.
 */
package com.wellelia.missiledefender.Effects;

import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.ObjectRegistry;

public class VibrateEffect extends Effect
{
	public float vibrationRate;
	
	private int direction;
	
	public VibrateEffect()
	{
		super();
		
		reset();
		
		vibrationRate = 0;
		
		direction = 1;
		
		onDuplicateType = Effect.Replace;
	}
	
	public void setVibrationRate(float vibeRate)
	{
		vibrationRate = vibeRate;
	}
	
	public void update()
	{
		mTimer.update();
		if(mTimer.isTimeUp())
			deactivate();
		else if(mOwner != null && ObjectRegistry.timeSystem.timer50.isTimeUp())
		{	
			// Flips each tick; e.g. rate 5 gives -5, 5, -5.
			direction *= -1;
			mOwner.rotation = vibrationRate * direction;
		}
	}
	
	public void deactivate() 
	{
		// Sets rotation to zero rather than to its value before vibrating.
		mOwner.rotation = 0;
		
		super.deactivate();
	}
	
	public void activate() 
	{
		mTimer.reset();
	}
}
