/*
 * Adds a fixed force, set by setMovement, to the owner's force on every execute, so the push is
 * applied again each tick rather than set once.
 */
package com.wellelia.missiledefender.AI;

import com.wellelia.pixelengine.AI.AIAction;
import com.wellelia.pixelengine.Utility.Timer;

public class MoveInLineAction extends AIAction {
	
	private Timer mLifeTime = new Timer(1600);
	private float forceX = 0;
	private float forceY = 0;
	
	public void setMovement(float x, float y)
	{
		forceX = x;
		forceY = y;
	}
	
	public void reset()
	{
		super.reset();
		mLifeTime.reset();
	}
	
	public void execute() {
		mOwner.force.X += forceX;
		mOwner.force.Y += forceY;
	}

}
