/*
 * Keeps Actions in a pooled linked list and updates each one once per call. add links the action
 * back to this manager and activates it.
 */
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class ActionManager 
{
	public BaseObjectLinkedList poolableObjects;
	
	public ActionManager() {
		poolableObjects = new BaseObjectLinkedList();
	}
	
	public ActionManager(DrawableObject owner, int maxCount) {
		poolableObjects = new BaseObjectLinkedList(maxCount);
	}

	public BaseObject add(Action action) 
	{	
		action.setOwner(this);
		poolableObjects.add(action);
		action.activate();
		return action;
	}
	
	public int getCount() {
		return poolableObjects.getCount();
	}
	
	public void update() 
	{	
		Action currentAction;
		for (LinkedListNode walker = poolableObjects.getRoot(); walker != null; walker = walker.Next)
		{
			currentAction = (Action)walker.object;
			currentAction.update();
		}
	}
	
	/**
	 * When an action that is still attached deactivates, it calls back into this method. That
	 * inner call finds mIsActive already false and only removes the action from the list.
	 */
	public void remove(Action action) {
		action.deactivate();
		poolableObjects.remove(action);
	}
	
	public void recycle() {
		Action action;
		for (LinkedListNode walker = poolableObjects.getRoot(); walker != null; walker = walker.Next)
		{
			action = (Action)walker.object;
			// Deactivating each action first lets its callback fire before the list is recycled.
			action.deactivate();
		}
		
		poolableObjects.recycle();
	}
}
