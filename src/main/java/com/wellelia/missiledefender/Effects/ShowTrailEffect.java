/*
 * Leaves a trail behind the owner by spawning a trail piece every distanceThreshold units of
 * travel since the last recorded position. activate must record the start position first, or the
 * first update measures from the origin. Distance below the threshold builds up over frames until
 * a piece is spawned.
 */
package com.wellelia.missiledefender.Effects;

import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.Utility.Vector3;

public class ShowTrailEffect extends Effect {
	
	public float distanceThreshold = 15;
	public long trailTime;
	
	private Vector3 previousPosition;
	private Vector3 workingPosition;
	private Vector3 unitVector;
	
	private int color;
	
	public ShowTrailEffect(){
		super();
		
		reset();
		
		previousPosition = new Vector3();
		workingPosition = new Vector3();
		unitVector = new Vector3();
		
		onDuplicateType = Effect.Replace;
		
		color = -1;
	}
	
	public void setColor(int color)
	{
		this.color = color;
	}
	
	public void setTrailTime(long time)
	{
		trailTime = time;
	}
	
	public void update()
	{
		if(mOwner != null)
		{
			float distanceRemaining = Vector3.getDistance(previousPosition, mOwner.position);
			workingPosition.setVector(previousPosition);
			
			// Unit vector between the two positions, scaled by the threshold to place each piece.
			Vector3.calcDirUnitVector(mOwner.position, previousPosition, unitVector);
			
			while(distanceRemaining > distanceThreshold)
			{
				// Only X and Y advance; the pieces keep the Z of the previous position.
				workingPosition.add(unitVector.X * distanceThreshold, unitVector.Y * distanceThreshold, 0);
				
				SuperSpawner.trailSpawner.spawnTrail(workingPosition, trailTime, color);
				
				distanceRemaining -= distanceThreshold;
				
				// Whole pieces only: moving 40 with threshold 15 spawns pieces at 15 and 30, then
				// previous jumps to the owner, dropping the leftover 10.
				previousPosition.setVector(mOwner.position); //reset previous position
			}
		}
	}
	
	public void activate()
	{
		//Set previous last known position when effect is activated
		if(mOwner != null)
			previousPosition.setVector(mOwner.position);
	}
}
