/*
 * Turns the owner by incrementalDegree each time timer100 fires. activate must run after
 * setRotationRate, since it derives the step from that rate.
 */
package com.wellelia.missiledefender.Effects;

import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.ObjectRegistry;

public class RotateEffect extends Effect
{
	public float rotationRate;
	
	private float incrementalDegree;
	
	public RotateEffect()
	{
		super();
		
		reset();
		
		rotationRate = 0;
		
		onDuplicateType = Effect.Replace;
	}
	
	public void setRotationRate(float rotateRate)
	{
		rotationRate = rotateRate;
	}
	
	public void update()
	{
		if(mOwner != null && ObjectRegistry.timeSystem.timer100.isTimeUp())
		{
			mOwner.rotation += incrementalDegree;
			//Don't want just to keep growing
			mOwner.rotation %= 360;
		}
	}
	
	public void activate() 
	{
		// E.g. a rate of 360 gives 3.6 degrees per tick.
		incrementalDegree = rotationRate / 100;	
	}
}
