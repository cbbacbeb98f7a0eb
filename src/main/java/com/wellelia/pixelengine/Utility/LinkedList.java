/*
 * Keeps a doubly linked list whose nodes come from a pool sized to the list's capacity, so inserts
 * take pooled nodes and removals hand them back. mRoot and mEndNode mark both ends and mCount
 * tracks the length, and every insert and removal updates all three. An insert fails on a null
 * object, a full list or an empty node pool. Lookups compare by identity, except remove(Object),
 * which uses equals.
 */
package com.wellelia.pixelengine.Utility;

/**
 * A simple doubly linked list whose nodes are taken from and returned to a
 * TObjectPool of LinkedListNode instances.
 *
 * @param <T> The base object type that the LinkedList and LinkedListNode will hold.
 */
public class LinkedList<T>
{
	protected static final int DEFAULT_SIZE = 512;


	protected TObjectPool<LinkedListNode> mNodePool;
	protected LinkedListNode mRoot;
	protected LinkedListNode mEndNode;

	protected int mCount;
	protected int mCapacity;

	public LinkedList()
	{
		mCapacity = DEFAULT_SIZE;
		mNodePool = new TObjectPool<LinkedListNode>(mCapacity, LinkedListNode.class);
	}

	public LinkedList(int size)
	{
		mCapacity = size;
		mNodePool = new TObjectPool<LinkedListNode>(mCapacity, LinkedListNode.class);
	}
	
	public void clear()
	{
		// Pops one node at a time so each node goes back to the pool; the held objects are
		// dropped, not recycled.
		while(getCount() > 0)
		{
			pop();
		}
	}

	/**
	 * Add an object to the end of the list.
	 *
	 * @param object The object to add.
	 */
	public boolean add(Object object)
	{
		if (object != null && getCount() < mCapacity)
		{
			LinkedListNode node = mNodePool.get();

			if (node != null)
			{
				// The first node becomes both ends with its links cleared, because a node recycled
				// by pop still carries its old Next.
				if (mRoot == null)
				{
					mRoot = node;
					mRoot.object = object;
					mEndNode = mRoot;
					mEndNode.Prev = null;
					mEndNode.Next = null;
				}
				else
				{
					mEndNode.Next = node;
					mEndNode.Next.Prev = mEndNode;
					mEndNode = mEndNode.Next;
					mEndNode.Next = null;
					mEndNode.object = object;
				}

				++mCount;

				return true;
			}
		}
		return false;
		
	}
	
	public boolean isFull()
	{
		return getCount() >= mCapacity;
	}
	
	public int getCapacity()	{ return mCapacity; }

	/**
	 * Works like add but prepends, making the new node the root, and reports no result.
	 */
	public void push(Object o)
	{
		if (o != null && getCount() < mCapacity)
		{
			LinkedListNode node = mNodePool.get();

			if (node != null)
			{
				if (mRoot == null)
				{
					mRoot = node;
					mRoot.object = o;
					mEndNode = mRoot;
					mEndNode.Prev = null;
					mEndNode.Next = null;
				}
				else
				{
					mRoot.Prev = node;
					mRoot.Prev.object = o;
					mRoot.Prev.Next = mRoot;
					mRoot = mRoot.Prev;
				}

				++mCount;
			}
		}
	}

	/**
	 * Links the new node between skipHead and its old successor and moves mEndNode when skipHead
	 * was the tail.
	 */
	public boolean addAfter(LinkedListNode skipHead, Object result) 
	{
		boolean toRet = false;
		if (result != null && getCount() < mCapacity && skipHead != null && getRoot() != null)
		{
			LinkedListNode node = mNodePool.get();

			if (node != null)
			{
				node.object = result;
				node.Prev = skipHead;
				node.Next = skipHead.Next;
				
				if (skipHead.Next != null)
					skipHead.Next.Prev = node;
				
				skipHead.Next = node;
				
				
				if (skipHead == mEndNode)
					mEndNode = node;
				
				++mCount;
				toRet = true;
			}
		}
		return toRet;
	}

