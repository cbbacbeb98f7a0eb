/*
 * When evaluated, runs the stored entity's action, so entity must be set before the event is
 * evaluated.
 */
package com.wellelia.missiledefender.Events;

import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Events.Event;

public class EventReachedDestination extends Event
{
	public Entity entity;
	
    @Override
    public void evaluate()
    {
    	entity.doAction();
    }
    
    @Override
    public void reset()
    {
    }
}
