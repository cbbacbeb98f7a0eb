/*
 * Abstract factory contract for creating DrawableImage objects, freshly allocated or pooled, from
 * a resource name or an existing PrimativeImage.
 */
package com.wellelia.pixelengine.Graphics;

public abstract class LibraryDrawable 
{
	public abstract void init();
	
	public abstract void preloadTextures();
	
	public abstract DrawableImage getNewImage(String resourceString);
	
	public abstract DrawableImage getNewImage(PrimativeImage pImage);
	
	public abstract DrawableImage getRecyclableImage(PrimativeImage pImage);
	
	public abstract DrawableImage getRecyclableImage(String resourceString);
	
	
}
