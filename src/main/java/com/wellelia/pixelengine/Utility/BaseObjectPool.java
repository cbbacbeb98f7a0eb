/*
 * Pools BaseObject subclasses of a runtime class. The constructor pre-creates size instances, get
 * hands one out (creating a fresh one when none are left), and recycle takes one back. Each
 * handed-out object is stamped with this pool and marked valid, and it is marked invalid on a
 * successful return. checkedOutCount tracks outstanding objects, and maxCheckedOut records their
 * high-water mark, starting at the initial size.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

public class BaseObjectPool<T> extends TObjectPool<T>
{
	public int	initialSize		= 0;
	public int	maxCheckedOut	= 0;
	public int	checkedOutCount	= 0;

	public BaseObjectPool(int size, Class<?> classType)
	{
		super(size, classType);
		
		maxCheckedOut = size;
		initialSize = size;
	}
	
	public int getCapacity()
	{
		return mAvailable.getCapacity();
	}
	
	public final int getCheckedOutCount()
	{
		return mAvailable.getCheckedOutCount();
	}
	
	public int getAvailableCount()
	{
		return mAvailable.getCount();
	}

	public void recycle(BaseObject e)
	{
		// Fails once the available array already holds size objects, since its capacity is fixed.
		if(super.recycle((T)e))
		{
			checkedOutCount--;
			e.isValid = false;
		}
		else
		{
			DebugLog.e("ObjPool", "Could not recycle: " + e.toString());
		}
	}

	@SuppressWarnings("unchecked")
	public T get()
	{
		T e = (T)mAvailable.removeLast();
		
		checkedOutCount++;
		
		if(checkedOutCount > maxCheckedOut)
			maxCheckedOut = checkedOutCount;
		
		if(e == null)
		{
			e = getNew();
			DebugLog.e("BaseObjectPool", "Creating new instance("+maxCheckedOut+"): " + mType.getSimpleName() );
		}
		
		((BaseObject)e).mParentPool = this;
		((BaseObject)e).isValid = true;
		
		return e;
	}

	@SuppressWarnings("unchecked")
	public T getNew()
	{
		try
		{
			return (T) mType.newInstance();
		} catch (IllegalAccessException e1)
		{
			e1.printStackTrace();
		} catch (InstantiationException e1)
		{
			e1.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Runs from the base constructor, so each pre-made object already points at this pool before
	 * it is first handed out.
	 */
	protected void fill()
	{
		for (int i = 0; i < mSize; ++i)
		{
			try
			{
				BaseObject e = (BaseObject)mType.newInstance();
				
				e.mParentPool = this;
			
				mAvailable.add(e);
			} catch (IllegalAccessException e1)
			{
				e1.printStackTrace();
			} catch (InstantiationException e1)
			{
				e1.printStackTrace();
			}
		}
	}
}
