/*
 * Keeps decoded Android Bitmaps in a table keyed by resource name and returns them as
 * PrimativeBitmap textures. getBitmap decodes a drawable only on the first request for a name,
 * while deallocateTexture recycles the bitmap and drops the entry so the next request decodes
 * again.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

public class LibraryPrimativeBitmap extends LibraryPrimative
{
	private Resources res;
	private BitmapFactory.Options opts;	
	
	private Hashtable<String, PrimativeBitmap> mBitmapTable;

	
	public LibraryPrimativeBitmap(Resources res)
	{
		// Sample size 1 decodes at full size on API level 8 and above; 2 halves each dimension on
		// older versions.
		InSampleSize = Build.VERSION.SDK_INT >= 8? 1:2;
		
    	this.res = res;
			
		opts = new BitmapFactory.Options();
		// inScaled false stops BitmapFactory from rescaling for screen density.
		opts.inScaled = false;
		opts.inSampleSize = InSampleSize;	
		opts.inTempStorage = new byte[256 * 72];
		
		mBitmapTable = new Hashtable<String, PrimativeBitmap>();
		
		mWhiteNumberTextures = new TFixedSizeArray<PrimativeImage>(14);
		mBlackNumberTextures = new TFixedSizeArray<PrimativeImage>(14);
		mLevelNumberTextures = new TFixedSizeArray<PrimativeImage>(14);
		
	}	
	
	@Override
	public void update()
	{	
		
	}
		
	@Override
	public void preloadTextures()
	{
		mWhiteNumberTextures.getCount();
		mBlackNumberTextures.getCount();
		mLevelNumberTextures.getCount();
	}
	
	public PrimativeBitmap addBitmap(String ResourceString, Bitmap bitmap)
	{
		PrimativeBitmap newBitmap = new PrimativeBitmap();
		newBitmap.setBitmap(bitmap);
		
		mBitmapTable.put(ResourceString, newBitmap);
	
		return newBitmap;
	}
	
	public PrimativeBitmap getBitmap( String resourceString, int textureID, int sampleSize)
	{
		// opts is shared, so the caller's sample size applies to this decode only and the previous
		// value is restored before returning.
		int tempSampleSize = opts.inSampleSize;
		
		opts.inSampleSize = sampleSize;
		opts.inDither = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				
		// A cached entry is returned as is, whatever sampleSize is passed now.
		PrimativeBitmap toRet = mBitmapTable.get(resourceString);
		
		if (toRet == null)
		{	
			try
			{
				Bitmap bitmap = BitmapFactory.decodeResource(res, textureID, opts);
				toRet = addBitmap(resourceString, bitmap);
			}
			catch (OutOfMemoryError e) 
			{
				// Out-of-memory during decode is logged and null is returned.
				DebugLog.e("LibraryPrimativeBitmap", e.toString());
			}
		}
		
		opts.inSampleSize = tempSampleSize;
		
		return toRet;
	}
	
	public PrimativeBitmap getBitmap( String resourceString, int textureID)
	{
		return getBitmap(resourceString, textureID, InSampleSize);
	}
	
	@Override
	public void allocate() {}
	
	@Override
	public void loadAll(Context context, GL10 gl)
	{	
		
    }
	
	@Override
	public void flagAllForReload()
	{
		
	}

	@Override
	public void flagAllForDelete()
	{
		
	}

	@Override
	public void removeMarkForDelete(GL10 gl)
	{
		
	}
	
	@Override
	public void deleteAll(GL10 gl)
	{
		
	}

	@Override
	public void deallocateTexture( String resourceString)
	{
		PrimativeBitmap p = mBitmapTable.get(resourceString);
		
		if ( p != null )
		{
			// Recycling frees the pixel memory; removing the entry lets a later allocation decode
			// the resource again.
			p.bitmap.recycle(); 
			p.bitmap = null;
			
			mBitmapTable.remove(resourceString);
		}	
	}
	
	@Override
	protected PrimativeImage allocateTextureWithBase( String ResourceString, int DrawableID, int baseWidth, int baseHeight)
	{		
		PrimativeBitmap texture = getBitmap(ResourceString, DrawableID);
		if (texture == null)
		{
			return null;
		}
		
		texture.baseWidth = baseWidth;
		texture.baseHeight = baseHeight;
		
		// Scale maps decoded pixels to the base size. Example: a base width of 64 with a decoded
		// width of 128 gives 0.5, and a base width of 0 keeps 1.0.
		texture.baseScale = 1.0f;
		
		if (texture.baseWidth != 0)
		{
			 texture.baseScale = (float)texture.baseWidth / (float)texture.width;
		}
		
		return texture;
	}
	
	@Override
	public PrimativeImage getTextureByResource(String ResourceString) 
	{
		return mBitmapTable.get(ResourceString);
	}
	
	@Override
	public void reloadAll(Context context, GL10 gl)
	{
		
    }

	@Override
	protected PrimativeImage allocateTextureWithBase(String ResourceString,
			Bitmap bitmap)
	{
		PrimativeBitmap toRet = mBitmapTable.get(ResourceString);
		
		// An existing entry under the same name wins, and the passed bitmap is not stored.
		if ( toRet == null )
		{
			try
			{
				toRet = addBitmap(ResourceString, bitmap);
			}
			catch (OutOfMemoryError e) 
			{
				DebugLog.e("LibraryPrimativeBitmap", e.toString());
			}
		}
		
		return toRet;
	}
}
