/*
 * Moves the owner toward a target so the trip takes about the set duration. Speed is fixed from
 * the remaining distance on the first execute, and each call moves position by velocity times
 * elapsed time.
 */
package com.wellelia.pixelengine.AI;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Vector2;

public class ActionMovToPosTime extends AIAction
{
	private static Vector2 v = new Vector2();
	private float moveX = 0;
	private float moveY = 0;
	private Vector2 target = new Vector2();
	private float speed = 0;
	private float duration = 0;
	private boolean targetReached = false;
	
	@Override
	public void execute() {
		// Example: distance 100 and duration 2000 give a speed of 0.05 per elapsed-time unit. It
		// is kept until reset zeroes it.
		if (speed == 0) {
			speed = Vector2.getDistance(target, mOwner.position) / duration;
		}
		
		if (targetReached)
		{
			mOwner.position.X = target.X;
			mOwner.position.Y = target.Y;
			mOwner.velocity.X = 0;
			mOwner.velocity.Y = 0;
			mOwner.removeAIAction(this);
			recycle();
			return;
		}
		
		// The direction is re-aimed only when the shared timer100 fires. Between firings, moveX
		// and moveY keep their last values.
		if (ObjectRegistry.timeSystem.timer100.isTimeUp()) {
			v = Vector2.calcDirVector(mOwner.position, target, v);
			v = v.getUnitVector(v);
			
			moveX = v.X * speed;
			moveY = v.Y * speed;
		}
		
		mOwner.position.X += moveX * TimeSystem.ElapsedTime;
		mOwner.position.Y += moveY * TimeSystem.ElapsedTime;
		
		v.X = mOwner.position.X + moveX * TimeSystem.ElapsedTime;
		v.Y = mOwner.position.Y + moveY * TimeSystem.ElapsedTime;
		float nextDistance = Vector2.getDistance(target, v);
		
		// If one more step would not bring the owner closer, the target counts as reached. The
		// snap and removal happen on the next execute.
		if (Vector2.getDistance(target, mOwner.position) < nextDistance) {
			targetReached = true;
		}
	}
	
	public void setTarget(float x, float y) {
		target.X = x;
		target.Y = y;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void reset() {
		speed = 0;
		duration = 0;
		targetReached = false;
	}
}
