/*
 * Base spawner holding two counters; notifyRecycle lowers the in-game count.
 */
package com.wellelia.pixelengine.Spawner;

public abstract class Spawner
{	
	public int inGameCount = 0;
	public int spawnCount = 0;
	
	public void notifyRecycle()
	{
		inGameCount--;
	}
}
