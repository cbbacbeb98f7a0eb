/*
 * Watches a cloud each tick and recycles it once X + scaled half width + halfViewWidthInGame is at
 * or below zero. onRight latches when X passes halfViewWidthInGame, so a new back cloud is spawned
 * once each time the cloud moves back below that line.
 */
package com.wellelia.missiledefender.AI;

import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.AI.AIAction;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;

public class CloudAI extends AIAction {
	
	private Timer mLifeTime = new Timer(1600);
	private boolean onRight;
	
	public void reset()
	{
		super.reset();
		mLifeTime.reset();
	}
	
	public void execute() {
		if(mOwner == null)
			return;
		
		if(mOwner.getScaledHalfWidth() + mOwner.position.X + ObjectRegistry.contextParameters.halfViewWidthInGame <= 0)
			mOwner.recycle();
		else{
			if(!onRight && mOwner.position.X > ObjectRegistry.contextParameters.halfViewWidthInGame)
				onRight = true;
			else if(onRight && mOwner.position.X < ObjectRegistry.contextParameters.halfViewWidthInGame)
			{
				SuperSpawner.cloudSpawner.spawnCloudInBack();
				onRight = false;
			}
		}
	}
}
