/*
 * Drives the owner toward a 3D target by setting its velocity, not its position. Once the target
 * lies closer than the next position, it snaps the owner onto the target, stops it, runs the
 * optional callback and recycles itself.
 */
package com.wellelia.pixelengine.AI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Utility.Vector3;

public class ActionMovToPosVelocity extends AIAction
{
	private static Vector3 v = new Vector3();
	private Vector3 target = new Vector3();
	private float mSpeed;
	private boolean targetChanged = false;
	private GenericCallback mCallback;
	
	@Override
	public void execute()
	{
		float targetDistance = Vector3.getDistanceSquare(mOwner.position, target);
		float nextPosDistance = Vector3.getDistanceSquare(mOwner.position, mOwner.nextPosition);
		
		// Velocity is recomputed only after setTarget, so each new target costs one direction
		// calculation.
		if (targetChanged) {
			v = Vector3.calcDirVector(mOwner.position, target, v);
			v = v.getUnitVector(v);
			
			mOwner.velocity.X = v.X * mSpeed;
			mOwner.velocity.Y = v.Y * mSpeed;
			mOwner.velocity.Z = v.Z * mSpeed;
			
			targetChanged = false;
		}
		
		// Squared distances compare directly. Arrival means the next step would go past the
		// target.
		if (targetDistance < nextPosDistance)
		{
			mOwner.removeAIAction(this);
			mOwner.position.setVector(target);
			
			if (mCallback != null)
			{
				mCallback.doCallback();
			}
			mOwner.velocity.Z = 0;
			mOwner.velocity.Y = 0;
			mOwner.velocity.X = 0;
			recycle();
		}
	}
	
	public void setCallback(GenericCallback cb)
	{
		mCallback = cb;
	}
	
	public void setSpeed(float speed)
	{
		mSpeed = speed;
	}
	
	public void setTarget(Vector3 target)
	{
		setTarget(target.X, target.Y, target.Z);
	}
	
	public void setTarget(float x, float y, float z) {
		target.setVector(x, y, z);
		targetChanged = true;
	}
}
