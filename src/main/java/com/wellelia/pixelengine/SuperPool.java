/*
 * Keeps one object pool per class, each tagged with the set ID it was sized under. A pool's
 * starting size comes from the game database's resource count for that set and class, or from a
 * size passed in. When get finds no pool for a class, it creates one of 100 elements under
 * "objectPool". updateToDatabase writes each pool's maxCheckedOut back when it exceeded the
 * starting size, so later runs can start larger.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Utility.BaseObjectPool;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.Collection;
import java.util.Hashtable;

public class SuperPool
{
	public static int objectCount = 0;
	public Hashtable<Class<?>,SuperPoolTuple> superPool;

	public SuperPool()
	{
		superPool = new Hashtable<Class<?>,SuperPoolTuple>();
	}
	
	private class SuperPoolTuple
	{
		public BaseObjectPool<BaseObject>	baseObjectPool;
		public String setID;
		
		public SuperPoolTuple(String pSetID, BaseObjectPool<BaseObject> pBaseObjectPool)
		{
			setID = pSetID;
			baseObjectPool = pBaseObjectPool;
		}
	}
	
	public void allocate(String setID, Class<?> classType)
	{
		// A negative count from the database becomes a size of 0.
		int initialSize = Math.max(ObjectRegistry.gameDatabase.getResourceCount(setID, classType.getSimpleName()),0);
		BaseObjectPool<BaseObject> myPool = new BaseObjectPool<BaseObject>(initialSize, classType);
		SuperPoolTuple sPT = new SuperPoolTuple(setID, myPool);
		// An existing pool for the same class is replaced and dropped.
		superPool.put(classType, sPT);
		DebugLog.w("SuperPool","Allocating " + classType.getSimpleName() + ": " + initialSize);
	}
	
	public void allocate(String setID, Class<?> classType, int pInitialSize)
	{
		BaseObjectPool<BaseObject> myPool = new BaseObjectPool<BaseObject>(pInitialSize, classType);
		SuperPoolTuple sPT = new SuperPoolTuple(setID, myPool);
		superPool.put(classType, sPT);
		DebugLog.w("SuperPool","Allocating " + classType.getSimpleName() + ": " + pInitialSize);
	}
	
	public BaseObject get(Class<?> classType)
	{
		SuperPoolTuple sPT = superPool.get(classType);
		
		// Check to see if the pool was allocated properly at startup.
		// If not, assign temporary pool of 100.
		if(sPT==null)
		{
			DebugLog.e("SuperPool","SuperPool: Pool not found: " + classType.getSimpleName() + ". Pool allocating 100 elements.");
			// Later gets for this class reuse this pool, since it stays in the map.
			allocate("objectPool",classType,100);
			sPT = superPool.get(classType);
		}
		BaseObjectPool<BaseObject> myPool = sPT.baseObjectPool;
		return myPool.get();
	}
	
	public void updateToDatabase(String uniqueID)
	{
		// Update the database to what was used on this runtime.
		Collection<SuperPoolTuple> sPTs = superPool.values();
		
		for(SuperPoolTuple sPT : sPTs)
		{
				BaseObjectPool<BaseObject> pool = sPT.baseObjectPool;
				
				String setID = sPT.setID;
				
				// Only raises the stored count: initialSize 10 with maxCheckedOut 14 writes 14,
				// while 14 with 10 writes nothing.
				if(pool.initialSize<pool.maxCheckedOut)
					ObjectRegistry.gameDatabase.setResourceCount(setID,pool.mType.getSimpleName(),pool.maxCheckedOut);
				
				// Logs only pools that handed out at least one object.
				if(pool!=null && pool.maxCheckedOut>0)
				{
					DebugLog.w("MyObjectPoolWrapper","" + pool.mType.getSimpleName() + ": " + pool.maxCheckedOut + "/" + pool.getCapacity());
				}
		}
	}

	public void clear()
	{
		// After this, each get allocates a fresh 100-element pool.
		superPool.clear();
	}
}
