/*
 * Keeps frame arrays keyed by integer ID and builds DrawableAnimation objects from them, either
 * newly allocated or taken from a pool of 512. Each builder resets the animation before setting
 * its frames with the fixed value 200.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.Utility.BaseObjectPool;

import java.util.Hashtable;

public class LibraryDrawableAnimation
{
	private Hashtable<Integer, PrimativeImage[]> mAnimationTable;
	private BaseObjectPool<DrawableAnimation> mDrawableAnimationPool;
	
	public final static int LOADSCREEN = 100;
	
	public LibraryDrawableAnimation()
	{
		mAnimationTable = new Hashtable<Integer, PrimativeImage[]>();		
		mDrawableAnimationPool = new BaseObjectPool<DrawableAnimation>(512,
				DrawableAnimation.class);
	}
	
	public void addAnimation(int resourceID, PrimativeImage[] textures)
	{		
		// Hashtable.put replaces any earlier frames for the same ID and throws
		// NullPointerException when textures is null.
		mAnimationTable.put(resourceID, textures);
	}
	
	public PrimativeImage[] getRawTextures(int resourceID)
	{
		return mAnimationTable.get(resourceID);
	}
	
	/**
	 * Returns null when no frames are registered for the ID.
	 */
	public DrawableAnimation getAnimationNew(int resourceID)
	{		
		DrawableAnimation toRet = null;
		PrimativeImage[] textures = mAnimationTable.get(resourceID);
				
		if (textures != null)
		{
			toRet = new DrawableAnimation();
			toRet.reset();
			toRet.setAnimation(textures, 200L);
		}
		
		return toRet;
	}
	
	public DrawableAnimation getAnimationRecyclable(int resourceID)
	{		
		DrawableAnimation toRet = null;
		PrimativeImage[] textures = mAnimationTable.get(resourceID);
				
		if (textures != null)
		{
			// The pooled object is reset first so state left by an earlier user does not carry
			// over.
			toRet = mDrawableAnimationPool.get();
			toRet.reset();			
			toRet.setAnimation(textures, 200L);
		}
		
		return toRet;
	}
	
	public DrawableAnimation getAnimationRecyclable(PrimativeImage[] textures)
	{		
		DrawableAnimation toRet = null;
						
		if (textures != null)
		{
			toRet = mDrawableAnimationPool.get();
			toRet.reset();			
			toRet.setAnimation(textures, 200L);
		}
		
		return toRet;
	}
	
}
