/*
 * Draws a PrimativeText onto a Canvas only; the crop-based draw does nothing. The setters forward
 * line spacing, alignment, color, stroke width, shadow and text straight to that text object.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawableText extends Drawable{
  /**
   * This field hides the inherited mImage, and every method here uses this one.
   */
  private PrimativeText mImage = new PrimativeText();
    
  public DrawableText(){
    
  }
  public void update(){
   
  }
  public void setImage(PrimativeImage primative){
    // The cast throws ClassCastException unless the argument is a PrimativeText.
    mImage = (PrimativeText)primative;
    setCrop(0, mImage.height, mImage.width, mImage.height);
  }
  public PrimativeImage getTexture(){
    return mImage;
  }
  public void setFlip(boolean horz, boolean vert){

  }
  public void setLineSpacing(float spacing){
    mImage.lineSpacing = spacing;
  }
  public void setAlignment(Paint.Align align){
    mImage.alignment = align; 
  }
  public void setColor(int color){
    mImage.color = color; 
  }
  public void setStrokeWidth(int width){
    mImage.strokeWidth = width; 
  } 
  public void setText(String text){
    mImage.setText(text); 
  }
  public void setDropShadow(boolean dropShadow){
    mImage.dropShadow = dropShadow; 
  }
  
  public void reset() {

  }
  public void draw(RenderElement element) {
  }
  public void draw(RenderElement element, Canvas c) {
    if(mImage != null){
      mImage.draw(element, c);
    }
  }
}
