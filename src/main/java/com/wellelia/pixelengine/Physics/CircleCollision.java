/*
 * Circular collision volume owned by an Entity or a DrawableObject. init stores the offset and
 * radius, applies the parent's base scale, then runs update. Each update copies the parent's
 * position and flip flags, rescales only when the scale value has changed, then recomputes the
 * absolute centre that every intersection test reads.
 */
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Utility.Utility;

public class CircleCollision extends CollisionVolume
{
	@Override
	public boolean pointIntersection(float x, float y)
	{
		return Utility.arePointsWithinRange(x, y, mAbsoluteX, mAbsoluteY, mScaledRadius);
	}

	@Override
	public void setParentPos(float x, float y)
	{
		mParentPosX = x;
		mParentPosY = y;
	}

	/**
	 * Only stores the offset; the scaled offset used for bounds and absolute position changes at
	 * the next setScale.
	 */
	@Override
	public void setRelativePos(float x, float y)
	{
		mRelativePosX = x;
		mRelativePosY = y;
	}

	@Override
	public boolean volumeIntersection(CollisionVolume volume)
	{
		// Treats the other volume as a circle, using its absolute centre and scaled radius.
		return CollisionManager.isCollision(this, volume);
	}

	@Override
	public void init(Entity parent, float x, float y, float radius)
	{
		mRelativePosX = x;
		mRelativePosY = y;
		mRadius = radius;

		setScale(parent.entityScale.getBase());
		update(parent);
	}
	

	@Override
	public void update(Entity parent)
	{
		mParentPosX = parent.position.X;
		mParentPosY = parent.position.Y;
		setFlipHorz(parent.horzFlip);
		setFlipVert(parent.vertFlip);

		if (mScale != parent.entityScale.getEffectValue())
		{
			setScale(parent.entityScale.getEffectValue());
		}

		setAbsoluteValues();
	}
	
	@Override
	public void update(DrawableObject parent)
	{
		mParentPosX = parent.position.X;
		mParentPosY = parent.position.Y;
		setFlipHorz(parent.horzFlip);
		setFlipVert(parent.vertFlip);

		if (mScale != parent.imageScale.getEffectValue())
		{
			setScale(parent.imageScale.getEffectValue());
		}

		setAbsoluteValues();
	}

	@Override
	public void reset()
	{

	}

	@Override
	public boolean horizontalLineIntersection(float y)
	{
		// Comparisons are strict, so a line exactly tangent to the circle does not count.
		if (mAbsoluteY - mScaledRadius < y && mAbsoluteY + mScaledRadius > y)
		{
			return true;
		}

		return false;
	}

	@Override
	public boolean verticalLineIntersection(float x)
	{
		if (mAbsoluteX - mScaledRadius < x && mAbsoluteX + mScaledRadius > x)
		{
			return true;
		}

		return false;
	}

	@Override
	public float getRelativeBotBound()
	{
		return (mFlipVert ? -mScaledRelY : mScaledRelY) - mScaledRadius;
	}

	@Override
	public float getRelativeLeftBound()
	{
		// Bounds are relative to the parent and mirror the offset when flipped. Example: offset X
		// 3, scale 2 and radius 1.5 give left 3 and right 9, or left -9 and right -3 when flipped
		// horizontally.
		return (mFlipHorz ? -mScaledRelX : mScaledRelX) - mScaledRadius;
	}

	@Override
	public float getRelativeRightBound()
	{
		return (mFlipHorz ? -mScaledRelX : mScaledRelX) + mScaledRadius;
	}

	@Override
	public float getRelativeTopBound()
	{
		return (mFlipVert ? -mScaledRelY : mScaledRelY) + mScaledRadius;
	}
}