	/**
	 * Walks i nodes from the root and inserts before the node it reaches, so index 0 makes a new
	 * root and index 2 in [a,b,c] gives [a,b,x,c]. An empty list, a negative index, or an index at
	 * or past the end appends instead.
	 */
	public boolean addAtIndex(int i, Object result)
	{
		boolean toRet = true;
		if (result != null && getCount() < mCapacity)
		{
			if (getRoot() == null)
				toRet = add(result);
			else
			{
				int count = 0;
				LinkedListNode skipHead = getRoot();
				while (skipHead != null && count != i)
				{
					skipHead = skipHead.Next;
					++count;
				}

				// Index past the end: append instead.
				if (skipHead == null)
					return add(result);

				LinkedListNode node = mNodePool.get();

				if (node != null)
				{
					node.object = result;
					node.Prev = skipHead.Prev;
					node.Next = skipHead;
					
					if (skipHead.Prev != null)
						skipHead.Prev.Next = node;
					
					skipHead.Prev = node;
					
					if (skipHead == mRoot)
						mRoot = node;
					
					++mCount;
				}
				else
					toRet = add(result);
				
			}
		}
		else
			toRet = false;
		return toRet;
	}

	public LinkedListNode getEndNode()				{ return mEndNode; }
	
	public LinkedListNode getRoot()					{ return mRoot; }

	public int getAvailableCount()						{ return mNodePool.getAvailableCount(); }

	public int getCount()							{ return mCount; }

	public T peek()
	{
		T toRet = null;
		if (mRoot != null)
		{
			toRet = (T) mRoot.object;
		}
		return toRet;
	}

	/**
	 * Clearing mEndNode when the last node goes keeps both ends null together.
	 */
	public T pop()
	{
		T toRet = null;
		if (mRoot != null)
		{
			toRet = (T) mRoot.object;
			LinkedListNode toRemove = mRoot;

			mRoot = mRoot.Next;

			if (mRoot != null)
				mRoot.Prev = null;
			else
				mEndNode = null;

			mNodePool.recycle(toRemove);

			--mCount;
		}
		return toRet;
		
	}

	/**
	 * Removes only the first node whose object equals o.
	 */
	public boolean remove(Object o)
	{
		LinkedListNode runner = mRoot;
		
		while (runner != null)
		{
			if(runner.object.equals(o))
			{
				remove(runner);
				return true;
			}
			runner = runner.Next;
		}
		return false;
	}
	
	/**
	 * Returns the zero-based position of the first node holding this exact instance, or -1.
	 */
	public int findIndexOf(Object o)
	{
		
		LinkedListNode runner = mRoot;
		int index = 0;
		while (runner != null)
		{
			if(runner.object == o)
			{
				return index;
			}
			index++;
			runner = runner.Next;
		}
		return -1;
	}

	public T find(Object o)
	{
		LinkedListNode runner = mRoot;
		
		while (runner != null)
		{
			if(runner.object == o)
				return (T) runner.object;
			runner = runner.Next;
		}
		return null;
	}

	public LinkedListNode getObjectNode(Object o)
	{
		LinkedListNode runner = mRoot;
		while (runner != null)
		{
			if(runner.object == o)
				return runner;
			runner = runner.Next;
		}
		return null;
	}

	public void remove(LinkedListNode node) 
	{
		// A node that is neither an end nor linked to a neighbour counts as not in the list and is
		// ignored, so removing the same node twice lowers the count once.
		if (node != null && (node == mRoot || node == mEndNode || node.Next != null || node.Prev != null))
		{
			if (node == mRoot)
				mRoot = node.Next;
			if (node == mEndNode)
				mEndNode = node.Prev;
			
			node.remove();
			mNodePool.recycle(node);
			--mCount;
			if (mCount < 0)
			{
				// Deliberately crash when the count goes negative.
				String message = null;
				message.length();
			}
		}
		
	}

}
