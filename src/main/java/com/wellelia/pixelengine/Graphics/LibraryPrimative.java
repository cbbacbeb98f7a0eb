/*
 * Base for texture libraries. The allocateTexture overloads turn a resource name into a drawable
 * resource ID, choosing a quality-specific variant and falling back to the plain name and then to
 * entries already registered under that name. Subclasses supply the storage, loading and deletion.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import javax.microedition.khronos.opengles.GL10;

public abstract class LibraryPrimative 
{
	/**
	 * Shared by all instances; the bitmap subclass constructor overwrites it.
	 */
	public static int InSampleSize = 2;
	
	protected boolean loadOnTheFly = true;
	
	public TFixedSizeArray<PrimativeImage> mWhiteNumberTextures;
	public TFixedSizeArray<PrimativeImage> mBlackNumberTextures;
	public TFixedSizeArray<PrimativeImage> mLevelNumberTextures;
	
	public abstract void allocate();
	public abstract void preloadTextures();
	public abstract void update();
	public abstract void loadAll(Context context, GL10 gl);
	public abstract void reloadAll(Context context, GL10 gl);	
	public abstract PrimativeImage getTextureByResource(String ResourceString);
	protected abstract PrimativeImage allocateTextureWithBase(String ResourceString,
			Bitmap bitmap);
	protected abstract PrimativeImage allocateTextureWithBase(String ResourceString,
			int DrawableID, int baseWidth, int baseHeight);
	public abstract void flagAllForReload();
	public abstract void flagAllForDelete();
	public abstract void removeMarkForDelete(GL10 gl);
	public abstract void deleteAll(GL10 gl);
	public abstract void deallocateTexture(String resourceString);
	
	
	public void setLoadOnTheFly(boolean value)
	{
		loadOnTheFly = value;
	}
	
	public PrimativeImage allocateTexture(String ResourceString)
	{
		// -1 means no base-size resource, so the base width and height stay 0.
		return allocateTexture(ResourceString, -1);		
	}
	
	public PrimativeImage allocateTexture(String ResourceString, int baseResID)
	{
		int baseWidth = 0;
		int baseHeight = 0;
		
		if (baseResID != -1)
		{
			// The integer-array resource must hold at least two entries: base width first, base
			// height second.
			int[] baseSize = ObjectRegistry.resources.getIntArray(
					baseResID);	
			
			baseWidth = baseSize[0];
			baseHeight = baseSize[1];
		}
				
		return allocateTexture(ResourceString, baseWidth, baseHeight);
	}
	
	public PrimativeImage allocateTexture(String ResourceString, Bitmap bitmap)
	{
		return allocateTextureWithBase(ResourceString, bitmap);
	}
	
	public PrimativeImage allocateTexture(String ResourceString, int baseWidth, int baseHeight)
	{
		PrimativeImage toRet = null;
		int resID = 0;
		String newResourceString = ResourceString;
		
		// Example: "hero" becomes "hero_hd" for High, "hero_s" for Low and "hero_x" for XtraHigh;
		// any other quality keeps "hero".
		if (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High)
		{
			newResourceString = ResourceString + "_hd";
		}
		else if (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.Low)
		{
			newResourceString = ResourceString + "_s";
		}
		else if (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.XtraHigh)
		{
			newResourceString = ResourceString + "_x"; 
		}
		
		// getIdentifier returns 0 when no drawable has that name.
		resID = ObjectRegistry.context.getResources().getIdentifier(newResourceString, "drawable", ObjectRegistry.context.getPackageName());
		
		
		if (resID == 0)
		{		
			// Falls back to the unsuffixed drawable; if that is also missing, looks for an entry
			// registered directly under the name, such as one added from a Bitmap.
			resID = ObjectRegistry.context.getResources().getIdentifier(ResourceString, "drawable", ObjectRegistry.context.getPackageName());
			
			if (resID != 0)
			{
				toRet = allocateTextureWithBase(ResourceString, resID, baseWidth, baseHeight);
			}
			else
			{
				toRet =  getTextureByResource(ResourceString);
			}
		}
		else
		{
			// The texture is keyed by the unsuffixed name even when a suffixed drawable was found,
			// so callers look it up by the plain name.
			toRet = allocateTextureWithBase(ResourceString, resID, baseWidth, baseHeight);
		}
		
		if (toRet == null)
		{				
			DebugLog.e("TextureLoad", "Cannot Find: " + ResourceString);
		}
		
		return toRet;		
	}
}
