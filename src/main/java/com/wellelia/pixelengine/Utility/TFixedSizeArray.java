package com.wellelia.pixelengine.Utility;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A fixed-capacity array, used internally by {@link TObjectPool}. The
 * capacity is set at construction and never grows, so it must be sized
 * big enough for the number of objects it is meant to hold.
 *
 * @param <T> Any object class
 */
public final class TFixedSizeArray<T>
{

	/**
	 * At or below this many elements, find scans linearly even when the array is sorted.
	 */
	private static final int LINEAR_SEARCH_CUTOFF = 16;

	private final  T[] mContents;
	private int mCount;
	private boolean mSorted;
	private Comparator<T> mComparator;


	/**
	 * Constructor.
	 *
	 * @param size The maximum number of elements this array can hold.
	 */
	@SuppressWarnings("unchecked")
	public TFixedSizeArray(int size)
	{
		// assert runs only when assertions are enabled. A negative size still fails when the array
		// is allocated.
		assert size > 0;

		try
		{
			mContents = (T[])(new Object[size]);
			mCount = 0;
			mSorted = false;
		}
		catch (OutOfMemoryError e)
		{
			// The rethrown error names Object and the requested size.
			Object t = new Object();
			throw new OutOfMemoryError(e.getMessage() + " " + t.getClass().getSimpleName() + 
					": " + size);
	    }
	}


	/**
	 * Constructor.
	 *
	 * @param size The maximum number of elements this array can hold.
	 * @param c The comparator to use to sort this list.
	 */
	@SuppressWarnings("unchecked")
	public TFixedSizeArray(int size, Comparator<T> c)
	{
		assert size > 0;

		mContents = (T[])(new Object[size]);
		mCount = 0;
		mComparator = c;
		mSorted = false;
	}


	/**
	 * Add the specified element to the end of this array if there is room.
	 * The array is marked as unsorted afterwards.
	 *
	 * @param e The object to add to this array.
	 * @return {@code true} if the object was added successfully, {@code false}
	 *          if the array is full.
	 *
	 * @see #remove(int)
	 * @see #removeLast()
	 */
	public final boolean add(T e)
	{
		boolean result = false;

		// Fails once mCount reaches the length fixed at construction. Nothing is ever reallocated.
		if (mCount < mContents.length)
		{
			mContents[mCount] = e;
			mSorted = false;

			++mCount;

			result = true;
		}

		return result;
	}
	
	/**
	 * Remove a specific Element without the parent Pool knowing
	 */
	public void remove(T e, boolean byInstance)
	{
		int index = find(e, byInstance);
		if (index != -1)
		{
			remove(index);
		}
	}


	/**
	 * Remove the specified element from the array, shifting the
	 * following elements down by one.
	 * 
	 * @param i The index of the element to remove.
	 *
	 * @see	#add(Object)
	 * @see	#removeLast()
	 */
	public synchronized void remove(final int i)
	{
		assert(i < mCount);

		if (i < mCount)
		{
			// Shifts each later element down one and nulls the last occupied slot. Example: count
			// 3, remove(0) moves [1] and [2] to [0] and [1] and clears [2].
			for (int j = i; j < mCount; ++j)
			{
				if ((j + 1 < mContents.length) && (j + 1 < mCount))
				{
					mContents[j] = mContents[j + 1];
				}
				else
				{
					mContents[j] = null;
				}
			}

			// The rest keep their order, so mSorted is left as it is.
			--mCount;
		}
	}


	/**
	 * Remove the last element from this array and return it.
	 *
	 * @return The removed object, or null if the array is empty.
	 *
	 * @see	#add(Object)
	 * @see	#remove(int)
	 */
	public synchronized T removeLast()
	{
		T result = null;
		// On an empty array i is -1, so null is returned and nothing changes.
		int i = mCount - 1;

		if (i >= 0 && i < mContents.length)
		{
			result = mContents[i];

			mContents[i] = null;
			mCount = i;
		}

		return result;
	}


	/**
	 * Swap the specified element with the last element in the array.
	 * This method is used to enable a swap-and-shrink idiom to be used
	 * externally to this class.
	 *
	 * @param i The index of the element to be swapped.
	 *
	 * @see	#add(Object)
	 * @see	#removeLast()
	 */
	public void swapWithLast(final int i)
	{
		// Does nothing for the last index or beyond. After a swap, removeLast drops the former
		// element i without shifting.
		if (mCount > 0 && i < mCount - 1)
		{
			T temp = mContents[mCount - 1];

			mContents[mCount - 1] = mContents[i];
			mContents[i] = temp;

			mSorted = false;
		}
	}


