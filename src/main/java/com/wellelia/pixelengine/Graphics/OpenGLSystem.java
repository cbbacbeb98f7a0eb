package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Holds the GL of the frame being drawn (set by GameRenderer2), for the primatives.
 */
public class OpenGLSystem
{
	private static GL10 sGL;

	public static GL10 getGL()
	{
		return sGL;
	}

	public static void setGL(GL10 gl)
	{
		sGL = gl;
	}

	public static void bindTexture(int target, int texture)
	{
		sGL.glBindTexture(target, texture);
	}

	public static void setTextureCrop(int[] crop)
	{
		((GL11) sGL).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
	}
}
