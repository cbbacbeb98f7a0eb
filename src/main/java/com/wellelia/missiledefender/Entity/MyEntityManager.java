/*
 * Keeps the game's objects in nine typed lists and runs each frame's update, collision and draw
 * passes over them. add and remove choose a list by the object's class, by a missile's isEnemy
 * flag, or by the Z coordinate for plain drawables, and set or clear the object's mManager
 * back-reference. update walks the lists in a fixed order and also tests enemy missiles and UFOs
 * against explosions and enemy missiles against buildings; scheduleForDraw walks the lists in a
 * different fixed order. add, remove, update and scheduleForDraw are synchronized on this manager,
 * so an add from another thread waits until a running pass ends.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Physics.CollisionManager;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.ObjectManager;

public class MyEntityManager extends ObjectManager {
	
	/**
	 * Capacity given to every list by the no-argument constructor.
	 */
	private static final int MAX_DEFAULT = 100;
	
	/**
	 * Plain drawables with negative Z; updated and scheduled before every other list.
	 */
	public BaseObjectLinkedList environmentList0;
	public BaseObjectLinkedList environmentList1;
	public BaseObjectLinkedList cloudList;
	/**
	 * Plain drawables with positive Z; updated and scheduled after every other list.
	 */
	public BaseObjectLinkedList environmentList2;
	public BaseObjectLinkedList myMissiles;
	public BaseObjectLinkedList enemyMissiles;
	public BaseObjectLinkedList explosions;
	/**
	 * Holds both BuildingEntity and TreeEntity objects; every enemy missile is tested against each
	 * entry here.
	 */
	public BaseObjectLinkedList buildingEntity;
	public BaseObjectLinkedList ufoList;
	
	public MyEntityManager()
	{
		environmentList0 = new BaseObjectLinkedList(MAX_DEFAULT);
		environmentList1 = new BaseObjectLinkedList(MAX_DEFAULT);
		cloudList = new BaseObjectLinkedList(MAX_DEFAULT);
		environmentList2 = new BaseObjectLinkedList(MAX_DEFAULT);
		myMissiles = new BaseObjectLinkedList(MAX_DEFAULT);
		enemyMissiles = new BaseObjectLinkedList(MAX_DEFAULT);
		explosions = new BaseObjectLinkedList(MAX_DEFAULT);
		buildingEntity = new BaseObjectLinkedList(MAX_DEFAULT);
		ufoList = new BaseObjectLinkedList(MAX_DEFAULT);
	}
	
	/**
	 * The two background lists are fixed at 10 and 20 entries, so capacity sizes only the other
	 * seven lists.
	 */
	public MyEntityManager(int capacity)
	{
		environmentList0 = new BaseObjectLinkedList(10);
		environmentList1 = new BaseObjectLinkedList(20);
		environmentList2 = new BaseObjectLinkedList(capacity);
		myMissiles = new BaseObjectLinkedList(capacity);
		enemyMissiles = new BaseObjectLinkedList(capacity);
		explosions = new BaseObjectLinkedList(capacity);
		buildingEntity = new BaseObjectLinkedList(capacity);
		cloudList = new BaseObjectLinkedList(capacity);
		ufoList = new BaseObjectLinkedList(capacity);
	}
	
	/**
	 * Enemy missiles are moved before their collision tests, and explosions are updated only after
	 * missiles and UFOs have been tested against them, so a hit is judged against each explosion's
	 * state from its last update.
	 */
	public synchronized void update()
	{
		LinkedListNode node = environmentList0.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		// In each loop here, Next is read before update so the walk does not depend on this
    		// node after the object's update, which may take it out of the list.
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    		}
    	}
    	
    	node = cloudList.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    		}
    	}
    	
    	node = environmentList1.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    		}
    	}
    	
    	node = myMissiles.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    		}
    	}
    	
    	node = buildingEntity.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    		}
    	}
    	
    	node = enemyMissiles.getRoot();
    	while(node!=null)
    	{	
    		Entity object = (Entity) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    			
    			LinkedListNode otherNode = explosions.getRoot();
    	    	// The mManager test ends the scan once a hit has taken the missile out of the
    	    	// manager, since remove sets mManager to null; a missile already removed is not
    	    	// tested against further explosions or buildings.
    	    	while(otherNode!=null && object.mManager != null)
    	    	{	
    	    		Entity otherObject = (Entity) otherNode.object;
    	    		otherNode = otherNode.Next;

    	    		if (CollisionManager.isCollision(object, otherObject))
    	    		{
    	    			object.collidedBy(otherObject, (byte)0);
    	    		}
    	    	}
    	    	
    	    	otherNode = buildingEntity.getRoot();
    	    	while(otherNode!=null && object.mManager != null)
    	    	{	
    	    		Entity otherObject = (Entity) otherNode.object;
    	    		otherNode = otherNode.Next;

    	    		if (CollisionManager.isCollision(object, otherObject))
    	    		{
    	    			// Roles are swapped here: the building or tree handles the hit, and
    	    			// TreeEntity.collidedBy removes the missile, which stops this loop.
    	    			otherObject.collidedBy(object, (byte)0);
    	    		}
    	    	}
    		}
    	}
    	
    	node = ufoList.getRoot();
    	while(node!=null)
    	{	
    		Entity object = (Entity) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    			
    			LinkedListNode otherNode = explosions.getRoot();
    	    	// There is no mManager test here, so a UFO is checked against every explosion even
    	    	// after one has hit it.
    	    	while(otherNode!=null)
    	    	{	
    	    		Entity otherObject = (Entity) otherNode.object;
    	    		otherNode = otherNode.Next;

    	    		if (CollisionManager.isCollision(object, otherObject))
    	    		{
    	    			object.collidedBy(otherObject, (byte)0);
    	    		}
    	    	}
    		}
    	}
    	
    	node = explosions.getRoot();
    	while(node!=null)
    	{	
    		Entity object = (Entity) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    		}
    	}
    	
    	node = environmentList2.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.update();
    		}
    	}
	}
	
	/**
	 * The order differs from update: buildings and trees come before player missiles, followed by
	 * enemy missiles, UFOs and explosions, with the positive-Z list last.
	 */
	public synchronized void scheduleForDraw()
	{
		LinkedListNode node = environmentList0.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = cloudList.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = environmentList1.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = buildingEntity.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = myMissiles.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = enemyMissiles.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = ufoList.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = explosions.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
    	
    	node = environmentList2.getRoot();
    	while(node!=null)
    	{	
    		DrawableObject object = (DrawableObject) node.object;
    		node = node.Next;
    
    		if (object != null)
    		{
    			object.scheduleForDraw();
    		}
    	}
	}
	
	/**
	 * Passes recycle to all nine lists; unlike add, remove, update and scheduleForDraw, it is not
	 * synchronized.
	 */
	public void recycle()
	{
		environmentList0.recycle();
		environmentList1.recycle();
		environmentList2.recycle();
		myMissiles.recycle();
		enemyMissiles.recycle();
		explosions.recycle();
		buildingEntity.recycle();
		cloudList.recycle();
		ufoList.recycle();
	}
	
	public void clear()
	{
		
	}
	
	/**
	 * Returns false only for null; any other object is stored and true is returned.
	 */
	public synchronized boolean add(BaseObject object)
	{
		if(object == null)
			return false;
		
		// Set before the object is stored, so the collision loops in update treat it as managed.
		object.mManager = this;
    	
		// The class checks run in this order, and the first match picks the list.
		if(object instanceof MissileEntity)
		{
			// isEnemy must hold the same value when remove is called, because remove uses it to
			// choose the list again.
			if(((MissileEntity)object).isEnemy)
				enemyMissiles.add(object);
			else
				myMissiles.add(object);
		} 
		else if(object instanceof UFOEntity)
		{
			ufoList.add(object);
		}
		else if(object instanceof ExplosionEntity)
		{
			explosions.add(object);
		}
		else if(object instanceof BuildingEntity || object instanceof TreeEntity)
		{
			buildingEntity.add(object);
		}
		else if(object instanceof CloudEntity)
		{
			cloudList.add(object);
		}
		else
		{	
			// Any object that matches none of the checks above must be a DrawableObject, or this
			// cast throws ClassCastException.
			DrawableObject dObject = (DrawableObject)object;
			
			// Example: Z of -2 goes to environmentList0, which update and scheduleForDraw handle
			// first; Z of 3 goes to environmentList2, which they handle last.
			if(dObject.position.Z == 0)
				environmentList1.add(dObject);
			else if(dObject.position.Z < 0)
				environmentList0.add(dObject);
			else
				environmentList2.add(dObject);
		}
		
		return true;
	}
	
	public synchronized boolean remove(BaseObject object)
    {
    	if(object == null)
			return false;
    	
		if(object instanceof MissileEntity)
		{
			if(((MissileEntity)object).isEnemy)
				enemyMissiles.remove(object);
			else
				myMissiles.remove(object);
		} 
		else if(object instanceof UFOEntity)
		{
			ufoList.remove(object);
		}
		else if(object instanceof ExplosionEntity)
		{
			explosions.remove(object);
		}
		else if(object instanceof BuildingEntity || object instanceof TreeEntity)
		{
			buildingEntity.remove(object);
		}
		else if(object instanceof CloudEntity)
		{
			cloudList.remove(object);
		}
		else
		{	
			// Z may have changed since add, so the three Z lists are tried in turn, stopping at
			// the first one whose remove returns true.
			if(!environmentList1.remove(object))
			{
				if(!environmentList2.remove(object))
					environmentList0.remove(object);
			}
		}
    	
    	// Cleared even when no list held the object; this null is what ends the enemy-missile
    	// collision scan in update.
    	object.mManager = null;
    	
    	return true;
    }
}
