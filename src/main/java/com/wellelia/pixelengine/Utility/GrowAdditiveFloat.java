/*
 * Holds a value as a base plus an additional part and caches their sum after every change, so
 * getEffectValue is a plain read.
 */
package com.wellelia.pixelengine.Utility;

public class GrowAdditiveFloat
{
	private float mEffectiveValue;
	private float mBase = 0f;
	private float mAdditional = 0f;

	public float getEffectValue()	{ return mEffectiveValue; }
	public float getBase()			{ return mBase; }
	public float getAdditional()	{ return mAdditional; }

	public void setBaseValue(float f)
	{
		mBase = f;
		mEffectiveValue = mBase + mAdditional;
	}

	public void setAdditionalValue(float f)
	{
		mAdditional = f;
		mEffectiveValue = mBase + mAdditional;
	}

	public void addToBase(float f)
	{
		mBase += f;
		mEffectiveValue = mBase + mAdditional;
	}

	public void addToAdditional(float f)
	{
		mAdditional += f;
		mEffectiveValue = mBase + mAdditional;
	}
	
	/**
	 * Clears only the additional part; base 2 with additional 0.5 gives 2.5, then 2 after reset.
	 */
	public void reset()
	{
		setAdditionalValue(0f);
	}
}
