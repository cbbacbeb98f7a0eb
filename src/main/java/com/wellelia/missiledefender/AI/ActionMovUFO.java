/*
 * Moves a UFO entity toward a target point at a fixed speed, and slows it to a sideways drift
 * while the UFO is flagged as damaged. setOwner must run before execute, because execute reads the
 * damage flag through the ufo field. setTarget marks the heading as stale, and the next undamaged
 * execute turns it into a velocity. When the target comes within one step, the action removes
 * itself, snaps the owner onto the target, fires the callback, stops the owner and recycles.
 */
package com.wellelia.missiledefender.AI;

import com.wellelia.missiledefender.Entity.UFOEntity;
import com.wellelia.pixelengine.AI.AIAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Vector3;

public class ActionMovUFO extends AIAction
{
	private Vector3 target = new Vector3();
	private float mSpeed;
	private boolean targetChanged = false;
	private GenericCallback mCallback;
	
	/**
	 * Static, so every instance shares this scratch vector; it holds a direction only while one
	 * execute call is running.
	 */
	private static Vector3 dirVector = new Vector3();
	
	private UFOEntity ufo;
	
	public void setOwner(Entity owner)
	{
		super.setOwner(owner);
		if(mOwner instanceof UFOEntity)
			ufo = (UFOEntity)owner;
	}
	
	/**
	 * Damage pause of 250; when it ends, targetChanged forces the heading to be recomputed, since
	 * the drift replaced the velocity.
	 */
	private Timer damagePause = new Timer(250);
	
	public void execute()
	{		
		if(ufo.isDamaged)
		{
			damagePause.update();
			ufo.velocity.setVector(mSpeed * .35f, 0, 0);
			
			
			if(damagePause.isTimeUp())
			{
				damagePause.reset();
				ufo.isDamaged = false;
				targetChanged = true;
			}
		}
		else
		{
			
			// Squared distances are enough for a comparison and skip the square root.
			float distanceToTarget = Vector3.getDistanceSquare(mOwner.position, target);
			float distanceToNext = Vector3.getDistanceSquare(mOwner.position, mOwner.nextPosition);
			
			if(targetChanged)
			{
				dirVector = Vector3.calcDirVector(mOwner.position, target, dirVector);
				dirVector = dirVector.getUnitVector(dirVector);

				mOwner.velocity.X = dirVector.X * this.mSpeed;
				mOwner.velocity.Y = dirVector.Y * this.mSpeed;
				mOwner.velocity.Z = dirVector.Z * this.mSpeed;
				targetChanged = false;
			}

			// If the target is nearer than the next predicted position, the next move would
			// overshoot; e.g. next is 5 away (25) and target 3 away (9), so 9 < 25 and the owner
			// snaps to the target.
			if(distanceToTarget < distanceToNext)
			{
				mOwner.removeAIAction(this);
				mOwner.position.setVector(target);
				// The position is already snapped here, so the callback sees the owner on the
				// target.
				if(mCallback != null)
					mCallback.doCallback();
				
				mOwner.velocity.Z = 0;
				mOwner.velocity.Y = 0;
				mOwner.velocity.X = 0;
				recycle();
			}
		}
	}
	
	public void setCallback(GenericCallback pCallback)
	{
		mCallback = pCallback;
	}
	
	public void setSpeed(float speedInPixelsPerSecond)
	{
		mSpeed = speedInPixelsPerSecond;
	}
	
	public void setTarget(Vector3 targetPoint)
	{
		setTarget(targetPoint.X, targetPoint.Y, targetPoint.Z);
	}
	
	public void setTarget(float targetX, float targetY, float targetZ)
	{
		target.setVector(targetX, targetY, targetZ);
		targetChanged = true;
	}
}
