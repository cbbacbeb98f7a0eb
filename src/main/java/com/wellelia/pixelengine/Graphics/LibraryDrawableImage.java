/*
 * Creates DrawableImage objects bound to a texture or other PrimativeImage, either with new or
 * from a pool of 1024. Resource names are resolved through
 * ObjectRegistry.libraryPrimative.allocateTexture.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.BaseObjectPool;

public class LibraryDrawableImage extends LibraryDrawable
{
	private BaseObjectPool<DrawableImage> mDrawableBitmapPool;
	
	public LibraryDrawableImage()
	{
		mDrawableBitmapPool = new BaseObjectPool<DrawableImage>(1024,
				DrawableImage.class);
	}
	
	@Override
	public void init()
	{
	}
	
	public void reset()
	{
	}
	
	/**
	 * Wraps the resolved texture in a new PrimativeQuad and creates the image through the
	 * registry's shared library instance.
	 */
	public DrawableImage getNewImageWithQuad(String textureResourceString)
	{		
		PrimativeTexture tex = ((PrimativeTexture)ObjectRegistry.libraryPrimative.allocateTexture(textureResourceString));
		
		PrimativeQuad quad = new PrimativeQuad(tex);
		return ObjectRegistry.libraryDrawableImage.getNewImage(quad);
	}
	
	public DrawableImage getNewImageWithQuad(PrimativeImage pImage)
	{		
		PrimativeQuad quad = new PrimativeQuad(pImage);
		return ObjectRegistry.libraryDrawableImage.getNewImage(quad);
	}
	
	@Override
	public void preloadTextures()
	{
		
	}
	
	@Override
	public DrawableImage getNewImage(String resourceString)
	{		
		DrawableImage newImage = new DrawableImage();
		
		newImage.setPrimative(ObjectRegistry.libraryPrimative.allocateTexture(
				resourceString));
		
		return newImage;
	}
	
	@Override
	public DrawableImage getNewImage(PrimativeImage pImage)
	{
		// A null pImage yields null rather than an image with no primitive.
		DrawableImage img = null;
		
		if (pImage != null)
		{	
			img = new DrawableImage();
			img.setPrimative(pImage);
		}
		
		return img;
	}
	
	@Override
	public DrawableImage getRecyclableImage(String resourceString)
	{		
		DrawableImage newImage = mDrawableBitmapPool.get();
		
		// The pool may return null, in which case no texture lookup happens and null is returned.
		if ( newImage != null )
		{
			newImage.setPrimative(ObjectRegistry.libraryPrimative.allocateTexture(
					resourceString));	
		}
		
		return newImage;
	}
	
	@Override
	public DrawableImage getRecyclableImage(PrimativeImage pImage)
	{
		DrawableImage img = mDrawableBitmapPool.get();
		
		if (img != null)
		{						
			img.setPrimative(pImage);
		}
		
		return img;
	}
	
	public int getAvailableCount()
	{
		return mDrawableBitmapPool.getAvailableCount();
	}
}
