/*
 * Abstract base for anything that draws a PrimativeImage through a RenderElement, either with a
 * crop rectangle or onto a Canvas. Subclasses set mImage and call setCrop. getWidth and getHeight
 * read the image's base size, so mImage must be set first.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.BaseObject;

public abstract class Drawable extends BaseObject{
  protected boolean mIsDoneAnimation = false;
  public PrimativeImage mImage;
  public PixelColor color;
  protected int[] mCrop = new int[4];
  protected float mPriority;
  public Drawable(){
  }
  public abstract void update();
  public abstract void draw(RenderElement element);
  public abstract void draw(RenderElement element, Canvas c);
  public abstract void setFlip(boolean horz, boolean vert);
  public void setPriority(float priority){
    mPriority = priority;
  }
  public boolean isDoneAnimation(){
    return mIsDoneAnimation;
  }
  public int getWidth(){
    return mImage.baseWidth;
  }
  public int getHeight(){
    return mImage.baseHeight;
  }
  protected void setCrop(int srcX, int srcY, int srcW, int srcH){
    mCrop[0] = srcX;
    mCrop[1] = srcY;
    mCrop[2] = srcW;
    // The height is stored negated, so setCrop(0, 32, 16, 32) gives {0, 32, 16, -32}.
    mCrop[3] = -srcH;
  }
}
