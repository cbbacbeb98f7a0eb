/*
 * Base for bounding shapes that attach to a DrawableObject and answer point, circle and box
 * intersection queries.
 */
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.Vector3;

abstract public class BoundingObject extends BaseObject {

	abstract public void setParent(DrawableObject dObject);

	public Vector3 position = new Vector3();
	/**
	 * Centre computed by update and compared by the intersection tests.
	 */
	public Vector3 privatePosition = new Vector3();
	abstract public boolean pointIntersection(float x, float y);

	abstract public boolean pointIntersection(BoundingCircle obj );

	abstract public boolean pointIntersection(BoundingBox obj );
}
