/*
 * Drawable scenery piece whose update only defers to DrawableObject.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;

public class EnvironmentObject extends DrawableObject {

	public void update()
	{
		super.update();
	}
}
