/*
 * Queues Event objects in a BaseObjectLinkedList and drains it on update, evaluating and recycling
 * each one. add appends and addToFront pushes ahead of the rest.
 */
package com.wellelia.pixelengine.Events;

import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class EventManager {
	
	private static final int MAX_DEFAULT = 1024;
	public BaseObjectLinkedList eventsList;	
	
	public EventManager() {
		
		eventsList = new BaseObjectLinkedList( MAX_DEFAULT );
	}
	
	public EventManager( int maxEvents ) {
		
		eventsList = new BaseObjectLinkedList( maxEvents );
	}
	
	public void update() 
	{

		// The root is re-read after each event rather than following Next, so events queued during
		// evaluate run in this same call.
		LinkedListNode walker = eventsList.getRoot();
		
		while( walker != null ) 
		{
			Event event = (Event) eventsList.pop();
			if (event != null)
			{
				event.evaluate();
				event.recycle();
			}

			walker = eventsList.getRoot();
		}
	}
	
	public void recycle() {

		eventsList.recycle();
	}
	
	public void add( Event object ) 
	{
		eventsList.add( object );
	}
	
	public void addToFront( Event object )
	{
		eventsList.push( object );
	}
	
	
	public void remove( Event object ) 
	{
		eventsList.remove( object );
		// Removed events are recycled, so the caller must not reuse them.
		object.recycle();
	}
}
