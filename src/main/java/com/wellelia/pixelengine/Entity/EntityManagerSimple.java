/*
 * Keeps objects in a BaseObjectLinkedList of bounded size (100 by default) and drives them: update
 * walks from the end node back to the root, while scheduleForDraw walks root to end. add and
 * remove set or clear an object's mManager only when the list accepted the change. update,
 * scheduleForDraw, add and remove are synchronized on the manager.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.ObjectManager;

public class EntityManagerSimple extends ObjectManager
{
	
	protected static final int MAX_DEFAULT = 100;

	public BaseObjectLinkedList objs;
	
	public EntityManagerSimple()
	{
		objs = new BaseObjectLinkedList(MAX_DEFAULT);
	}
	
	public EntityManagerSimple(int maxArray)
	{
		objs = new BaseObjectLinkedList(maxArray);
	}
	
	/**
	 * Always run to make sure objects are updated
	 */
	public synchronized void update()
	{	
		LinkedListNode walker;
		
		walker = objs.getEndNode();
		
		while(walker != null)
		{
			DrawableObject entity = (DrawableObject)walker.object;
			// The link is read before the entity runs, so the walk goes on from the node captured
			// beforehand.
			walker = walker.Prev;
			if(entity != null)
			{
				entity.update();
			}
		}
	}
	
	/**
	 * Schedules every object for drawing
	 */
	public synchronized void scheduleForDraw()
	{
		LinkedListNode walker;
		
		walker = objs.getRoot();
		
		while(walker != null)
		{
			DrawableObject entity = (DrawableObject)walker.object;
			walker = walker.Next;
			if(entity != null)
			{
				entity.scheduleForDraw();
			}
		}
	}
	
	public void clear()
	{
		objs.clear();
	}
	
	public void recycle()
	{
		objs.recycle();
	}
	
	public synchronized boolean add(BaseObject object)
	{
		if(objs.add(object))
		{
			object.mManager = this;
			return true;
		}else
			return false;
	}
	
	public synchronized boolean remove(BaseObject object)
	{
		if(objs.remove(object))
		{
			object.mManager = null;
			return true;
		}else
			return false;
	}
}
