/*
 * Mutable 3D float vector built on BaseObject, with the same pattern as Vector2. Instance methods
 * update the vector in place, and static helpers fill and return a caller-supplied result r. reset
 * overrides the BaseObject method to zero all three components.
 */
package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

public class Vector3 extends BaseObject
{
	public float X,Y,Z;
	
	public Vector3()
	{
		X = Y = Z = 0;
	}
	
	public void sub(Vector3 v)
	{
		sub(v.X, v.Y, v.Z);
	}
	
	public void add(Vector3 v)
	{
		add(v.X, v.Y, v.Z);
	}
	
	public Vector3(float x, float y, float z)
	{
		X = x;
		Y = y;
		Z = z;
	}
	
	@Override
	public void reset()
	{
		X = Y = Z = 0;	
	}
	
	/**
	 * Adds the same scalar to all three components.
	 */
	public void add(float x)
	{
		add(x, x, x);
	}
	
	public void sub(float x, float y, float z)
	{
		X -= x;
		Y -= y;
		Z -= z;
	}
	
	public void add(float x, float y, float z)
	{
		X += x;
		Y += y;
		Z += z;
	}
	
	public Vector3 getUnitVector(Vector3 v)
	{
		// A zero magnitude gives 0/0 and so NaN in v, which may be this same vector.
		float mag = getMagnitude();
		v.X = X / mag;
		v.Y = Y / mag;	
		v.Z = Z / mag;
		return v;
	}	

	public float getMagnitude() 
	{
		return (float)Math.sqrt(X*X + Y*Y + Z*Z);
	}
	
	public void setVector(Vector2 v) 
	{
		// Copies X and Y from the 2D vector and keeps the current Z.
		setVector(v.X, v.Y, this.Z);
	}
	
	public void setVector(Vector3 v) 
	{
		setVector(v.X,v.Y,v.Z);
	}
	
	public void setVector(float x, float y, float z) 
	{
		X = x;
		Y = y;
		Z = z;	
	}
	
	public void mult(float scalar) 
	{
		X *= scalar;
		Y *= scalar;
		Z *= scalar;	
	}
	
	public void div(float scalar) 
	{
		X /= scalar;
		Y /= scalar;
		Z /= scalar;
	}
	
	public static float getDistance(Vector3 a, Vector3 b)
	{
		// Distance is the square root of getDistanceSquare, which callers can use directly when
		// they only compare lengths.
		float dist = getDistanceSquare(a, b);
		return (float)Math.sqrt(dist);
	}
	
	public static float getDistanceSquare(Vector3 a, Vector3 b)
	{
		float dx, dy, dz;
		dx = a.X - b.X;
		dy = a.Y - b.Y;
		dz = a.Z - b.Z;
		
		return (dx*dx + dy*dy + dz*dz);
	}
	
	public static Vector3 calcDirUnitVector(Vector3 from, Vector3 to, Vector3 r)
	{
		r = calcDirVector(from, to, r);
		return r.getUnitVector(r);
	}
	
	public static Vector3 calcDirVector(Vector3 from, Vector3 to, Vector3 r)
	{
		r.X = to.X - from.X;
		r.Y = to.Y - from.Y;	
		r.Z = to.Z - from.Z ;	
		return r;
	}
}
