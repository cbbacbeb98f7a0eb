/*
 * Mutable 2D float vector. Instance methods change the vector in place, while the static helpers
 * write into a caller-supplied result r and return it, so callers can reuse objects. Overloads
 * that take a Vector3 read only its X and Y.
 */
package com.wellelia.pixelengine.Utility;

public class Vector2 
{
	public float X,Y;
	
	public Vector2()
	{
		
	}
	
	public Vector2(float x, float y)
	{
		setVector(x, y);
	}
	
	public void addXY(float x, float y)
	{
		X += x;
		Y += y;
	}
	
	public void sub(float x, float y)
	{
		X -= x;
		Y -= y;
	}
	
	public void sub(Vector2 v)
	{
		X -= v.X;
		Y -= v.Y;
	}
	
	public Vector2 getUnitVector(Vector2 v)
	{
		// Writes this vector divided by its magnitude into v, which may be this same vector. A
		// zero vector gives 0/0 and so NaN components.
		float mag = getMagnitude();
		v.X = X / mag;
		v.Y = Y / mag;	
		
		return v;
	}

	public float getMagnitude() 
	{
		return (float) Math.sqrt(X*X + Y*Y);
	}
	
	public void setVector(Vector2 v) 
	{
		X = v.X;
		Y = v.Y;
	}
	
	public void setVector(float x, float y) 
	{
		X = x;
		Y = y;
	}
	
	public void mult(float scalar) 
	{
		X *= scalar;
		Y *= scalar;	
	}
	
	public void div(float scalar) 
	{
		X /= scalar;
		Y /= scalar;
	}

	public void reset() 
	{
		X = Y = 0;	
	}
	
	public boolean isEqual(Vector2 b)
	{
		boolean result = false;
		
		// Compares exact float values with no tolerance.
		if(X == b.X && Y == b.Y)
			result = true;
		
		return result;
	}
	
	public static float dotProduct(Vector2 a, Vector2 b)
	{
		float result = 0;
		result = a.X * b.X + a.Y * b.Y;
		
		return result;
	}

	public static Vector2 getRandomUnitVector(Vector2 r) 
	{
		// Draws each component from [-1, 1), then normalizes r in place.
		r.X = Utility.getRandomFloat(-1, 1);
		r.Y = Utility.getRandomFloat(-1, 1);
		
		r.getUnitVector(r);	
		return r;
	}
	
	public static float getDistance(Vector2 a, Vector2 b)
	{
		float dx, dy;
		dx = a.X - b.X;
		dy = a.Y - b.Y;
		
		return (float) Math.sqrt(dx*dx + dy*dy);
	}
	
	public static float getDistance(Vector2 a, Vector3 b)
	{
		float dx, dy;
		dx = a.X - b.X;
		dy = a.Y - b.Y;
		
		return (float) Math.sqrt(dx*dx + dy*dy);
	}
	
	public static float getDistanceSquare(Vector2 a, Vector2 b)
	{
		float dx, dy;
		dx = a.X - b.X;
		dy = a.Y - b.Y;
		
		return (dx*dx + dy*dy);
	}
	
	public static Vector2 calcDirUnitVector(Vector2 from, Vector2 to, Vector2 r)
	{
		// r receives to minus from and is then normalized, so equal points give a zero vector and
		// NaN components.
		r = calcDirVector(from, to, r);
		return r.getUnitVector(r);
	}
	
	public static Vector2 calcDirVector(Vector2 from, Vector2 to, Vector2 r)
	{
		r.X = to.X - from.X;
		r.Y = to.Y - from.Y;	
		return r;
	}	
	
	public static Vector2 calcDirVector(Vector3 from, Vector2 to, Vector2 r)
	{
		r.X = to.X - from.X;
		r.Y = to.Y - from.Y;	
		return r;
	}
}
