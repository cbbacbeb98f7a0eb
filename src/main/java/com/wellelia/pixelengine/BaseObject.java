package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Spawner.Spawner;
import com.wellelia.pixelengine.Utility.BaseObjectPool;
import com.wellelia.pixelengine.Utility.ObjectManager;

/**
 * Base objects are used to get a uniqueID, recycling support, and reseting
 *
 */
public abstract class BaseObject
{
	/**
	 * This counter is shared by every subclass. IDs rise by one per construction and are not
	 * reused after recycle.
	 */
	private static int mIDCounter = 0;
	
	public int mID;
	public BaseObjectPool<?> mParentPool; /**The pool object came from**/
	public Spawner mSpawner;
	public ObjectManager mManager;
	public boolean isValid;

	public BaseObject()
	{
		this.mID = 0;
		this.mParentPool = null;
		this.mSpawner = null;
		this.mManager = null;
		this.isValid = true;
		
		this.mID = mIDCounter++;
	}

	/**
	 * Reset the object and return it to its pool, if it came from one
	 */
	public void recycle()
	{
		if(mParentPool != null)
		{
			mParentPool.recycle(this);
			mParentPool = null;
		}

		if(mManager != null)
		{
			mManager.remove(this);
			mManager = null;
		}

		this.isValid = false;
		// The object has already gone back to its pool and manager when reset() runs.
		reset();
	}

	/**
	 * Reset this objects data
	 */
	public abstract void reset();


}
