/*
 * Entity list holding a parent's child objects, which can report their count and queue each child
 * for drawing.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Entity.EntityManagerSimple;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class ChildrenManager extends EntityManagerSimple
{
	public ChildrenManager()
	{
		super();
	}
	
	public ChildrenManager(int maxObjects)
	{
		super(maxObjects);
	}
	
	public int size()
	{
		return objs.getCount();
	}
	
	public void scheduleForDraw()
	{
		LinkedListNode current = objs.getRoot();
		LinkedListNode temp;
		DrawableObject obj;
		
		while (current != null)
		{
			obj = (DrawableObject)current.object;
			
			// Next is read before drawing, so the walk goes on even if drawing unlinks the current
			// node.
			temp = current.Next;
			
			if(obj != null)
			{
				obj.scheduleForDraw();
			}
			
			current = temp;
		}
	}
}
