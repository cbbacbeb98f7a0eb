/*
 * Keeps a fixed-size stock of instances of a runtime class, created up front by reflection. get
 * takes the last stored object and returns null once none are left. recycle stores one back and
 * returns false once the stock is back at its original size.
 */
package com.wellelia.pixelengine.Utility;

public class TObjectPool<T>
{
	private static final int DEFAULT_SIZE = 32;

	protected TFixedSizeArray<Object> mAvailable;

	protected int mSize;

	public Class<?> mType;

	public TObjectPool(Class<?> type)
	{
		mType = type;
		setSize(DEFAULT_SIZE);
	}

	public TObjectPool(int size, Class<?> type)
	{
		mType = type;
		setSize(size);
	}

	public int getAvailableCount()
	{
		return mAvailable.getCount();
	}

	private void setSize(int size)
	{
		mSize = size;
		mAvailable = new TFixedSizeArray<Object>(mSize);
		fill();
	}

	@SuppressWarnings("unchecked")
	public T get()
	{
		T o = (T) mAvailable.removeLast();

		if (o == null)
		{
			new Exception("TObjectPool of type " + getClass().getSimpleName() + " exhausted!!");
		}

		return o;
	}

	public boolean recycle(T e)
	{
		return mAvailable.add(e);
	}

	/**
	 * Subclasses may override this; it runs from the constructor, before any subclass field
	 * initializers.
	 */
	protected void fill()
	{
		for (int i = 0; i < mSize; ++i)
		{
			try
			{
				mAvailable.add(mType.newInstance());
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			} catch (InstantiationException e)
			{
				e.printStackTrace();
			}
		}
	}
}
