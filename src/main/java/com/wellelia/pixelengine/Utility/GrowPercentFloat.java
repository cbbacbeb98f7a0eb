/*
 * Holds a value as a base times a multiplier; addToAdditional scales the multiplier, so applying
 * 1.5 twice gives 2.25, and reset restores it to 1.
 */
package com.wellelia.pixelengine.Utility;

public class GrowPercentFloat
{
	private float mBase = 0f;
	private float mMult = 1f;

	public float getEffectValue()	{ return mBase * mMult; }
	public float getBase()			{ return mBase; }
	public float getPercentage()	{ return mMult; }

	public void setBaseValue(float f)
	{
		mBase = f;
	}

	public void setAdditionalValue(float f)
	{
		mMult = f;
	}

	public void addToBase(float f)
	{
		mBase += f;
	}

	public void addToAdditional(float f)
	{
		mMult *= f;
	}
	
	public void reset()
	{
		setAdditionalValue(1f);
	}
}
