/*
 * Runs an OpenGL ES 1.x frame loop in which other threads only raise request flags or hand over a
 * draw queue, and onDrawFrame acts on them on the GL thread. Each frame does texture loads, text
 * loads, reloads, full and marked deletes and one queued callback in that order. It then blocks
 * until the queue is marked changed, draws it, optionally captures a screenshot and sleeps to hold
 * about 40 frames per second. mDrawLock carries the wait/notify handshake on mDrawQueueChanged,
 * and the object monitor keeps setDrawQueue and onPause from swapping state during a draw.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer2 extends Renderer 
{
	/**
	 * Timestamp taken just before the previous frame's sleep; the next frame measures its own work
	 * time from it.
	 */
	private long lastTime;
	private int queueChangeCount = 0;
	private final int targetUpdatesPerSecond = 40;
	private long sleepTime;
	/**
	 * Frame budget in milliseconds: 1000 / 40 = 25.
	 */
	private final long targetSleepTime = 1000/targetUpdatesPerSecond;
	
	//Used for Text Callbacks
	private GenericCallback textCallback;
	
	
	// draw related variables
	public Object mDrawLock = new Object();
	public Object mSwapLock = new Object();
	private TFixedSizeArray<RenderElement> mDrawQueue;
	private boolean mCallbackRequested = false;
	private boolean mLoadTexturesRequested = false;
	private boolean mLoadTextTexturesRequested = false;
	private boolean mRequestReloadAll;
	private boolean mRequestDeleteAll = false;
	private boolean mRequestDelete = false;
	/**
	 * Starts true so the first frame draws instead of blocking on mDrawLock.
	 */
	public boolean mDrawQueueChanged = true;
	public boolean mDrawing = false;
	
	private boolean isPaused = false;
	private boolean mHasFocus = false;	

	/**
	 * Each texture-load request adds one here, and each frame that runs loadAll adds one to
	 * TextureLoadCount; the ready state is reached only when the two match.
	 */
	private short TextureRequestCount = 0;
	private short TextureLoadCount = 0;
	
	private boolean isPerformance = false;
	public GameRenderer2( Context context, boolean isPerformance)
	{
		this.isPerformance = isPerformance;
	}
	
	@Override
    public void onDrawFrame(GL10 gl) 
	{
		ContextParameters param = ObjectRegistry.contextParameters;
		
		if (!isPaused)
		{		
			// Example: two requestTextureLoadCallback calls before a frame give a request count of
			// 2, so loadAll runs on two successive frames and TexturesReady, the counters and the
			// one-shot textureReadyCallback are settled on the second.
			if ( mLoadTexturesRequested )
			{
				ObjectRegistry.libraryPrimative.loadAll(ObjectRegistry.context, gl);
				TextureLoadCount++;
				
				if (TextureLoadCount == TextureRequestCount)
				{
					mLoadTexturesRequested = false;
					TexturesReady = true;
					TextureRequestCount = 0;
					TextureLoadCount = 0;
					
					
					if ( textureReadyCallback != null)
					{
						textureReadyCallback.doCallback();
						textureReadyCallback = null;
					}
				}				
			}
			
			if ( mLoadTextTexturesRequested )
			{
				ObjectRegistry.libraryPrimativeText.loadAll(ObjectRegistry.context, gl);
				mLoadTextTexturesRequested = false;
				
				// textCallback is not cleared here, so it runs again on later text loads,
				// including those requested through the no-argument overload.
				if ( textCallback != null) textCallback.doCallback();
			}
			
			if (mRequestReloadAll)
			{
				ObjectRegistry.libraryPrimative.reloadAll(ObjectRegistry.context, gl);
				mRequestReloadAll = false;
			}
			
			if (mRequestDeleteAll)
			{
				ObjectRegistry.libraryPrimative.deleteAll(gl);
				mRequestDeleteAll = false;
			}
			
			if (mRequestDelete)
			{
				ObjectRegistry.libraryPrimative.removeMarkForDelete(gl);
				ObjectRegistry.libraryPrimativeText.removeMarkForDelete(gl);
				
				mRequestDelete = false;
			}
			
			// onGLCallback is an inherited field, run at most once on the GL thread and then
			// dropped.
			if (mCallbackRequested)
			{				
				if (onGLCallback != null)
				{
					onGLCallback.doCallback();
					onGLCallback = null;
				}
				
				mCallbackRequested = false;
			}		
			
			synchronized (mDrawLock) 
			{
				if (!mDrawQueueChanged)
				{
					// Blocks the GL thread until setDrawQueue, unlockDrawQueue or onPause sets the
					// flag and notifies; interrupts are swallowed and the condition is checked
					// again.
					while (!mDrawQueueChanged)
					{
						try 
						{
							mDrawLock.wait();
						}
						catch (InterruptedException e)
						{
							
						}
					}
				}
			}
			
			// Holding the object monitor here keeps setDrawQueue and onPause from replacing the
			// queue or pause state while elements are drawn.
			synchronized(this)
			{
				if (mDrawQueueChanged)
				{
					mDrawQueueChanged = false;
					
					OpenGLSystem.setGL(gl);
					
					PrimativeTexture.beginDrawing(gl, param.viewWidth, param.viewHeight);
		
					// With a null or empty queue nothing is cleared or drawn.
					if ( mDrawQueue != null && mDrawQueue.getCount() > 0 )
					{
						mDrawing = true;
					
						gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
						
						int count = mDrawQueue.getCount();
						Object[] array = mDrawQueue.getArray();
						
						for (int i = 0; i < count; ++i) 
						{
							// unlockDrawQueue takes only mDrawLock, so it can set the flag while
							// this loop runs; that case is logged.
							if ( mDrawQueueChanged )
							{
								DebugLog.e("WelleLia", "Queue changed while drawing " + queueChangeCount);
							}
							
							RenderElement element = (RenderElement)array[i];
							
							// Null, invalid or image-less elements are skipped, not treated as
							// errors.
							if (element == null || !element.isValid || element.image == null  ) continue;
							
							element.image.setFlip(element.horzFlip, element.vertFlip);
							element.image.draw(element);
							
						}
						
						mDrawing = false;
						PrimativeTexture.endDrawing(gl);
						OpenGLSystem.setGL(null);
					}
					
					// The callback is consumed by the first frame that reaches this point after
					// takeScreenshot.
					if ( screenshotCallback != null)
					{
						int x = 0;
						int y = 0;
						int w = ObjectRegistry.contextParameters.viewWidth;
						int h = ObjectRegistry.contextParameters.viewHeight;
						int b[] = new int[w*(y+h)];
						int bt[] = new int[w*h];
						IntBuffer ib = IntBuffer.wrap(b);
						ib.position(0);
						gl.glReadPixels(x, 0, w, y+h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

						// Swaps bits 0–7 with bits 16–23 of each pixel, keeping the other two
						// bytes, and flips rows because GL returns the bottom row first: source
						// row 0 becomes row h-1.
						for (int i=0, k=0; i<h; i++, k++) {//remember, that OpenGL bitmap is incompatible with Android bitmap
							for (int j=0; j<w; j++) {
								int pix=b[i*w+j];
								int pb=(pix>>16)&0xff;
								int pr=(pix<<16)&0x00ff0000;
								int pix1=(pix&0xff00ff00) | pr | pb;
								bt[(h-k-1)*w+j]=pix1;
							}
						}

						Bitmap sb=Bitmap.createBitmap(bt, w, h, Bitmap.Config.ARGB_8888);
						screenshotCallback.doCallback(sb);
						screenshotCallback = null;
						
					}					
				}
			}
			
			long currTime = System.currentTimeMillis();

			// Estimate time used in this update
			long updateTime = currTime - lastTime;
	        // work out how long to sleep for
	        	
			if (updateTime < targetSleepTime)
	        {
	        	// sleep
	        	try 
	        	{
	        		sleepTime = targetSleepTime - updateTime;
	        	    Thread.sleep(sleepTime);
	        	}
	        	catch (InterruptedException ie) 
	        	{
	        	}
	        }
			lastTime = currTime;
		}
	}
	
	private GenericCallbackWithObj screenshotCallback;
	public void takeScreenshot(GenericCallbackWithObj callback)
	{
		screenshotCallback = callback;
	}
	
	@Override
	public void setDrawQueue(TFixedSizeArray<RenderElement> drawQueue)
	{
		// Lock order is the monitor then mDrawLock, the same order onPause uses; setting a queue
		// also ends a pause.
		synchronized(this)
		{
			synchronized(mDrawLock)		
			{	
				mDrawQueue = drawQueue;
				mDrawQueueChanged = true;
				isPaused = false;
				mDrawLock.notify();
			}
		}
	}
	
	@Override
	public void unlockDrawQueue()
	{
		synchronized(mDrawLock)		
		{	
			mDrawQueueChanged = true;
			mDrawLock.notify();
		}
	}
	
	@Override
	public void requestCallback(GenericCallback callback)
	{
		// Only one callback can be pending; a second request before the next frame replaces the
		// first.
		onGLCallback = callback;
		
		mCallbackRequested = true;		
	}
	
	@Override
	public void requestTextureLoadCallback()
	{		
		TextureRequestCount++;
		
		mLoadTexturesRequested = true;		
	}
	
	@Override
	public void requestTextLoadCallback()
	{		
		mLoadTextTexturesRequested = true;		
	}
	
	@Override
	public void requestTextLoadCallback(GenericCallback callback)
	{	
		textCallback = callback;
		mLoadTextTexturesRequested = true;		
	}
	
	@Override
	public void requestTextureLoadCallback(GenericCallback textureReadyCallback)
	{		
		this.textureReadyCallback = textureReadyCallback;
		
		TextureRequestCount++;
		
		mLoadTexturesRequested = true;		
	}
	
	@Override
	public void requestDeleteAllTextures()
	{
		mRequestDeleteAll = true;		
	}
	
	@Override
	public void requestReloadAllTextures()
	{
		mRequestReloadAll = true;		
	}
	
	@Override
	public void requestDeleteTextures()
	{
		mRequestDelete = true;
	}

	@Override
	public synchronized void waitDrawingComplete() 
	{
    }

	@Override
	public void onSurfaceCreated( GL10 gl,  EGLConfig config)
	{
		// Performance mode picks the fastest hints, flat shading and no dithering; otherwise the
		// nicest hints, smooth shading and dithering.
		if (isPerformance)
		{
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
			gl.glShadeModel(GL10.GL_FLAT);			
			gl.glDisable(GL10.GL_DITHER);
		}
		else
		{
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glEnable(GL10.GL_DITHER);
		}
		
		gl.glClearColor(0, 0, 0, 1);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_POINT_SMOOTH);
		
		gl.glDisable(GL10.GL_LIGHTING);
		
		// GL_REPLACE draws texels as they are, ignoring vertex color.
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

	@Override
	public void onSurfaceChanged( GL10 gl, int w,  int h) 
	{
		gl.glViewport(0, 0, w, h);
	}
	
	
	/**
	 * Marks textures unusable, queues one texture-load pass for when drawing resumes, pauses the
	 * engine thread and then the renderer.
	 */
	public void onSurfaceLost()
	{
		TexturesReady = false;
		
		requestTextureLoadCallback();

        ObjectRegistry.engineThread.showPauseScreenAndPause();
        onPause();
	}
	
	@Override
	public void onResume()
	{
		isPaused = false;
	}
	
	@Override
	public synchronized void onPause()
	{
		// Setting the flag and notifying wakes a GL thread blocked in onDrawFrame so it can finish
		// its frame; later frames skip all work while isPaused holds.
		synchronized(mDrawLock)		
		{
			mDrawQueueChanged = true;			
			isPaused = true;	
			mDrawLock.notify();
		}	
	}

	@Override
	public boolean hasFocus() {
		return mHasFocus;
	}

	@Override
	public void onFocusChange(boolean hasFocus) {
		mHasFocus = hasFocus;
		// Runs the inherited focus callback on every change without clearing it.
		if (onFocusChangeCallback != null) onFocusChangeCallback.doCallback();
	}
	
}
