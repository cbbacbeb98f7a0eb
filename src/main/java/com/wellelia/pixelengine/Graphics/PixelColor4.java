/*
 * Holds one RGBA color as four floats in the inherited color array, indices 0 to 3 for red, green,
 * blue and alpha. The constructors and the indexed setter clamp each channel to 0..1, while the
 * plain setters, mult and add store values as given. Byte and packed-int inputs are scaled by
 * 1/255 before being stored.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Color;

public final class PixelColor4 extends PixelColor
{
	/**
	 * Starts as opaque white through reset.
	 */
	public PixelColor4()
	{
		numColorElements = 4;
		color = new float[numColorElements];
		reset();
	}

	public PixelColor4(float r, float g, float b, float a)
	{
		r = Math.max(0, Math.min(1, r));
		g = Math.max(0, Math.min(1, g));
		b = Math.max(0, Math.min(1, b));
		a = Math.max(0, Math.min(1, a));
		numColorElements = 4;
		color = new float[numColorElements];
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public void setColorByte(int r, int g, int b, int a)
	{
		// For example, 128 becomes about 0.502 and 255 becomes 1.0.
		setColor(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
	}

	public void setColor(float r, float g, float b, float a)
	{
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public void setColor(int c)
	{
		// The packed alpha is ignored and alpha is forced to 255, so the result is always fully
		// opaque.
		setColorByte(Color.red(c), Color.green(c), Color.blue(c), 255);
	}
	
	/**
	 * Clamps like the constructor; the index does not choose what is written, since there is only
	 * one RGBA to set.
	 */
	public void setColor(int index, float r, float g, float b, float a)
	{
		r = Math.max(0, Math.min(1, r));
		g = Math.max(0, Math.min(1, g));
		b = Math.max(0, Math.min(1, b));
		a = Math.max(0, Math.min(1, a));
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public void setColor(int index, PixelColor c)
	{
		color[0] = c.color[0];
		color[1] = c.color[1];
		color[2] = c.color[2];
		color[3] = c.color[3];
	}

	public void setColor(PixelColor c)
	{
		if (c != null)
		{
			color[0] = c.color[0];
			color[1] = c.color[1];
			color[2] = c.color[2];
			color[3] = c.color[3];
		}
	}
	
	public float getAlpha()
	{
		return color[3];
	}

	@Override
	public void mult(float r)
	{
		// Alpha is scaled too, so (1, 0.5, 0, 1) times 0.5 gives (0.5, 0.25, 0, 0.5), with no
		// clamping afterwards.
		setColor(color[0] * r, color[1] * r, color[2] * r, color[3] * r);
	}

	@Override
	public void mult(PixelColor c)
	{
		setColor(color[0] * c.color[0], color[1] * c.color[1], color[2]
				* c.color[2], color[3] * c.color[3]);
	}

	@Override
	public void reset()
	{
		color[0] = 1;
		color[1] = 1;
		color[2] = 1;
		color[3] = 1;
	}

	@Override
	public void setOpacity(float opacity)
	{
		color[3] = opacity;
	}

	@Override
	public void add(float n)
	{
		color[0] += n;
		color[1] += n;
		color[2] += n;
		color[3] += n;
	}
}
