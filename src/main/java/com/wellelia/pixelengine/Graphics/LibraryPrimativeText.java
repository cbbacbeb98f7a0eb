/*
 * Keeps a table of text images keyed by id or by the text itself, and turns each one into an
 * OpenGL texture by drawing it onto an ARGB_8888 bitmap. Allocating only registers an entry and
 * raises the static TexturesAllocated count. update then asks the renderer for a text-load
 * callback, and loadAll, run with a GL context, uploads each entry that is not yet loaded. Freeing
 * is deferred: deallocation only sets markForDelete, and removeMarkForDelete later deletes the GL
 * names and drops those entries from the shared table.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.ObjectRegistry;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class LibraryPrimativeText extends LibraryPrimative
{
 /**
  * Number of entries allocated but not yet uploaded. It rises with each new allocation and falls,
  * never below zero, after each load attempt in loadText. It is static, so every instance shares
  * it and each constructor resets it.
  */
 public static int TexturesAllocated = 0;
 
 private Hashtable<String, PrimativeText> mTextureTable;
 /**
  * One-slot buffer reused by every glGenTextures and glDeleteTextures call instead of allocating a
  * new array each time.
  */
 int[] mTextureNameWorkspace;
 int[] mCropWorkspace;
 static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
 
 public LibraryPrimativeText()
 {
  TexturesAllocated = 0;
  mTextureTable = new Hashtable<String, PrimativeText>();
  mTextureNameWorkspace = new int[1];
  mCropWorkspace = new int[4];
  sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
 }

@Override
 public void preloadTextures() { }

@Override
 public void allocate() { }

 /**
  * Returns the cached entry for the key (the id if it is set, otherwise the text), or registers
  * the given object as a new, unloaded entry. Either way the returned entry is no longer marked
  * for delete. A null object, or a null or empty text, is returned unchanged and the table is not
  * touched.
  */
 public PrimativeText allocateText(PrimativeText text)
 {
  // No need to create one for null or empty string
  if(text != null && (text.getText() != null && text.getText().length() > 0))
  { 
   String id = null;
   if(text.id == null)id = text.getText();
   else id = text.id;
   
   PrimativeText textTest = (PrimativeText)getTextureByResource(id);
   
   if (textTest == null)
   {
    text = addTexture(id, text);
    TexturesAllocated++;
    text.markForDelete = false;
    text.loaded = false;
   }
   else
   {    
    if (text.markForDelete) TexturesAllocated++;
    text = textTest;    
    text.markForDelete = false;
   }  
   
  }
  return text;
 }
 
 /**
  * Frees by the key the entry was stored under: the id if it is non-empty, otherwise the text.
  * Drawables whose image is not a text image are ignored.
  */
 public void deallocateText(DrawableObject drawableObject)
 {
  PrimativeImage image = null;
  if(drawableObject.getImage() != null)image = drawableObject.getImage().mImage;
  if(image != null && image instanceof PrimativeText)
  {
   PrimativeText text = (PrimativeText)image;  
   if(text.id != null && text.id.length() > 0)deallocateTexture(text.id);
   else deallocateTexture(text.getText());
  }
 }
 
 /**
  * The same string is used both as the key and as the displayed text.
  */
 public PrimativeText allocateText(String text)
 {
  return allocateText(text, text);
 }
 
 /**
  * Looks up by the key text. A new entry shows scoreText at the default size 32 with scale 1. An
  * existing entry is returned with its displayed text unchanged, and only its delete mark is
  * cleared.
  */
 public PrimativeText allocateText(String text, String scoreText)
 {
  PrimativeText pText = (PrimativeText)getTextureByResource(text);
  if (pText == null)
  {
   pText = new PrimativeText();
   pText.setText(scoreText);
   pText = addTexture(text, pText);
   pText.baseScale = 1.0f;
   pText.textSize = 32.0f;// Default size
   TexturesAllocated++;
  }
  pText.markForDelete = false;
  return pText;
 }

 @Override
 public void update()
 {
  // A callback is requested only while uploads are pending and loading on the fly is enabled; the
  // renderer then supplies the GL context for loadAll.
  if (TexturesAllocated > 0)
  {
   if (loadOnTheFly) ObjectRegistry.gameRenderer.requestTextLoadCallback();
  }
 }

