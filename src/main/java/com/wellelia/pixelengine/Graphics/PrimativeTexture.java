package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Bitmap-backed GL texture, drawn in window coordinates with glDrawTexfOES.
 */
public class PrimativeTexture extends PrimativeImage
{
	public int resource;
	public Bitmap bitmap;
	public PrimativeTexture()
	{
		reset();
	}

	/**
	 * -1 means no resource and no GL texture yet.
	 */
	public void reset()
	{
		resource = -1;
		textureID = -1;
		width = 0;
		height = 0;
		loaded = false;
		markForDelete = false;
		bitmap = null;
		super.reset();
	}

	@Override
	public void draw(RenderElement re, int[] crop)
	{
		GL10 GL = OpenGLSystem.getGL();
		if (GL != null)
		{
			// The loaded check below skips the draw even when assertions are off.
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
	
				// Premultiplied by alpha, to suit the blend function set in beginDrawing.
				GL.glColor4f(re.color.color[0] * re.color.color[3], re.color.color[1] * re.color.color[3],
						re.color.color[2] * re.color.color[3], re.color.color[3]);
	
				((GL11Ext) GL)
						.glDrawTexfOES(re.position.X, re.position.Y, re.position.Z,
								baseWidth * re.scaleX, baseHeight * re.scaleY);
				GL.glColor4f(1, 1, 1, 1);
			}
		}
	}



	/**
	 * Sets up the OpenGL for drawing with textures.
	 */
	public static void beginDrawing(GL10 gl, float sclX, float sclY)
	{
		// Enable Alpha blending
		gl.glEnable(GL10.GL_BLEND);
		// Source is added unscaled, so colors passed to GL must already be premultiplied by alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Set the default color for rendering (for alpha blending)
		gl.glColor4x(0x10000, 0x10000, 0x10000, 0x10000);

		// Set the projection
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// These pushes are undone by endDrawing, so the two calls must always be paired.
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// near and far planes are given in reverse order
		gl.glOrthof(0, sclX, 0, sclY, 10000, -10000);

		// Set the modelview transform
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
	}

	/**
	 * Used to reset the GL after drawing textures.
	 */
	public static void endDrawing(GL10 gl)
	{
		gl.glDisable(GL10.GL_BLEND);

		// Restore the projection
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();

		// Restore the modelview transform
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
	}
	
	public void draw(RenderElement re, Canvas canvas)
	{

	}
}
