package com.wellelia.pixelengine.Entity;

public class EnvironmentalEntity	extends Entity
{
	
	/**
	 * Collisions are ignored. Subclasses override this to react.
	 */
	@Override
	public void collidedBy(Entity other, byte lineNum)
	{
		// Do nothing by default
	}
}
