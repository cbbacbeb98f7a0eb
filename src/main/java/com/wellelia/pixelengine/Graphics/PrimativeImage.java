/*
 * Shared base for drawable images, with a GL draw that takes a texture crop rectangle and a Canvas
 * draw, plus the size, scale and texture fields both paths read.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

public abstract class PrimativeImage
{	
	public String resourceName;
	public int textureID;
	public boolean loaded;
	public int width;
	public int height;
	public float baseScale = 0;
	public int baseHeight;
	public int baseWidth;
	public boolean markForDelete;
	
	public void reset()
	{
		// Clears only the resource name; other fields keep their values.
		resourceName = null;
	}
	
	
	public abstract void draw(RenderElement re, int[] crop);
	
	public abstract void draw(RenderElement re, Canvas canvas);
}
