/*
 * Holds one entity's collision volumes and answers whether entities collide. Every volume lives in
 * poolableObjects; attack volumes are also listed in attackArray, so they take part in ordinary
 * collision checks too. update refreshes each volume against the owning entity and keeps a
 * relative bounding rectangle. That rectangle is the min and max of the volumes' relative bounds,
 * or the entity's scaled half extents until such a rectangle has been computed. The static tests
 * treat each volume as a circle and stop at the first overlapping pair.
 */
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;
import com.wellelia.pixelengine.Utility.Utility;

public class CollisionManager
{
	public float leftBound = 0f;
	public float rightBound = 0f;
	public float bottomBound = 0f;
	public float topBound = 0f;

	public boolean isBoundBoxSet = false;

	public BaseObjectLinkedList poolableObjects;
	/**
	 * Subset of poolableObjects read by isAttack; its capacity is 10 with the first constructor,
	 * or size with the second.
	 */
	public TFixedSizeArray<CollisionVolume> attackArray;
	private Entity myEntity; 

	public CollisionManager(Entity entMine)
	{
		poolableObjects = new BaseObjectLinkedList();
		myEntity = entMine;
		attackArray = new TFixedSizeArray<CollisionVolume>(10);
	}

	public CollisionManager(Entity entMine, int size)
	{
		poolableObjects = new BaseObjectLinkedList(size);
		myEntity = entMine;
		attackArray = new TFixedSizeArray<CollisionVolume>(size);
	}

	public void setDefaultBoundBox(Entity ent)
	{
		leftBound = -ent.getScaledHalfWidth();
		rightBound = ent.getScaledHalfWidth();
		bottomBound = -ent.getScaledHalfHeight();
		topBound = ent.getScaledHalfHeight();
	}

	public void add(CollisionVolume object)
	{
		poolableObjects.add(object);
	}

	/**
	 * Empties both collections and zeroes the bounds. Clearing isBoundBoxSet makes the next update
	 * fall back to the default box unless bounds are recomputed there.
	 */
	public void recycle()
	{
		attackArray.clear();
		poolableObjects.recycle();
		leftBound = 0f;
		rightBound = 0f;
		bottomBound = 0f;
		topBound = 0f;
		isBoundBoxSet = false;
	}

	public void remove(CollisionVolume object)
	{
		attackArray.remove(object, true);
		poolableObjects.remove(object);
	}

	/**
	 * Adding to both collections means this volume is walked by update and by plain collision
	 * checks as well as by isAttack.
	 */
	public void addAttackVolume(CollisionVolume attackVolume)
	{
		poolableObjects.add(attackVolume);
		attackArray.add(attackVolume);
	}

	public void update()
	{
		boolean isUpdateBound = false;
		LinkedListNode walker = poolableObjects.getRoot();
		while (walker != null)
		{
			CollisionVolume cv = (CollisionVolume) walker.object;
			// Only a change in a volume's scaled X offset marks the bounds for recomputing.
			// setScale recomputes that offset when the entity's scale changes; flips or moves
			// alone do not mark the bounds.
			float beforeUpdate = cv.mScaledRelX;
			cv.update(myEntity);
			if (beforeUpdate != cv.mScaledRelX)
			{
				isUpdateBound = true;
			}
			walker = walker.Next;
		}

		if (isUpdateBound)
		{
			walker = poolableObjects.getRoot();
			if (walker != null)
			{
				// Once set, the flag stays true until recycle, so later updates keep the computed
				// rectangle instead of the default one.
				isBoundBoxSet = true;
				while (walker != null)
				{
					CollisionVolume cv = (CollisionVolume) walker.object;
					// The root volume seeds all four bounds, so its extents are taken as they are
					// rather than compared with zero. Example: volumes with left -9 and -2 and
					// right -3 and 5 give leftBound -9 and rightBound 5.
					if (walker == poolableObjects.getRoot())
					{
						leftBound = cv.getRelativeLeftBound();
						rightBound = cv.getRelativeRightBound();
						bottomBound = cv.getRelativeBotBound();
						topBound = cv.getRelativeTopBound();
					}
					else
					{
						if (cv.getRelativeLeftBound() < leftBound)
						{
							leftBound = cv.getRelativeLeftBound();
						}

						if (cv.getRelativeRightBound() > rightBound)
						{
							rightBound = cv.getRelativeRightBound();
						}

						if (cv.getRelativeBotBound() < bottomBound)
						{
							bottomBound = cv.getRelativeBotBound();
						}

						if (cv.getRelativeTopBound() > topBound)
						{
							topBound = cv.getRelativeTopBound();
						}
					}
					walker = walker.Next;
				}
			}
		}

		if (!isBoundBoxSet)
		{
			setDefaultBoundBox(myEntity);
		}
	}

