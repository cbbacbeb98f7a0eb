/*
 * Lays out multi-line text and draws it either onto a Canvas or as a GL texture. setText splits
 * the text on newlines and picks power-of-two texture sizes; drawHelper renders the lines onto a
 * Canvas, and the GL draw blits the loaded texture through textureID. One static Paint is shared
 * by every instance, so each method sets every attribute it relies on before use.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.LinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

public class PrimativeText extends PrimativeImage
{

	/**
	 * Typefaces are cached by asset name, and access is synchronized on the table.
	 */
	private final static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();
	public static Paint mPaint = new Paint();
	public String id;
	public float stringWidth;
	public Typeface tf;
	public boolean dropShadow = false;
	private LinkedList<String> lines = new LinkedList<String>(25);
	public Paint.Align alignment = Paint.Align.LEFT;
	public int color = -1;
	private String mText = "";
	public float lineSpacing = 22f;
	public int strokeWidth = 2;
	public float textSize;
	public boolean underlineText;

	public static Typeface getTypefaceFromAsset(String name)
	{
		synchronized (cache)
		{
			if (!cache.containsKey(name))
			{
				Typeface t;
				try
				{
					t = Typeface
							.createFromAsset(
									ObjectRegistry.context.getAssets(), name);
				} catch (Exception e)
				{
					DebugLog.e(PixelEngineSettings.TAG, "Could not get typeface '" + name
							+ "' because " + e.getMessage());
					// Failures are not cached, so a later call retries the load.
					return null;
				}
				cache.put(name, t);
			}
			return cache.get(name);
		}
	}

	public PrimativeText()
	{
		loaded = false;
		// Default size in pixels, used by setText to estimate width and height.
		textSize = 32;
		markForDelete = false;
		underlineText = false;
	}

	public String getText()
	{
		return mText;
	}

	/**
	 * The explicit size is applied after setText, so it replaces the computed power-of-two sizes.
	 */
	public void setText(String text, int width, int height)
	{
		setText(text);
		baseHeight = height;
		baseWidth = width;
		this.width = width;
		this.height = height;
	}

	public void setText(String text)
	{
		lines.clear();
		int maxLength = 0;
		mText = text;
		// With null text the lines are cleared but width and height keep their old values.
		if (mText != null)
		{
			String[] split = mText.split("\n");
			for (String subString : split)
			{
				lines.add(subString);
				if (maxLength < subString.length())
				{
					maxLength = subString.length();
				}
			}
			// Rough width of 0.7 of textSize per character, rounded up to a power of two: 10
			// characters at size 32 give 224, which becomes 256; anything over 512 becomes 1024.
			width = (int) (maxLength * textSize * 0.7f);
			if (width > 512)
			{
				width = 1024;
			} else if (width > 256)
			{
				width = 512;
			} else if (width > 128)
			{
				width = 256;
			} else if (width > 64)
			{
				width = 128;
			} else
			{
				width = 64;
			}
			// Two lines at size 32 and spacing 22 give 108, which becomes 128; the smallest height
			// is 32.
			height = (int) ((textSize + lineSpacing) * lines.getCount());
			if (height > 512)
			{
				height = 1024;
			} else if (height > 256)
			{
				height = 512;
			} else if (height > 128)
			{
				height = 256;
			} else if (height > 64)
			{
				height = 128;
			} else if(height > 32)
			{
				height = 64;
			} else
			{
				height = 32;
			}
			baseHeight = height;
			baseWidth = width;
		}
	}

	public float getTextWidth()
	{
		mPaint.setColor(color);
		mPaint.setTextAlign(alignment);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setTypeface(null);
		if (tf != null)
		{
			mPaint.setTypeface(tf);
		}
		if (dropShadow)
		{
			mPaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
		} else
		{
			mPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
		}
		stringWidth = 0;
		LinkedListNode nextLineNode = lines.getRoot();
		while (nextLineNode != null)
		{
			String subString = (String) nextLineNode.object;
			nextLineNode = nextLineNode.Next;
			// Keeps the widest line's measured width, with the Paint set up as drawHelper sets it.
			if(stringWidth < mPaint.measureText(subString))stringWidth = mPaint.measureText(subString);	
		}
		return stringWidth;
	}
	
	public void drawHelper(Canvas canvas, float size)
	{
		mPaint.setColor(color);
		mPaint.setTextAlign(alignment);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(textSize);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setTypeface(null);
		mPaint.setUnderlineText(underlineText);
		if (tf != null)
		{
			mPaint.setTypeface(tf);
		}
		if (dropShadow)
		{
			mPaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
		} else
		{
			mPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
		}
		LinkedListNode nextLineNode = lines.getRoot();
		int count = 1;
	    // x is the anchor for the Paint's alignment: a small left margin, the canvas center, or
	    // its right edge.
	    float y = 0f;
	    float x = 3f;
	    if(alignment == Paint.Align.CENTER)
	    {
	    	x = canvas.getWidth()/2.0f;
	    }
	    else if(alignment == Paint.Align.RIGHT)
	    {
	    	x = canvas.getWidth();
	    }
	    y += size * 0.39f;
		while (nextLineNode != null)
		{
			String subString = (String) nextLineNode.object;
			canvas.drawText(subString, x, y * 2 * count + (lineSpacing * (count-1)) + 1, mPaint);
			nextLineNode = nextLineNode.Next;
			count++;
		}
	}

	@Override
	public void draw(RenderElement re, Canvas canvas)
	{
		// Fully transparent elements are skipped.
		if (re.color.color[3] != 0)
		{
			mPaint.setColor(color);
			mPaint.setTextAlign(alignment);
			mPaint.setAntiAlias(true);
			// Text size comes from scaleX; typeface and underline are not set here, so they carry
			// over from the last call that configured mPaint.
			mPaint.setTextSize(re.scaleX);
			mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			mPaint.setStrokeWidth(strokeWidth);
			if (dropShadow)
			{
				mPaint.setShadowLayer(5.0f, 3.0f, 3.0f, Color.BLACK);
			} else
			{
				mPaint.setShadowLayer(0.0f, 0.0f, 0.0f, Color.BLACK);
			}
			stringWidth = 0;
			LinkedListNode nextLineNode = lines.getRoot();
			int count = 0;
			while (nextLineNode != null)
			{
				String subString = (String) nextLineNode.object;
				canvas.drawText(subString, re.position.X, re.position.Y + (count * lineSpacing), mPaint);
				nextLineNode = nextLineNode.Next;
				count++;
			}
		}
	}

	@Override
	public void draw(RenderElement re, int[] crop)
	{
		GL10 GL = OpenGLSystem.getGL();
		if (GL != null)
		{
			assert (loaded);
			boolean cull = false;
			if (!loaded)
			{
				cull = true;
			}
			if (!cull)
			{
				GL.glEnable(GL10.GL_TEXTURE_2D);
				OpenGLSystem.bindTexture(GL10.GL_TEXTURE_2D, textureID);
				OpenGLSystem.setTextureCrop(crop);
	
				// Color is multiplied by alpha, so (1, 0.5, 0, 0.5) is sent as (0.5, 0.25, 0,
				// 0.5).
				GL.glColor4f(re.color.color[0] * re.color.color[3], re.color.color[1] * re.color.color[3],
						re.color.color[2] * re.color.color[3], re.color.color[3]);
	
				((GL11Ext) GL)
						.glDrawTexfOES(re.position.X, re.position.Y, re.position.Z,
								baseWidth * re.scaleX, baseHeight * re.scaleY);
				// Resetting to white keeps later draws from being tinted.
				GL.glColor4f(1, 1, 1, 1);
			}
		}
	}
}
