/*
 * Holds an entity's AI actions in a pooled linked list and runs them in list order on each update.
 * Every action added here gets this manager's owner entity before it is stored.
 */
package com.wellelia.pixelengine.AI;

import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class AIManager
{
	private Entity mOwner;
	public BaseObjectLinkedList poolableObjects;
	
	public AIManager(Entity owner)
	{
		poolableObjects = new BaseObjectLinkedList();
		mOwner = owner;
	}
	
	public AIManager(Entity owner, int capacity)
	{
		poolableObjects = new BaseObjectLinkedList(capacity);
		mOwner = owner;
	}

	public void update()
	{
		AIAction action;
		for (LinkedListNode walker = poolableObjects.getRoot(); walker != null; walker = walker.Next)
		{
			action = (AIAction)walker.object;
			action.execute();
			
			// A blocking action still runs, but it ends the pass, so actions after it are skipped
			// until it stops blocking or is removed.
			if (action.isBlocking())
			{
				return;
			}
		}
	}
	
	public void add(AIAction action)
	{
		// Null actions are ignored rather than stored.
		if (action == null) {
			return;
		}
		
		action.setOwner(mOwner);
		poolableObjects.add(action);
	}
	
	public void recycle() {
		poolableObjects.recycle();
	}
	
	public void remove(AIAction action) {
		poolableObjects.remove(action);
	}
}
