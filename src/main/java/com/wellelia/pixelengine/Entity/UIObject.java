/*
 * Drawable element with no behaviour of its own; update and recycle defer to DrawableObject.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;

public class UIObject extends DrawableObject {

	public UIObject()
	{}
	
	public void update()
	{
		super.update();
	}
	
	public void recycle()
	{
		super.recycle();
	}
	
}
