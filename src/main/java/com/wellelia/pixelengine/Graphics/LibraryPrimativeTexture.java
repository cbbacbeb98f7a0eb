/*
 * Keeps a table of bitmap textures keyed by resource name, each backed either by a raw resource id
 * or by a supplied Bitmap, and uploads them to OpenGL with nearest filtering and clamped edges.
 * Allocating sets an entry's base size and scale, adds it, and raises the static TexturesAllocated
 * count. update asks the renderer for a texture-load callback, and loadAll, run with a GL context,
 * calls loadBitmap for each pending entry. Deallocation only marks entries; removeMarkForDelete
 * deletes their GL names and drops them. A resource id of -1 marks an entry whose source is a
 * Bitmap.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLU;
import android.opengl.GLUtils;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class LibraryPrimativeTexture extends LibraryPrimative
{
 /**
  * Entries allocated but not yet uploaded. The count is static and shared, reset by each
  * constructor, and lowered (never below zero) by each completed loadBitmap.
  */
 public static int TexturesAllocated = 0;
 
 private Hashtable<String, PrimativeTexture> mTextureTable;
 int[] mTextureNameWorkspace;
 int[] mCropWorkspace;
 static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
 
 public LibraryPrimativeTexture()
 {
  TexturesAllocated = 0;
  mTextureTable = new Hashtable<String, PrimativeTexture>();
  mTextureNameWorkspace = new int[1];
  mCropWorkspace = new int[4];
  sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
  // The three number-texture arrays are created here, each with a size argument of 14.
  mWhiteNumberTextures = new TFixedSizeArray<>(14); 
  mBlackNumberTextures = new TFixedSizeArray<>(14); 
  mLevelNumberTextures = new TFixedSizeArray<>(14);   
 }
 
 public void preloadTextures() { }
 public void allocate()
 {
 }

 public void update()
 {
  if (TexturesAllocated > 0)
  {
   if (loadOnTheFly) ObjectRegistry.gameRenderer.requestTextureLoadCallback();
  }
 }
 
 /**
  * Returns the existing entry and clears its delete mark, or creates a new one. A new entry
  * decodes the resource once only to read its size, then recycles that bitmap; the upload decodes
  * it again later. A baseWidth of 0 takes the decoded size as the base. For example, a 128x64
  * image with baseWidth 64 gets baseScale 0.5.
  */
 public synchronized PrimativeTexture allocateTextureWithBase(String resourceName, int resource, int baseWidth, int baseHeight)
 {
  PrimativeTexture bitmap1 = (PrimativeTexture)getTextureByResource(resourceName);
  if (bitmap1 == null)
  {
   bitmap1 = addTexture(resourceName, resource);
   bitmap1.baseWidth = baseWidth;
   bitmap1.baseHeight = baseHeight;
   bitmap1.baseScale = 1.0f;
   Bitmap bitmap = getBitmap(resource);
   if (bitmap != null)
   {
    
    bitmap1.width = bitmap.getWidth();
    bitmap1.height = bitmap.getHeight();
    if (baseWidth == 0)
    {
     bitmap1.baseWidth = bitmap1.width;
     bitmap1.baseHeight = bitmap1.height;
    }
    bitmap.recycle();
   }    
   if (baseWidth != 0) bitmap1.baseScale = bitmap1.baseWidth / (float)bitmap1.width;
   TexturesAllocated++;
  }
  bitmap1.markForDelete = false;
  return bitmap1;
 }
 
 public Bitmap getBitmap(int resource)
 {
  Bitmap bitmap = null;
  // Opens the resource through the registry's context. The stream is closed in finally even if
  // decoding throws, and decodeStream returns null for data it cannot decode.
  InputStream is = ObjectRegistry.context.getResources().openRawResource(resource);
  try
  {
   bitmap = BitmapFactory.decodeStream(is);
  }
  finally
  {
   try
   {
    is.close();
   }
   catch (IOException e)
   {
    e.printStackTrace();
   }
  }
  return bitmap;
 }
 
 /**
  * Registers a Bitmap-backed entry with resource -1 that holds the given bitmap, with the bitmap's
  * size as its base size. The entry keeps the bitmap, and this class never recycles it.
  */
 public synchronized PrimativeTexture allocateTextureWithBase(String resourceName, Bitmap bitmap)
 {
  PrimativeTexture bitmap1 = (PrimativeTexture)getTextureByResource(resourceName);
  if (bitmap1 == null)
  {
   bitmap1 = addTexture(resourceName, -1);
   bitmap1.bitmap = bitmap;
   bitmap1.baseScale = 1.0f;
   if (bitmap != null)
   {    
    bitmap1.width = bitmap.getWidth();
    bitmap1.height = bitmap.getHeight();
    bitmap1.baseWidth = bitmap.getWidth();
    bitmap1.baseHeight = bitmap.getHeight();
   }
   TexturesAllocated++;
  }
  bitmap1.markForDelete = false;
  return bitmap1;
 }
 
 /**
  * Loads every texture that has a source and is neither loaded nor marked for delete
  */
 public synchronized void loadAll(Context context, GL10 gl)
 {
  for (PrimativeTexture bitmap1 : mTextureTable.values()) 
  {
   // Skips entries with neither a resource id nor a bitmap, as well as entries already loaded or
   // marked for delete.
   if((bitmap1.resource != -1 || bitmap1.bitmap != null ) && !bitmap1.loaded && !bitmap1.markForDelete) bitmap1 = loadBitmap(context, gl, bitmap1);
  }
 }
 
 public synchronized void removeMarkForDelete(GL10 gl)
 {       
  // Must run with a GL context. It deletes the GL texture of each marked entry, removes that
  // entry, and flushes once at the end.
  for (Enumeration<String> e = mTextureTable.keys() ; e.hasMoreElements();)
  {
   String resourceName = e.nextElement();
   PrimativeTexture bitmap1 = mTextureTable.get(resourceName);
   if (bitmap1 != null && bitmap1.markForDelete)
   {
    mTextureNameWorkspace[0] = bitmap1.textureID;
    gl.glDeleteTextures(1, mTextureNameWorkspace, 0);
    mTextureTable.remove(resourceName);
   }
  }
  gl.glFlush();
 }
 
 /**
  * Deletes the GL texture name of every entry and then empties the table.
  */
 public synchronized void deleteAll(GL10 gl)
 {
  for (PrimativeTexture bitmap : mTextureTable.values()) 
  {
   mTextureNameWorkspace[0] = bitmap.textureID;
   gl.glDeleteTextures(1, mTextureNameWorkspace, 0);
  }
  mTextureTable.clear();
 }
 
 protected PrimativeTexture loadBitmap(Context context, GL10 gl, PrimativeTexture texture)
 {  
  assert(gl != null);
    assert(context != null);
    assert(texture != null);
    // A texture that is already loaded, or that has no source, is returned untouched.
    if (texture.loaded || (texture.resource == -1 && texture.bitmap == null) ) return texture;
    // Always load textures using high quality bitmap
   gl.glGenTextures(1, mTextureNameWorkspace, 0);
   // Debugging
   int err = gl.glGetError();
   // Each GL error check logs the code with its text and then asserts that there is no error; the
   // assert only stops execution when Java assertions are enabled.
   if( err != GL10.GL_NO_ERROR ) 
   {
    DebugLog.e("Texture Load 1", "GLError: " + err + " (" + GLU.gluErrorString(err) + "): " + texture.resourceName);
   }
      
   assert( err == GL10.GL_NO_ERROR );
   
   // The texture name generated into the workspace array
   int currTexture = mTextureNameWorkspace[0] ;
   
   // Tell OpenGL that the texture we will be referring to is the texture
   // with the supplied name (from the array 'names').
   gl.glBindTexture(GL10.GL_TEXTURE_2D, currTexture);
   err = gl.glGetError();
   if( err != GL10.GL_NO_ERROR ) {
       DebugLog.e("Texture Load 2", "GLError: " + err + " (" + GLU.gluErrorString(err) + "): " + texture.resourceName);
   }

   assert( err == GL10.GL_NO_ERROR );


   // Nearest-neighbour filtering when the texture is scaled down
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
   
   // Nearest-neighbour filtering when the texture is scaled up
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST); 
   
   // Clamp the edges
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
   // Clamping keeps sampling at the borders from wrapping around to the opposite edge of the
   // image.
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
   
   // Specify how the color for a given pixel in the texture is determined.   
   gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
   
   Bitmap bitmap1;
   // A supplied bitmap is used as it is. Otherwise the resource is decoded again here, with the
   // stream closed in finally.
   if(texture.bitmap != null)bitmap1 = texture.bitmap;
   else
   {
    Bitmap bitmap = null;
    InputStream is = context.getResources().openRawResource(texture.resource);
    try
    {
     bitmap = BitmapFactory.decodeStream(is);
    }
    finally
    {
     try
     {
      is.close();
     }
     catch (IOException e)
     {
      e.printStackTrace();
     }
    }
    bitmap1 = bitmap;
   }   
    
    // Use the Android GLUtils to specify a two-dimensional texture image     
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap1, 0);
    
    // Debugging
    err = gl.glGetError();
    if( err != GL10.GL_NO_ERROR ) 
    {
     DebugLog.e("Texture Load 3", "GLError: " + err + " (" + GLU.gluErrorString(err) + "): " + texture.resource);
    }
          
    assert( err == GL10.GL_NO_ERROR );
      
    // Width and height are overwritten with the size of the bitmap that was actually uploaded.
    texture.textureID = currTexture;
    texture.width = bitmap1.getWidth();
    texture.height = bitmap1.getHeight();
    
    // Specifies which part of texture to use
    mCropWorkspace[0] = 0; //x
    // This uses the OES crop-rect parameter, which needs the GL instance to be a GL11. A 32x16
    // image gives {0, 16, 32, -16}.
    mCropWorkspace[1] = texture.height; //y
    mCropWorkspace[2] = texture.width;
    mCropWorkspace[3] = -texture.height; //Negative height "flips" the y            
    ( (GL11) gl ).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0);    
    
    // A base width of 0 adopts the loaded size. Otherwise scale = baseWidth / width, e.g. 64 / 128
    // = 0.5.
    if (texture.baseWidth == 0)
    {
     texture.baseHeight = texture.height;
     texture.baseWidth = texture.width;
     texture.baseScale = 1.0f;
    }
    else        
    {
     texture.baseScale = texture.baseWidth / (float)texture.width;
    }
    
    // Only a bitmap decoded here is recycled; a supplied bitmap stays with its entry.
    if(texture.bitmap == null)bitmap1.recycle();
    
    err = gl.glGetError();
    if( err != GL10.GL_NO_ERROR ) 
    {
     DebugLog.e("Texture Load 4", "GLError: " + err + " (" + GLU.gluErrorString(err) + "): " + texture.resource);
    }
          
    assert( err == GL10.GL_NO_ERROR );
    texture.loaded = true;     
    // The pending count drops by one and is clamped at zero.
    TexturesAllocated--;
    TexturesAllocated = Math.max(0,TexturesAllocated);
    return texture;
 }
 
 public synchronized PrimativeImage getTextureByResource(String resourceName)
 {
  // The Hashtable rejects null keys, so resourceName must not be null.
  return mTextureTable.get(resourceName);
 }

 /**
  * Creates a fresh entry with textureID -1 that is not marked for delete, replacing any entry
  * already stored under that name.
  */
 protected synchronized PrimativeTexture addTexture(String resourceName, int resource)
 {
  PrimativeTexture texture = new PrimativeTexture();
  texture.resourceName = resourceName;
  texture.resource = resource;
  texture.textureID = -1;
  texture.markForDelete = false;
  mTextureTable.put(resourceName, texture);
  return texture;
 }
 
 public synchronized void flagAllForDelete()
 {
  for (PrimativeTexture texture : mTextureTable.values()) 
  {
   texture.markForDelete = true;
  }  
 }
 
 public synchronized void flagAllForReload()
 {
  for (PrimativeTexture texture : mTextureTable.values()) 
  {
   texture.loaded = false;
  }  
 }
 
 /**
  * Marks the drawable's texture for delete by its resource name. Drawables whose image is not a
  * PrimativeTexture are ignored.
  */
 public void deallocateText(DrawableObject drawableObject)
 {
  PrimativeImage image = null;
  if(drawableObject.getImage() != null)image = drawableObject.getImage().mImage;
  if(image != null && image instanceof PrimativeTexture)
  {
   PrimativeTexture texture = (PrimativeTexture)image;  
   deallocateTexture(texture.resourceName);
  }
 }
 
 @Override
 public void deallocateTexture(String resourceName)
 {  
   PrimativeTexture texture = (PrimativeTexture)getTextureByResource(resourceName);
  // Only sets the flag; removeMarkForDelete frees the texture later.
  if (texture != null) texture.markForDelete = true;
 }

public PrimativeImage allocateTexture(int resource, int value) {
	return null;
}

/**
 * Clears every loaded flag and then uploads each entry that has a source and is not marked for
 * delete.
 */
public synchronized void reloadAll(Context context, GL10 gl) {
	for (PrimativeTexture texture : mTextureTable.values()) 
	{
	 texture.loaded = false;
	}  
	loadAll(context, gl);
}
}
