/*
 * A cloud that can follow another cloud's first color and horizontal speed until it gets effects
 * of its own, or until the leader has no effects and follows nothing.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.pixelengine.Entity.Entity;

public class CloudEntity extends Entity {
	public CloudEntity toCopy = null;
	
	public void update() {
		super.update();

		if(toCopy != null )
		{
			color.setColor(0, toCopy.color);
			
			velocity.X = toCopy.velocity.X;
			if(effectCount() > 0 || (toCopy.effectCount() == 0 && toCopy.toCopy == null))
				toCopy = null;
		}
	}
	
	public void collidedBy(Entity collidedWithEntity, byte volumeIndex) {
		
	}
	
	public void reset()
	{
		toCopy = null;
	}
}
