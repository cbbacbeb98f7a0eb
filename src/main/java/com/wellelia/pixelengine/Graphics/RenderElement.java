/*
 * Carries the per-draw parameters for one image: position, color, scale, flips, rotation and
 * screen-space flag. copy takes values into its own position and color objects and shares only the
 * image reference.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.Utility.Vector3;

public class RenderElement extends BaseObject
{
	public Vector3 position = new Vector3();
	/**
	 * Owned color object; copy writes into it through setColor instead of replacing it.
	 */
	public PixelColor color = new PixelColor16();
	public Drawable image;
	public float scaleX = 1;
	public float scaleY = 1;
	public float scrollFactor = 1;
	public boolean horzFlip = false;
	public boolean vertFlip = false;
	public boolean isScreenSpace = false;
	public float rotation = 0;
	public int renderCount;
	public boolean useColor = false;
	/**
	 * Half the drawn size, used by PrimativeQuad to translate to the quad center.
	 */
	public float scaledHalfWidth;
	public float scaledHalfHeight;
	public boolean isColorChild = false;
	
	public void copy(RenderElement copy)
	{
		// renderCount and isColorChild are not copied.
		image = copy.image;
		position.setVector(copy.position);
		color.setColor(copy.color);
		scaleX = copy.scaleX;
		scaleY = copy.scaleY;
		scrollFactor = copy.scrollFactor;
		horzFlip = copy.horzFlip;
		vertFlip = copy.vertFlip;
		isScreenSpace = copy.isScreenSpace;
		rotation = copy.rotation;
		useColor = copy.useColor;
		scaledHalfWidth = copy.scaledHalfWidth;
		scaledHalfHeight = copy.scaledHalfHeight;
	}

	public void reset()
	{
		image = null;
		// isValid is inherited and marks the element as unused.
		isValid = false;
	}
	
}
