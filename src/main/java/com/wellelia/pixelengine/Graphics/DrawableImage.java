/*
 * Wraps one static PrimativeImage and ignores a null one. setPrimative installs the image with an
 * unflipped crop and setFlip rewrites that crop. Drawing passes the crop to the image, while the
 * Canvas path draws PrimativeBitmap images only.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

public class DrawableImage extends Drawable{
    
  public DrawableImage(){
  }
  
  public void update(){
   
  }
  public void setPrimative(PrimativeImage primative){
    if(primative != null){
      mImage = primative;
      setCrop(0, mImage.height, mImage.width, mImage.height);
    }
  }
  public PrimativeImage getTexture(){
    return mImage;
  }
  public void setFlip(boolean horz, boolean vert){
    // For a 16x32 image, a horizontal flip calls setCrop(16, 32, -16, 32), stored as {16, 32, -16,
    // -32}.
    if(mImage != null) setCrop(horz ? mImage.width : 0, vert ? 0 : mImage.height, horz ? -mImage.width : mImage.width, vert ? -mImage.height : mImage.height);
  }
  public void reset() {

  }
  public void draw(RenderElement element) {
    if(mImage != null){
      mImage.draw(element, mCrop);
    }
  }
  public void draw(RenderElement element, Canvas c) {
    if(mImage != null && mImage instanceof PrimativeBitmap){
      mImage.draw(element, c);
    }
  }
}
