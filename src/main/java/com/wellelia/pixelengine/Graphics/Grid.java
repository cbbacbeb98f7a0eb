/*
 * Builds a regular grid of vertices and draws it with OpenGL ES 1.0 vertex arrays. Positions,
 * texture coordinates and colors live in direct native-order float buffers, and an index buffer
 * splits each cell into two triangles. The constructor fixes the size and writes all indices once;
 * set and setColor then fill per-vertex data in place with absolute puts. A draw is meant to sit
 * between the static beginDrawing and endDrawing, because draw leaves the texture coordinate array
 * enabled and endDrawing turns it off and re-enables texturing.
 */
package com.wellelia.pixelengine.Graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

//USES OPENGL 1.0 Fixed Pipeline Methods
public class Grid {
	/**
	 * Vertex counts across and down, not cell counts, so a w by h grid has (w-1)*(h-1) quads.
	 */
	private int mW, mH;
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mTexCoordBuffer;
	private FloatBuffer mColorBuffer;
	/**
	 * Indices are 16-bit chars, which is why draw passes GL_UNSIGNED_SHORT.
	 */
	private CharBuffer mIndexBuffer;
	private int mCoordinateType;

	/**
	 * Create a grid of polygons.
	 * 
	 * @param w
	 *            the number of vertices wide
	 * @param h
	 *            the number of vertices high
	 * @param useFixedPoint
	 *            fixed-point vertices; this grid holds floats only, so it is false
	 */
	public Grid(int w, int h, boolean useFixedPoint) {
		if (w < 0 || w >= 65536) {
			throw new IllegalArgumentException("vertsAcross");
		}
		if (h < 0 || h >= 65536) {
			throw new IllegalArgumentException("vertsDown");
		}
		// Every vertex index must fit in an unsigned short, so the vertex total stays below 65536.
		if ((w * h) >= 65536) {
			throw new IllegalArgumentException("vertsAcross * vertsDown >= 65536");
		}
		mW = w;
		mH = h;
		int size = w * h;
		mVertexBuffer = ByteBuffer.allocateDirect(4 * 3 * size)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mTexCoordBuffer = ByteBuffer.allocateDirect(4 * 2 * size)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		mColorBuffer = ByteBuffer.allocateDirect(4 * 4 * size)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();		
		mCoordinateType = GL10.GL_FLOAT;
		// 2 triangles per quad
		// 3 vertices per triangle
		// (w-1 * h-1) = quads
		int iSize = (w - 1) * (h - 1) * 2 * 3;
		mIndexBuffer = ByteBuffer.allocateDirect(2 * iSize)
				.order(ByteOrder.nativeOrder()).asCharBuffer();

		// Worked case for w=3, h=2: row 0 starts with old=0 and cur=3, so the first quad emits
		// triangles (0,1,3) and (1,3,4) and the second emits (1,2,4) and (2,4,5), which is 12
		// indices in all.
		int idx = 0;
		for (int ay = 0; ay < h - 1; ay++) {
			char old = (char) ((ay) * mW);
			char cur = (char) (old + mW);
			for (int ax = 0; ax < w - 1; ax++) {
				char i0 = old++;
				char i1 = old;
				char i2 = cur++;
				char i3 = cur;
				mIndexBuffer.put(idx++, i0);
				mIndexBuffer.put(idx++, i1);
				mIndexBuffer.put(idx++, i2);
				mIndexBuffer.put(idx++, i1);
				mIndexBuffer.put(idx++, i2);
				mIndexBuffer.put(idx++, i3);
			}
		}
	}

	/** Set a specific vertex. */
	public void set(int i, int j, float x, float y, float z, float u, float v,
			float[] color) {
		if (i < 0 || i >= mW) {
			throw new IllegalArgumentException("i");
		}
		if (j < 0 || j >= mH) {
			throw new IllegalArgumentException("j");
		}

		// Row-major layout, so vertex (i, j) is the same slot in all three buffers, scaled by 3, 2
		// or 4 floats per vertex.
		int index = mW * j + i;
		int posIndex = index * 3;
		int texIndex = index * 2;
		int colorIndex = index * 4;

		mVertexBuffer.put(posIndex, x);
		mVertexBuffer.put(posIndex + 1, y);
		mVertexBuffer.put(posIndex + 2, z);
		
		mTexCoordBuffer.put(texIndex, u);
		mTexCoordBuffer.put(texIndex + 1, v);
		
		// A null color leaves that vertex's previous color in the buffer.
		if(color != null)
		{
			mColorBuffer.put(colorIndex, color[0]);
			mColorBuffer.put(colorIndex+1, color[1]);
			mColorBuffer.put(colorIndex+2, color[2]);
			mColorBuffer.put(colorIndex+3, color[3]);
		}
	}
	
	public void setColor(PixelColor color)
	{
		// Reads the source array at each vertex's own offset, so the source must hold four floats
		// for every vertex of the grid rather than one shared RGBA.
		for(int i = 0; i < mW*mH; i++)
		{
			int colorIndex = i * 4;
			mColorBuffer.put(colorIndex, color.color[colorIndex]);
			mColorBuffer.put(colorIndex+1, color.color[colorIndex+1]);
			mColorBuffer.put(colorIndex+2, color.color[colorIndex+2]);
			mColorBuffer.put(colorIndex+3, color.color[colorIndex+3]);
		}
		
	}

	/** Sets the texture state for the grids drawn until endDrawing. */
	public static void beginDrawing(GL10 gl, boolean useTexture, boolean useColor) {
		// Only texturing is touched here; useColor has no effect.
		if (!useTexture) {
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	/** Leaves the state as the textured sprites expect it. */
	public static void endDrawing(GL10 gl) {
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Turns on alpha blending with source alpha and points GL at the buffers, adding texture and
	 * color arrays only when asked, then draws every quad.
	 */
	public void draw(GL10 gl, boolean useTexture, boolean useColor) {
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
		gl.glDisable(GL10.GL_LIGHTING);
		// Enable Alpha blending
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glVertexPointer(3, mCoordinateType, 0, mVertexBuffer);
		if (useTexture) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glTexCoordPointer(2, mCoordinateType, 0, mTexCoordBuffer);
		}
		if (useColor) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, mCoordinateType, 0, mColorBuffer);
		}
		gl.glPointSize(2);
		// 6 indices for the 2 triangles of each quad
		gl.glDrawElements(GL10.GL_TRIANGLES, (mW - 1) * (mH - 1) * 6,
				GL10.GL_UNSIGNED_SHORT, mIndexBuffer);

		// The texture coordinate array stays enabled here; endDrawing is what disables it.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
}