	/**
	 * Set the specified element to be the new value supplied by
	 * {@code e}.
	 * 
	 * @param i The index of the element to be set.
	 * @param e The new object to store in this array.
	 */
	public void set(final int i, T e)
	{
		assert i < mCount;

		if (i < mCount)
		{
			mContents[i] = e;
		}
	}


	/**
	 * Remove all elements from this array.
	 */
	public void clear()
	{
		// Only the count is reset. Old references stay in the backing array until they are
		// overwritten.
		mCount = 0;
		mSorted = false;
	}


	/**
	 * Retrieve the element at the specified index.
	 *
	 * @param i The index of the object to retrieve.
	 *
	 * @return The element at the specified index. If this element does not
	 *          exist or is null, then null is returned.
	 * 
	 * @see #add(Object)
	 */
	public T get(int i)
	{
		assert i < mCount;

		T e = null;

		if (i < mCount && i >= 0)
		{
			e = mContents[i];
		}

		return e;
	}


	/**
	 * @return A reference to the internal array used by this class to store elements.
	 */
	public final Object[] getArray()
	{
		// Slots from getCount() upward hold nulls or, after clear(), old references.
		return mContents;
	}


	/**
	* Locate the specified object. A binary search is used when the array is
	* sorted, the search is not by instance and the array holds more than
	* LINEAR_SEARCH_CUTOFF elements; otherwise a linear search is used.
	*
	* @param e The object to find.
	* @param byInstance {@code true} if searches should be performed on object identity,
	*                   {@code false} if the comparator provided on contruction time
	*                   should be used to consider two objects equivilant.
	*
	* @return The index of the object if it was found, otherwise -1.
	 */
	public int find(T e, boolean byInstance)
	{
		int result = -1;
		int count = mCount;
		boolean sorted = mSorted;
		Comparator<T> comparator = mComparator;
		T[] contents = mContents;

		// Binary search only on a sorted array, not by instance, above the cutoff.
		if (sorted && !byInstance && count > LINEAR_SEARCH_CUTOFF)
		{
			if (comparator != null)
			{
				// binarySearch needs the range sorted by this same comparator, which holds while
				// mSorted stays true after sort().
				result = Arrays.binarySearch(contents, 0, count, e, comparator);
			}
			else
			{
				result = Arrays.binarySearch(contents, 0, count, e);
			}

			// A miss gives a negative insertion point. It is mapped to -1 so callers test one
			// value.
			if (result < 0)
			{
				result = -1;
			}
		}
		else
		{
			if (comparator == null || byInstance)
			{
				for (int i = 0; i < count; ++i)
				{
					if (contents[i] == e)
					{
						result = i;
						break;
					}
				}
			}
			else
			{
				int comparison = 0;

				for (int i = 0; i < count; ++i)
				{
					comparison = comparator.compare(contents[i], e);

					if (comparison == 0)
					{
						result = i;
						break;				
					}
					else if (comparison > 0 && sorted)
					{
						break;
					}
				}
			}
		}

		return result;
	}


	/**
	 * @return The number of objects currently checked out.
	 */
	public final int getCheckedOutCount()
	{
		// Every empty slot counts as checked out. Example: length 32 with 30 stored gives 2.
		return mContents.length - mCount;
	}


	/**
	 * @return The number of elements currently stored within this array.
	 */
	public final int getCount()
	{
		return mCount;
	}


	/**
	 * @return The maximum number of elements this array can hold.
	 */
	public final int getCapacity()
	{
		return mContents.length;
	}


	/**
	 * Sort this array using the comparator provided when this instance
	 * was constructed. If this array is already sorted, then the operation
	 * completes without performing any work.
	 *
	 * @param	force If {@code true}, then force a resort, otherwise
	 *               perform the sort only if this list is not already
	 *               sorted.
	 */
	public void sort(boolean force)
	{
		// add, swapWithLast, clear and setComparator clear mSorted. The sort is skipped only if
		// none of them ran since the last sort.
		if (!mSorted || force)
		{
			if (mComparator != null)
			{
				Arrays.sort(mContents, 0, mCount, mComparator);
			}
			else
			{
				DebugLog.d("FixedSizeArray", "No comparator specified for this type, using Arrays.sort().");
				// Without a comparator the elements must implement Comparable, or Arrays.sort
				// throws ClassCastException.
				Arrays.sort(mContents, 0, mCount);
			}

			mSorted = true;
		}
	}


	/**
	 * Set the comparator the array will use to sort itself.
	 *
	 * @param comparator The comparator to use.
	 */
	public void setComparator(Comparator<T> comparator)
	{
		mComparator = comparator;
		mSorted = false;
	}

}