	public static boolean isAttack(Entity attackingEntity, Entity defendingEntity)
	{
		// Walks the attacker's attack volumes from last to first. Each is tested against every
		// volume of the defender, including the defender's own attack volumes.
		Object hitboxesAttacking[] = attackingEntity.collisionManager.attackArray.getArray();
		int iterations = attackingEntity.collisionManager.attackArray.getCount();

		for (int i = iterations - 1; i >= 0; i--)
		{
			CollisionVolume cv = (CollisionVolume) hitboxesAttacking[i];

			if (isCollision(cv, defendingEntity.collisionManager))
			{
				return true;
			}
		}

		return false;
	}

	public static boolean isCollision(CollisionVolume cv1, CollisionVolume cv2)
	{
		// Both volumes are treated as circles: the range is the sum of their scaled radii, checked
		// between absolute centres, so both must have been updated first.
		return Utility.arePointsWithinRange(cv1.mAbsoluteX, cv1.mAbsoluteY, cv2.mAbsoluteX, cv2.mAbsoluteY,
		        cv1.mScaledRadius + cv2.mScaledRadius);
	}

	public static boolean isCollision(Entity ent1, Entity ent2)
	{
		return isCollision(ent1.collisionManager, ent2.collisionManager);
	}

	public static boolean isCollision(CollisionManager cm1, CollisionManager cm2)
	{
		// for each collision volume in cm1, check against each collision volume in cm2.
		LinkedListNode walker = cm1.poolableObjects.getRoot();
		// Every volume of cm1 is tried against every volume of cm2, so the cost grows with the
		// product of their counts; an empty manager on either side gives false.
		while (walker != null)
		{
			CollisionVolume cv = (CollisionVolume) walker.object;
			if (isCollision(cv, cm2))
			{
				return true;
			}

			walker = walker.Next;
		}

		return false;
	}

	public static boolean isCollision(CollisionVolume cv, CollisionManager cm2)
	{
		LinkedListNode walker = cm2.poolableObjects.getRoot();
		while (walker != null)
		{
			CollisionVolume cv2 = (CollisionVolume) walker.object;
			if (isCollision(cv, cv2))
			{
				return true;
			}

			walker = walker.Next;
		}

		return false;
	}

	/**
	 * True when any volume spans the vertical line at x, using the absolute positions from the
	 * volumes' last update.
	 */
	public static boolean isVerticalLineIntersection(Entity ent, float x)
	{
		LinkedListNode walker = ent.collisionManager.poolableObjects.getRoot();
		while (walker != null)
		{
			CollisionVolume cv = (CollisionVolume) walker.object;
			if (cv.verticalLineIntersection(x))
			{
				return true;
			}

			walker = walker.Next;
		}

		return false;
	}

	public static boolean isHorizontalLineIntersection(Entity ent, float y)
	{
		LinkedListNode walker = ent.collisionManager.poolableObjects.getRoot();
		while (walker != null)
		{
			CollisionVolume cv = (CollisionVolume) walker.object;
			if (cv.horizontalLineIntersection(y))
			{
				return true;
			}

			walker = walker.Next;
		}

		return false;
	}
}
