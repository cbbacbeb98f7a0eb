/*
 * Declares the color operations of the engine's color types, which keep their channels as floats
 * in color. numColorElements counts the floats in use, and PixelColor16 treats a count of 4 as a
 * single RGBA group.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.BaseObject;

public abstract class PixelColor extends BaseObject
{
 public int numColorElements = 0;
 public float[] color;

 public abstract void setColorByte(int r, int g, int b, int a);
 public abstract void setColor(float r, float g, float b, float a);
 public abstract void setColor(int al, float r, float g, float b, float a);
 public abstract void setColor(int al, PixelColor c);
 public abstract void setColor(PixelColor c);

 public abstract void setColor(int color);

 public abstract void mult(float f);

 public abstract void mult(PixelColor c);

 public abstract void setOpacity(float percent);

 public abstract void add(float f);
}
