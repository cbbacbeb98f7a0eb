/*
 * Draws a grid-based quad through OpenGL ES, optionally textured by another image whose size,
 * scale and resource name it copies. Each draw binds that texture when loaded, builds a model
 * transform from the render element, pushes the element's color into the shared grid from
 * ObjectRegistry, and draws it between Grid.beginDrawing and Grid.endDrawing.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;

import javax.microedition.khronos.opengles.GL10;

public class PrimativeQuad extends PrimativeImage
{
	public PrimativeImage mTexture;
	public boolean useTexture;

	public PrimativeQuad(PrimativeImage texture)
	{
		useTexture = false;
		height = PixelEngineSettings.SPRITE_SIZE;
		width = PixelEngineSettings.SPRITE_SIZE;
		baseHeight = PixelEngineSettings.SPRITE_SIZE;
		baseWidth = PixelEngineSettings.SPRITE_SIZE;
		baseScale = 1;

		setTexture(texture);
	}
	
	/**
	 * A null texture turns texturing off but keeps the current size fields.
	 */
	public void setTexture(PrimativeImage texture)
	{
		mTexture = texture;
		useTexture = false;
		if (mTexture != null)
		{
			useTexture = true;
			height = texture.height;
			width = texture.width;
			baseHeight = texture.baseHeight;
			baseWidth = texture.baseWidth;
			baseScale = texture.baseScale;
			resourceName = texture.resourceName;
		}
	}

	@Override
	public void draw(RenderElement re, int[] crop)
	{
		GL10 GL = OpenGLSystem.getGL();

		if (GL != null)
		{
			if (mTexture != null)
			{
				// An unloaded texture is not bound, but the quad is still drawn with whatever
				// texture is current.
				if (mTexture.loaded)
				{
					OpenGLSystem.bindTexture(GL10.GL_TEXTURE_2D, mTexture.textureID);
					OpenGLSystem.setTextureCrop(crop);
				}
			}
			Grid.beginDrawing(GL, useTexture, true);

			// Scale is relative to SPRITE_SIZE: if baseWidth equals SPRITE_SIZE the quad uses
			// re.scaleX as is, and twice that width doubles it.
			float trueScaleX = (re.scaleX * baseWidth) / PixelEngineSettings.SPRITE_SIZE;
			float trueScaleY = (re.scaleY * baseHeight) / PixelEngineSettings.SPRITE_SIZE;
			GL.glPushMatrix();
			// Identity discards the current modelview inside the push/pop pair, so the quad is
			// placed in absolute coordinates.
			GL.glLoadIdentity();
			// Translating by the scaled half size puts the origin at the quad's center, so the
			// rotation that follows turns it about its center.
			GL.glTranslatef(
					re.position.X + re.scaledHalfWidth * ObjectRegistry.contextParameters.gameScale,
					re.position.Y + (re.scaledHalfHeight	* ObjectRegistry.contextParameters.gameScale), re.position.Z);
			GL.glRotatef(re.rotation, 0, 0, 1);
			GL.glScalef(trueScaleX, trueScaleY, trueScaleX);

			ObjectRegistry.grid.setColor(re.color);
			ObjectRegistry.grid.draw(GL, useTexture, true);
			GL.glPopMatrix();
			Grid.endDrawing(GL);
		}
	}

	@Override
	public void draw(RenderElement re, Canvas canvas)
	{

	}
}
