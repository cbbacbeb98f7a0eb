/*
 * Holds four RGBA groups in sixteen floats, with group i starting at index i*4, and applies each
 * operation either to all groups or to one.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Color;

public final class PixelColor16 extends PixelColor
{
 public PixelColor16()
 {
  numColorElements = 16;
  this.color = new float[16];
  // A new color starts as opaque white, with every channel set to 1.
  reset();
 }
 
 public PixelColor16(float r, float g, float b, float a)
 {
  numColorElements = 16;
  this.color = new float[16];
  // Stores the values as given in every group, without the clamping that setColor applies.
  for(int i = 0; i < 4; i++)
  {
   int offset = i * 4;
   this.color[offset] = r;
   this.color[offset + 1] = g;
   this.color[offset + 2] = b;
   this.color[offset + 3] = a;
  }
 }
 
 public void setColorByte(int r, int g, int b, int a)
 {
  // Bytes are mapped into 0..1 by dividing by 255, so 128 becomes about 0.502.
  float r2 = (float)r / 255.0f;
  float g2 = (float)g / 255.0f;
  float b2 = (float)b / 255.0f;
  float a2 = (float)a / 255.0f;
  setColor(r2, g2, b2, a2);
 }
 
 public void setColor(float r, float g, float b, float a)
 {
  // Each channel is clamped into 0..1 first: 1.5 becomes 1 and -0.2 becomes 0.
  r = Math.max(0, Math.min(1.0f, r));
  g = Math.max(0, Math.min(1.0f, g));
  b = Math.max(0, Math.min(1.0f, b));
  a = Math.max(0, Math.min(1.0f, a));
  for(int i = 0; i < 4; i++)
  {
   int offset = i * 4;
   this.color[offset] = r;
   this.color[offset + 1] = g;
   this.color[offset + 2] = b;
   this.color[offset + 3] = a;
  }
 }
 
 public void setColor(int color)
 {
  // Takes red, green and blue from the packed int and always uses full alpha, ignoring the int's
  // own alpha.
  setColorByte(Color.red(color), Color.green(color), Color.blue(color), 255);
 }
 
 public void setColor(int al, float r, float g, float b, float a)
 {
  r = Math.max(0, Math.min(1.0f, r));
  g = Math.max(0, Math.min(1.0f, g));
  b = Math.max(0, Math.min(1.0f, b));
  a = Math.max(0, Math.min(1.0f, a));
  // Sets only group al, which must be 0 to 3 to stay inside the array.
  int offset = al*4;
  this.color[offset] = r;
  this.color[offset + 1] = g;
  this.color[offset + 2] = b;
  this.color[offset + 3] = a;
 }
 
 public void setColor(int al, PixelColor c)
 {
  int offset1 = al * 4;
  int offset2 = offset1;
  // A 4-element source supplies its only group; otherwise the group with the same index is copied.
  // No clamping is applied.
  if(c.numColorElements == 4)offset2 = 0;
  this.color[offset1] = c.color[offset2];
  this.color[offset1 + 1] = c.color[offset2 + 1];
  this.color[offset1 + 2] = c.color[offset2 + 2];
  this.color[offset1 + 3] = c.color[offset2 + 3];
 }
 
 public void setColor(PixelColor c)
 {
  // A null source leaves the color unchanged.
  if(c != null){
  for(int i = 0; i < 4; i++)
  {
   int offset = i * 4;
   int newOffset = offset;
   if(c.numColorElements == 4)newOffset = 0;
   this.color[offset] = c.color[newOffset];
   this.color[offset + 1] = c.color[newOffset + 1];
   this.color[offset + 2] = c.color[newOffset + 2];
   this.color[offset + 3] = c.color[newOffset + 3];
  }
  }
 }

@Override
public void mult(float f)
{
 // Scales every channel, alpha included, without clamping.
 for(int i = 0; i < 4; i++)
 {
  int offset = i * 4;
  this.color[offset] *= f;
  this.color[offset + 1] *= f;
  this.color[offset + 2] *= f;
  this.color[offset + 3] *= f;
 }
}

@Override
public void reset() {
	this.color[0] = this.color[1] = this.color[2] = this.color[3] = 1;
	this.color[4] = this.color[5] = this.color[6] = this.color[7] = 1;
	this.color[8] = this.color[9] = this.color[10] = this.color[11] = 1;
	this.color[12] = this.color[13] = this.color[14] = this.color[15] = 1;
}

@Override
public void mult(PixelColor c) {
	for(int i = 0; i < 4; i++)
	 {
	  int offset = i * 4;
	  int newOffset = offset;
	  if(c.numColorElements == 4)newOffset = 0;
	  this.color[offset] *= c.color[newOffset];
	  this.color[offset + 1] *= c.color[newOffset + 1];
	  this.color[offset + 2] *= c.color[newOffset + 2];
	  this.color[offset + 3] *= c.color[newOffset + 3];
	 }
}

@Override
public void setOpacity(float f) {
	// Sets only the alpha slot of each group, without clamping.
	this.color[3] = f;
	this.color[7] = f;
	this.color[11] = f;
	this.color[15] = f;
}

@Override
public void add(float f) {
	// Adds f to every channel, alpha included, without clamping: 0.8 + 0.5 gives 1.3.
	for(int i = 0; i < 4; i++)
	 {
	  int offset = i * 4;
	  this.color[offset] += f;
	  this.color[offset + 1] += f;
	  this.color[offset + 2] += f;
	  this.color[offset + 3] += f;
	 }
}


}
