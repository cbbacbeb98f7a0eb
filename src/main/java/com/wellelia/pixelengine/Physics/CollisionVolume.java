/*
 * Base for collision volumes placed relative to a parent. It stores the parent's position, an
 * unscaled offset and radius, a scale and flip flags. From these it derives the scaled offset, the
 * scaled radius and the absolute centre. setScale must run before setAbsoluteValues whenever
 * scale, offset or radius change, because the absolute centre reads the scaled offset.
 */
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.Entity;

public abstract class CollisionVolume extends BaseObject
{
	protected float mParentPosX;
	protected float mParentPosY;
	protected float mRelativePosX;
	protected float mRelativePosY;
	protected float mScaledRelX;
	protected float mScaledRelY;
	protected float mScaledRadius;
	protected float mRadius;
	protected float mAbsoluteX;
	protected float mAbsoluteY;
	protected boolean mFlipHorz;
	protected boolean mFlipVert;
	protected float mScale;

	public abstract void init(Entity parent, float x, float y, float radius);

	public abstract void update(Entity parent);
	public abstract void update(DrawableObject parent);

	public abstract float getRelativeLeftBound();
	
	public abstract float getRelativeRightBound();
	
	public abstract float getRelativeBotBound();
	
	public abstract float getRelativeTopBound();

	public abstract boolean horizontalLineIntersection(float y);

	public abstract boolean verticalLineIntersection(float x);

	public abstract boolean pointIntersection(float x, float y);

	public abstract boolean volumeIntersection(CollisionVolume volume);
	
	public abstract void setParentPos(float x, float y);

	public abstract void setRelativePos(float x, float y);

	public void setFlipHorz(boolean isFlip)
	{
		mFlipHorz = isFlip;
	}

	public void setFlipVert(boolean isFlip)
	{
		mFlipVert = isFlip;
	}

	/**
	 * Changes only the unscaled radius; mScaledRadius follows at the next setScale.
	 */
	public void setRadius(float r)
	{ 
		mRadius = r; 
	}
	
	public float getRadius()
	{ 
		return mRadius; 
	} 

	public float getAbsX()
	{ 
		return mAbsoluteX; 
	}
	
	public float getAbsY()
	{ 
		return mAbsoluteY; 
	}

	public void setScale(float scale)
	{
		mScale = scale;
		mScaledRelX = mRelativePosX * mScale;
		mScaledRelY = mRelativePosY * mScale;
		mScaledRadius = mRadius * mScale;
	}

	public void setAbsoluteValues()
	{
		// Flipping mirrors the offset across the parent. Example: parent X 10, offset 3 and scale
		// 2 give 16, or 4 when flipped horizontally.
		mAbsoluteX = mFlipHorz ? (mParentPosX - mScaledRelX) : (mParentPosX + mScaledRelX);
		mAbsoluteY = mFlipVert ? (mParentPosY - mScaledRelY) : (mParentPosY + mScaledRelY);
	}
}
