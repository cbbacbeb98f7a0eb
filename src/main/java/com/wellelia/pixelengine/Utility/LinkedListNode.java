package com.wellelia.pixelengine.Utility;

/**
 * Node for a doubly linked list implementation, holds information about the
 * previous/next nodes and the object contained within the node itself.
 */
public class LinkedListNode
{
	public Object object = null;
	public LinkedListNode Prev = null;
	public LinkedListNode Next = null;

	/**
	 * Joins the neighbours to each other and clears this node. The owning list must fix its root
	 * and end pointers first.
	 */
	protected void remove()
	{
		if (Next != null)
		{
			Next.Prev = Prev;
		}
		if (Prev != null)
		{
			Prev.Next = Next;
		}

		object = null;
		Next = null;
		Prev = null;
	}
	
}
