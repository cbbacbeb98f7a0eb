/*
 * Recycles one object when evaluated and clears the reference, so a second evaluation does
 * nothing.
 */
package com.wellelia.missiledefender.Events;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Events.Event;

public class EventRecycleObject extends Event
{
	public BaseObject toRemove;
	
    @Override
    public void evaluate()
    {
    	if(toRemove != null)
    	{
    		toRemove.recycle();
    		toRemove = null;
    	}
    }
    
    @Override
    public void reset()
    {
    }
}
