/*
 * Queues a reached-destination event for its owner when fired. setOwner must come first, or the
 * event carries a null entity. The event comes from the shared pool, not from new.
 */
package com.wellelia.missiledefender.Callbacks;

import com.wellelia.missiledefender.Events.EventReachedDestination;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.ObjectRegistry;

public class ReachDestinationCallback extends GenericCallback{
	private Entity mOwner;
	
	public void setOwner(Entity owner)
	{
		mOwner = owner;
	}
	
	@Override
	public void doCallback() {
		// The cast relies on the pool returning an instance of the requested class.
		EventReachedDestination gameEvent = (EventReachedDestination)ObjectRegistry.superPool.get(EventReachedDestination.class);
		gameEvent.entity = this.mOwner;
		ObjectRegistry.eventManager.add(gameEvent);
	}

}
