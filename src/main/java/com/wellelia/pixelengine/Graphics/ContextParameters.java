/*
 * Plain holder of view and game sizes, scale factors, screen density and GL feature flags. It has
 * no behavior, and every field is public and set directly.
 */
package com.wellelia.pixelengine.Graphics;

public class ContextParameters {
  public float halfViewWidth;
  public float halfViewHeight;
  public float density;
  public boolean supportsVBOs;
  public boolean supportsDrawTexture;
  public float gameScale;
  public int gameWidth;
  public int gameHeight;
  public float densityScale;
  
  public int viewWidth;
  public int viewHeight;
  public int viewWidthInGame;
  public int viewHeightInGame;
  public float halfViewWidthInGame;
  public float halfViewHeightInGame;
  public float viewScaleX;
  public float viewScaleY;
  public float viewRatio;
}