@Override
 public PrimativeText allocateTextureWithBase(String resourceName, int resource, int width, int height) { return null; }
 
 /**
  * Loads every text that is neither loaded nor marked for delete
  */
 @Override
 public synchronized void loadAll(Context context, GL10 gl)
 {
  for (PrimativeText pText : mTextureTable.values()) 
  {
   if(!pText.loaded && !pText.markForDelete)
   {
    // loadText returns null on failure, but the entry keeps loaded false, so the next loadAll
    // tries it again.
    pText = loadText(context, gl, pText);
   }
  }
 }
 
 protected PrimativeText loadText(Context context, GL10 gl, PrimativeText pText)
 {
  // Always load textures using high quality bitmap
  Bitmap bitmap = null;
  
  try
  {
   // Uses the width and height already set on the text object. If creating the bitmap throws (for
   // example, for a zero size), the error is logged, the pending count is lowered, and the method
   // returns null.
   bitmap = Bitmap.createBitmap(pText.width, pText.height, Bitmap.Config.ARGB_8888);
  }
  catch(Exception e)
  {
   Log.e("LibPriText",pText.getText() + " (id):" + pText.id);
   e.printStackTrace();
   TexturesAllocated = Math.max(0, TexturesAllocated-1); 
  }
  if (bitmap == null)
  {
   pText = null;
  }
  else
  {
   Canvas c = new Canvas(bitmap);
   // Clears the bitmap to fully transparent so that only the drawn glyphs show in the texture.
   bitmap.eraseColor(0);  
   pText.drawHelper(c, pText.textSize);
 
   // Generate a texture name  
   gl.glGenTextures(1, mTextureNameWorkspace, 0);
   
   // Bind the texture name
   gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextureNameWorkspace[0]);
   
   
   // Set filtering - (Optional)
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST); 
   // Nearest filtering when the texture is shrunk, linear when it is enlarged.
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR); 
   
   // Set wrapping mode  - (Optional)
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
   gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
   
   // Modulate the texture with the current color
   gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, 
     GL10.GL_MODULATE);
   
     // Uploads the bitmap at mip level 0 into the texture bound above.
     GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
      
     pText.textureID = mTextureNameWorkspace[0];
     pText.width = bitmap.getWidth();
     pText.height = bitmap.getHeight();
   
     // Specifies which part of texture to use
     mCropWorkspace[0] = 0; //x
     // The crop rect starts at the bitmap's bottom row and has a negative height, which flips the
     // image vertically; a 64x32 bitmap gives {0, 32, 64, -32}.
     mCropWorkspace[1] = pText.height; //y
     mCropWorkspace[2] = pText.width;
     mCropWorkspace[3] = -pText.height;
     ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, mCropWorkspace, 0);
   
   
     // A base width of 0 means this load sets the base size to the bitmap's size. Otherwise
     // baseScale maps the drawn size to the base size: a base of 32 and a width of 64 give 0.5.
     if (pText.baseWidth == 0)
     {
      pText.baseHeight = pText.height;
      pText.baseWidth = pText.width;
      pText.baseScale = 1.0f;
     }
     else        
     {
      pText.baseScale = pText.baseWidth / (float)pText.width;
     }
     
     // The pixels now live in the GL texture, so the bitmap is freed.
     bitmap.recycle();  
   
   pText.loaded = true;
   TexturesAllocated = Math.max(0, TexturesAllocated-1);   
   
   }
   return pText;
 }
 
 public synchronized void removeMarkForDelete(GL10 gl)
 {  
  // Must run with a GL context. It deletes the GL texture of each marked entry, removes that entry
  // from the table, and flushes once at the end.
  for (Enumeration<String> e = mTextureTable.keys() ; e.hasMoreElements();)
  {
   String resourceName = e.nextElement();
   PrimativeText pText = mTextureTable.get(resourceName);
   if (pText != null && pText.markForDelete)
   {
    mTextureNameWorkspace[0] = pText.textureID;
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
  for (PrimativeText pText : mTextureTable.values()) 
  {
   mTextureNameWorkspace[0] = pText.textureID;
   gl.glDeleteTextures(1, mTextureNameWorkspace, 0);
  }
  mTextureTable.clear();
 }

 protected PrimativeTexture loadBitmap(Context context, GL10 gl, PrimativeTexture texture) { return null; }
 
 public synchronized PrimativeImage getTextureByResource(String resourceName)
 {
  PrimativeText pText = null;
  // A null name returns null here rather than reaching the Hashtable, which rejects null keys.
  if (resourceName != null) pText = mTextureTable.get(resourceName);
  return pText;
 }

 protected synchronized PrimativeText addTexture(String resourceName, PrimativeText text)
 {
  text.loaded = false;
  // Replaces any entry already stored under the same name. A null name stores nothing, but the
  // object is still returned.
  if (resourceName != null) mTextureTable.put(resourceName, text);
  return text;
 } 
 
 public synchronized void flagAllForDelete()
 {
  for (PrimativeText pText : mTextureTable.values()) 
  {
   pText.markForDelete = true;
  }  
 }
 
 /**
  * Clears every loaded flag so the next loadAll draws and uploads each unmarked entry again.
  */
 public synchronized void flagAllForReload()
 {
  for (PrimativeText pText : mTextureTable.values()) 
  {
   pText.loaded = false;
  }  
 }
 
 @Override
 public void deallocateTexture(String resourceName) 
 {
  PrimativeText pText = (PrimativeText)getTextureByResource(resourceName);
  // Only sets the flag; removeMarkForDelete frees the GL texture later.
  if (pText != null) pText.markForDelete = true;
 }

public PrimativeImage allocateTexture(int resourceInt, int value) {
	return null;
}

@Override
protected PrimativeImage allocateTextureWithBase(String text, Bitmap bitmap) {
	return null;
}

/**
 * Clears all loaded flags and then uploads every unmarked entry at once.
 */
@Override
public void reloadAll(Context context, GL10 gl) {
	for (PrimativeText pText : mTextureTable.values()) 
	{
	 pText.loaded = false;
	}  
	loadAll(context, gl);
}
}
