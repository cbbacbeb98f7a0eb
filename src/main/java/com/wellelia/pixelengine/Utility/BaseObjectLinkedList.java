/*
 * Extends the pooled linked list with a teardown that empties it and recycles each non-null
 * BaseObject it held, after detaching that object from its manager.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

public class BaseObjectLinkedList extends LinkedList<BaseObject>
{
	public BaseObjectLinkedList() { super(); }
	public BaseObjectLinkedList(int size) { super(size); }

	
	public void recycle()
	{
		BaseObject obj;
		LinkedListNode objNode;
		LinkedListNode nextObjNode;

		objNode = getRoot();
		while(objNode != null)
		{
			obj = (BaseObject)objNode.object;
			// Next is read before remove, because removing the node clears its links and returns
			// it to the node pool.
			nextObjNode = objNode.Next;
			remove(objNode);
			objNode = nextObjNode;
			if(obj != null)
			{
				obj.mManager = null;
				obj.recycle();
			}
		}

		mRoot = null;
		mEndNode = null;
	}
}
