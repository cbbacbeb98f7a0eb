/*
 * Keeps an axis-aligned box around a DrawableObject parent and tests it against points, circles
 * and other boxes. update recomputes the cached edges from the parent's render element when it has
 * one, otherwise from the parent itself, so it must run before the tests can see current bounds.
 * With no parent the edges keep their last values and every test returns false. Top lies above
 * bottom, because edges grow with Y.
 */
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector3;

public class BoundingBox extends BoundingObject {

	DrawableObject parent;

	float mLeft = 0f, mRight = 0f, mTop = 0f, mBottom = 0f;

	/**
	 * These scale the half width and half height separately, making the box larger or smaller than
	 * the drawn image; a value of 1 keeps it exact.
	 */
	public float bufferMultX = 1f;
	public float bufferMultY = 1f;

	public void setParent(DrawableObject dObject)
	{
		parent = dObject;
	}
	
	float radius;

	protected float scale;
	
	public void update() 
	{
		//Recompute the bounds from the parent's render element or position
		if(parent != null)
		{
		RenderElement rElement = parent.getRElement();

		if(rElement == null)
		{
			// Screen-space parents also multiply by the game scale. Example: position X 10, half
			// width 4, gameScale 2 and bufferMultX 1 give left 2 and right 18.
			if(parent.isScreenSpace)
			{
				mLeft = parent.position.X - parent.getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * bufferMultX;
				mRight = parent.position.X + parent.getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * bufferMultX;
				mTop = parent.position.Y + parent.getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * bufferMultY;
				mBottom = parent.position.Y - parent.getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * bufferMultY;
			}
			else
			{
				mLeft = parent.position.X - parent.getScaledHalfWidth() * bufferMultX;
				mRight = parent.position.X + parent.getScaledHalfWidth() * bufferMultX;
				mTop = parent.position.Y + parent.getScaledHalfHeight() * bufferMultY;
				mBottom = parent.position.Y - parent.getScaledHalfHeight() * bufferMultY;
			}
		}
		else
		{
			if(parent.isScreenSpace)
			{
				mLeft = rElement.position.X - rElement.scaledHalfWidth * ObjectRegistry.contextParameters.gameScale * bufferMultX;
				mRight = rElement.position.X + rElement.scaledHalfWidth * ObjectRegistry.contextParameters.gameScale * bufferMultX;
				mTop = rElement.position.Y + rElement.scaledHalfHeight * ObjectRegistry.contextParameters.gameScale * bufferMultY;
				mBottom = rElement.position.Y - rElement.scaledHalfHeight * ObjectRegistry.contextParameters.gameScale * bufferMultY;
			}
			else
			{
				mLeft = rElement.position.X - rElement.scaledHalfWidth * bufferMultX;
				mRight = rElement.position.X + rElement.scaledHalfWidth * bufferMultX;
				mTop = rElement.position.Y + rElement.scaledHalfHeight * bufferMultY;
				mBottom = rElement.position.Y - rElement.scaledHalfHeight * bufferMultY;
			}
		}
		// The centre is the midpoint of the edges and is stored for the circle test; radius comes
		// from the width alone.
		privatePosition.setVector((mLeft + mRight) / 2f, (mTop + mBottom) / 2f, 0);
		float width = mRight - mLeft;

		radius = width / 2f;
		}
	}


	public void reset() 
	{
	}

	public boolean pointIntersection(float x, float y)
	{
		if(parent == null) 
			return false;
		// Edges are inclusive, so a point lying exactly on a side counts as inside.
		if (x > mRight || x < mLeft || y > mTop || y < mBottom)
		{
			return (false);
		}

		return true;
	}
	public boolean pointIntersection(BoundingCircle obj )
	{
		if(parent == null)
			return false;
		// Treats the box as a circle of half its width around its centre, so box height plays no
		// part. The circle's radius is scaled by the scale taken at that circle's last update.
		if(arePointsWithinRange(privatePosition, obj.privatePosition, ((mRight-mLeft)/2) + (obj.radius * obj.scale)) )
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

		// Compares the squared distance with the squared range, so no square root is needed. The
		// test is strict: offsets 3 and 4 give 25, which is not below 5*5.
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
		//Method for collision with another BoundingBox
		if (pointIntersection(obj.mRight, obj.mTop)) // top right point
		{
			return true;
		}

		if (pointIntersection(obj.mRight, obj.mBottom)) //bottom right point
		{
			return true;
		}

		if (pointIntersection(obj.mLeft, obj.mTop)) // top left point
		{
			return true;
		}

		if (pointIntersection(obj.mLeft, obj.mBottom)) //bottom left point
		{
			return true;
		}

		if (parent != null && obj.mLeft <= mRight && obj.mRight >= mLeft && obj.mBottom <= mTop && obj.mTop >= mBottom) // overlap with no corner inside
		{
			return true;
		}

		return false;
	}
}
