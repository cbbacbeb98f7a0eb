/*
 * Collects RenderElements into one of two fixed-size queues and hands the filled queue to the
 * Renderer. Game code builds elements with getRenderElement, folds in a parent transform with
 * processElementWithParent and then calls scheduleForDraw. scheduleForDraw stores a pooled copy
 * only if the element passes the visibility and camera checks. swap passes the filled queue to the
 * renderer and moves later writes to the other queue. All elements come from one pool sized for
 * both queues, and scheduleForDraw and swap are synchronized on the same object.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.BaseObjectPool;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public final class GameRenderSystem2 extends RenderSystem {
  private static final int MAX_RENDER_OBJECTS_PER_FRAME = 712;
    
  private static final int DRAW_QUEUE_COUNT = 2;
  private BaseObjectPool<RenderElement> mRenderElementPool;
  private TFixedSizeArray[] mRenderBuffer;
  private int mRenderBufferIndex;

  public GameRenderSystem2() {
    setRenderBufferSize(MAX_RENDER_OBJECTS_PER_FRAME);
    mRenderBufferIndex = 0;
  }
  public void setRenderBufferSize(int pRenderElementPoolSize) {
    mRenderBuffer = new TFixedSizeArray[DRAW_QUEUE_COUNT];
    // The pool holds enough elements to fill both queues at once, 712 * 2 by default.
    mRenderElementPool = new BaseObjectPool<RenderElement>(pRenderElementPoolSize * DRAW_QUEUE_COUNT, RenderElement.class);

    for (int x = 0; x < DRAW_QUEUE_COUNT; x++) {
      mRenderBuffer[x] = new TFixedSizeArray<RenderElement> (pRenderElementPoolSize);
    }
  }
  
  @Override
  public RenderElement getRenderElement(RenderElement element){
    // Returns a pooled copy, so the caller can keep reusing the source element.
    RenderElement e = mRenderElementPool.get();
    e.copy(element);
    return e;
  }
  
  @Override
  public RenderElement getRenderElement(DrawableObject obj){
    RenderElement element = null;
    if (obj != null) {
      Drawable drawable = obj.getImage();

      element = mRenderElementPool.get();
      // The result is null when obj is null or the pool is exhausted.
      if (element == null) {
        return null;
      }

      if (drawable != null) {
        // The image is set only when the drawable has one not marked for deletion; scheduleForDraw
        // rejects elements without an image.
        if(drawable.mImage != null && !drawable.mImage.markForDelete) element.image = drawable;
      }

      element.position.setVector(obj.position);
      element.scaleX = obj.imageScale.getEffectValueX();
      element.scaleY = obj.imageScale.getEffectValueY();
      element.scaledHalfWidth = obj.getScaledHalfWidth();
      element.scaledHalfHeight = obj.getScaledHalfHeight();
      element.scrollFactor = obj.scrollFactor;
      element.horzFlip = obj.horzFlip;
      element.vertFlip = obj.vertFlip;
      element.isScreenSpace = obj.isScreenSpace;
      element.rotation = obj.rotation;
      element.color.setColor(obj.color);
      element.isColorChild = obj.isColorChild;
    }
    return element;
  }
  @Override
  public RenderElement processElementWithParent(RenderElement element, RenderElement parent){
    if(element != null && parent != null){
      float xs = parent.scaleX;
      float ys = parent.scaleY;
      // The order matters: scale by the parent, rotate about the parent origin, then translate. A
      // child at (10, 0) under a parent with scale 2, rotation 90 and position (100, 50) becomes
      // (20, 0), then (0, 20), then (100, 70).
      element.position.X = element.position.X * xs;
      element.position.Y = element.position.Y * ys;
      element.scaledHalfHeight *= ys;
      element.scaledHalfWidth *= xs;
      element.scaleX *= xs;
      element.scaleY *= ys;
  
      // A color child has the parent's full color multiplied in; otherwise only the alpha is
      // multiplied.
      if(parent.isColorChild){
        element.color.mult(parent.color);
      }
      else{
        element.color.color[3] *= parent.color.color[3];
      }
      element.rotation += parent.rotation;
      if(parent.rotation != 0){
        rotate(element, Math.toRadians(parent.rotation));
      }
      element.position.X += parent.position.X;
      element.position.Y += parent.position.Y;
    }
    return element;
  }
  @Override
  public synchronized boolean scheduleForDraw(RenderElement element) {
    if (element != null) {
      RenderElement scheduled = mRenderElementPool.get();
      if (scheduled == null) {
        return false;
      }
      scheduled.copy(element);
      // The copy is rejected if it is invalid, has no image, is fully transparent or is refused by
      // the camera, which may also adjust it. A rejection or a full queue recycles the copy and
      // returns false.
      if (scheduled.isValid
          && scheduled.image != null 
          && scheduled.color.color[3] > 0.f 
          && ObjectRegistry.camera.processForDrawGame(scheduled)) {
        //camera affects scheduled elements...
        if (mRenderBuffer[mRenderBufferIndex].add(scheduled)) {
          return true;
        }
        scheduled.recycle();
      }
      else{
        scheduled.recycle();
      }
    }
    return false;
  }  

//--------------- ROTATION
  private void rotate(RenderElement element, double angle_in_radians){
    double cos = Math.cos(angle_in_radians);
    double sin = Math.sin(angle_in_radians);
    float newX;
    float newY;
    float x = element.position.X;
    float y = element.position.Y;
    
    newX = (float)(x * cos - y * sin);
    newY = (float)(x * sin + y * cos);
    element.position.X = newX;
    element.position.Y = newY;
  }
  
//----------STANDARD RENDER SYSTEM METHODS
  /**
   * Clears and schedules the next item to be drawn by the renderer
   * 
   * @param pRenderer
   */
  @Override
  public synchronized void swap(Renderer pRenderer, CameraEntity cam) {
    int count = mRenderBuffer[mRenderBufferIndex].getCount();
    
    if (count > 0) {      
      pRenderer.setDrawQueue(mRenderBuffer[mRenderBufferIndex]);  //pass pointer of current draw queue to renderer
      // With two queues this clears the queue handed over on the previous swap, so the queue the
      // renderer now holds stays intact. An empty current queue skips the swap and leaves the
      // renderer on its old queue.
      clearQueue(mRenderBufferIndex == 0 ? 1 : mRenderBufferIndex - 1);
      mRenderBufferIndex = (mRenderBufferIndex + 1) % DRAW_QUEUE_COUNT;  //change the buffer index
    }
  }
 
  /**
   * Remove RenderElements
   */
  private void clearQueue(int i) {
    TFixedSizeArray<RenderElement> draw = mRenderBuffer[i];
    final int count = draw.getCount() - 1;
    RenderElement element;
    Object[] arr = draw.getArray();

    // Works from the end so that removeLast drops each element as it goes back to the pool.
    for (int x = count; x >= 0; x--) {
      element = (RenderElement)arr[x];
       element.recycle();
       draw.removeLast();
    }
  }
  public void emptyQueues(GameRenderer2 renderer){
    // The renderer is detached first so it no longer holds a queue whose elements are being
    // recycled.
    renderer.setDrawQueue(null);
    for(int x = 0; x < DRAW_QUEUE_COUNT; x++){
      clearQueue(x);
    }

  }

  @Override
  public void doDraw(Canvas c) {
  }
}
