/*
 * Circle attached to a DrawableObject parent. Its centre is the parent's position, or its render
 * element's position, plus the offset held in position. Its effective radius is radius times a
 * scale taken on each update. Because scale starts at 0, the circle has zero size until update has
 * run.
 */
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class BoundingCircle extends BoundingObject {
	/**
	 * Scratch vector shared by every instance for point tests.
	 */
	private static Vector2 point = new Vector2();
 	protected float radius;
 	
 	public void setRadius(float radius)
 	{
 		this.radius = radius;
 	}
	
	DrawableObject parent;
	
	protected float scale = 0f;
	
	public void setParent(DrawableObject dObject)
	{
		parent = dObject;
	}
	
	
	
	
	public void update() 
	{
		//Follow the parent's render element position and scale
		if(parent != null)
		{
		RenderElement rElement = parent.getRElement();
		if(rElement == null)
		{
			privatePosition.setVector(parent.position.X + position.X, parent.position.Y + position.Y, 0);
			scale = parent.imageScale.getEffectValueX();
		}
		else
		{
        privatePosition.setVector(rElement.position.X +position.X, rElement.position.Y + position.Y, 0);
		scale = rElement.scaleX;
		}
		}
	}


	public void reset() 
	{
	}

	public boolean pointIntersection(float x, float y)
	{
		if(parent == null) 
			return false;
		point.setVector(x, y);
		
		return (Utility.arePointsWithinRange(point.X, point.Y, privatePosition.X, privatePosition.Y, radius * scale));
		

		
	}
	public boolean pointIntersection(BoundingCircle obj )
	{
		if(parent == null)
			return false;
		// Circles hit when their centres are closer than the sum of their effective radii.
		// Example: radius 5 at scale 2 plus radius 3 at scale 1 gives 13, so centres 12 apart
		// collide.
		if(arePointsWithinRange(privatePosition, obj.privatePosition, radius * scale + (obj.radius * obj.scale)) )
		{
			return true;
		}
		else
		{
			return false;
		}

	}
	
	public final static boolean arePointsWithinRange(Vector3 p1, Vector3 p2, float range){
		
		
		float x = (p2.X - p1.X);
		float y = (p2.Y - p1.Y);
		
		if(((x*x) + (y*y))<range*range)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean pointIntersection(BoundingBox obj )
	{
		// Always reports no intersection with a box.
		return false;
	}
	

}
