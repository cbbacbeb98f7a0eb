/*
 * Holds separate X and Y scales, each a base plus an additional part. Setters and adders without
 * an axis suffix apply to both axes, while the unsuffixed getters read only the X axis, so they
 * reflect Y only when both axes were set together.
 */
package com.wellelia.pixelengine.Utility;

public class ObjScale
{
	private GrowAdditiveFloat scaleX = new GrowAdditiveFloat();
	private GrowAdditiveFloat scaleY = new GrowAdditiveFloat();
	
	public	GrowAdditiveFloat getScaleX() { return scaleX; }
	public	GrowAdditiveFloat getScaleY() { return scaleY; }
	
	public	float getEffectValue()				{ return scaleX.getEffectValue(); }
	
	public	float getEffectValueX()				{ return scaleX.getEffectValue(); }
	public	float getEffectValueY()				{ return scaleY.getEffectValue(); }
	
	public	float getBase()							{ return scaleX.getBase(); }
	
	public	float getBaseX()						{ return scaleX.getBase(); }
	public	float getBaseY()						{ return scaleY.getBase(); }
	
	public	float getAdditional()					{ return scaleX.getAdditional(); }

	public	void setBaseValue(float f)				{ scaleX.setBaseValue(f);		scaleY.setBaseValue(f); }
	public	void setAdditionalValue(float f)		{ scaleX.setAdditionalValue(f);	scaleY.setAdditionalValue(f); }
	public	void setBaseValueX(float f)				{ scaleX.setBaseValue(f); }
	public	void setAdditionalValueX(float f)		{ scaleX.setAdditionalValue(f); }
	public	void setBaseValueY(float f)				{ scaleY.setBaseValue(f); }
	public	void setAdditionalValueY(float f)		{ scaleY.setAdditionalValue(f); }
	public	void addToBase(float f)					{ scaleX.addToBase(f);			scaleY.addToBase(f); }
	public	void addToAdditional(float f)			{ scaleX.addToAdditional(f);	scaleY.addToAdditional(f); }
	/**
	 * Clears the additional part of both axes and keeps their bases, the same as
	 * setAdditionalValue(0f).
	 */
	public	void reset()							{ scaleX.setAdditionalValue(0f); scaleY.setAdditionalValue(0f); }

}
