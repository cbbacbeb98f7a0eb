/*
 * Draws a Bitmap onto a Canvas at the render element's position, scale, flip and alpha. The GL
 * crop path does nothing, so this image only renders through the Canvas path.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.wellelia.pixelengine.Utility.DebugLog;

public class PrimativeBitmap extends PrimativeImage
{
	public Bitmap bitmap;
	private static Paint paint = new Paint();

	public void setBitmap(Bitmap newBitmap)
	{
		// Null is ignored, so the previous bitmap and size stay in place.
		if (newBitmap != null)
		{
			width = newBitmap.getWidth();
			height = newBitmap.getHeight();

			bitmap = newBitmap;
		}
	}

	public void draw(RenderElement re, int[] crop)
	{

	}

	public void draw(RenderElement re, Canvas canvas)
	{
		if (bitmap != null)
		{
			// Position is divided by scale because canvas.scale below also scales the draw
			// coordinates; for position 100 and scale 2, x=50 lands back at 100 times baseScale.
			float x = re.position.X / re.scaleX;
			float y = re.position.Y / re.scaleY;
			canvas.save();
			if (re.horzFlip)
			{
				// Negating both x and scaleX keeps the same anchor point while mirroring; scaleX
				// is changed on the element itself.
				x *= -1;
				re.scaleX *= -1;
			}
			paint.setAlpha((int)(re.color.color[3]*255));
			canvas.scale(re.scaleX * baseScale, re.scaleY * baseScale);
			// Drawing errors are logged and swallowed so that restore still runs.
			try{
				canvas.drawBitmap(bitmap, x, y, paint);
			}catch(Exception e)
			{
				DebugLog.e("PrimativeBitmap","Ignore Exception");
			}
			
			canvas.restore();
		}
	}
}
