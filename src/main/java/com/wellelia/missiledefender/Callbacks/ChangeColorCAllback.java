/*
 * Callback that sets a drawable's color to a fixed color when it fires.
 */
package com.wellelia.missiledefender.Callbacks;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;

public class ChangeColorCAllback extends GenericCallback{
	public DrawableObject entity;
	public PixelColor colorToSet;
	
	public ChangeColorCAllback(DrawableObject entity, PixelColor color)
	{
		this.entity = entity;
		// Keeps its own PixelColor16 filled through setColor rather than holding the caller's
		// reference.
		this.colorToSet = new PixelColor16();
		this.colorToSet.setColor(color);
	}
	
	public void doCallback()
	{
		entity.color.setColor(colorToSet);
	}
}
