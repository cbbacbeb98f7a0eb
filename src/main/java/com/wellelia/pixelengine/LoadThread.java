/*
 * Drives a loading screen on its own thread with its own clock while the engine thread waits. It
 * starts paused in Wait and polls once a second until startFromPreload or resume clears the pause.
 * Preload has the screen preload its textures and asks the renderer to load them. Allocate waits
 * for TexturesReady, then allocates the screen. In Ready, the screen is updated and drawn each
 * tick, about every 16 ms.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.TimeSystem;

public class LoadThread implements Runnable
{
    public TimeSystem mTimeSystem = new TimeSystem(); 
    
    private Screen mLoadScreen;
    public enum LoadState {Preload, Allocate, Wait, Paused, Ready};
    
    public LoadState loadState = LoadState.Wait;
    
    public boolean mPaused = true;
    public boolean mRunning = true;
    
    public LoadThread() { }
    
    public void startFromPreload()
    {
	// Makes the shared time system follow this thread's clock while loading.
	ObjectRegistry.timeSystem = mTimeSystem;
	mPaused = false;
	loadState = LoadState.Preload;
    }
    
    public void setScreen(Screen screen)
    {
	mLoadScreen = screen;
    }
    
    public void resume() 
    {
	mPaused = false;
	loadState = LoadState.Ready;
    }
    
    /**
     * Synchronized on this, so it waits for any screen update and draw in the Ready branch to
     * finish.
     */
    public synchronized void pause() 
    {
	mPaused = true;
	loadState = LoadState.Wait;
    }
    
    /**
     * The loop ends at its next check of mRunning; the caller does not wait for the thread to
     * exit.
     */
    public void stopThread()
    {
	mRunning = false;
	mPaused = false;
    }
    
    public void run()
    {
	while (mRunning) {
	    
	    if (mPaused)
	    {
		try {
		    Thread.sleep(1000);
		} catch (InterruptedException e) { }
		
		continue;
	    }
	    
	    mTimeSystem.update(false);	    
	    
	    if (loadState == LoadState.Ready)
	    {
		// Holds the same lock as pause, so a pause cannot interleave with the screen's update and
		// draw.
		synchronized (this)
		{   
		    if (mLoadScreen != null)
		    {
			mLoadScreen.update();
			mLoadScreen.scheduleForDraw();
		    }
		}
		
		ObjectRegistry.gameRenderer.waitDrawingComplete();
		ObjectRegistry.renderSystem.swap(ObjectRegistry.gameRenderer, ObjectRegistry.camera);
	    }
	    else if (loadState == LoadState.Preload)
	    {
		if (mLoadScreen != null)
		{
		    mLoadScreen.preloadTextures();
		}		
		loadState = LoadState.Allocate;
		ObjectRegistry.gameRenderer.requestTextureLoadCallback();
		ObjectRegistry.gameRenderer.requestTextLoadCallback(null);
		ObjectRegistry.gameRenderer.unlockDrawQueue();
	    }
	    else if (loadState == LoadState.Allocate && ObjectRegistry.gameRenderer.TexturesReady)
	    {
		if (mLoadScreen != null)
		{
		    mLoadScreen.allocate();
		}		
		loadState = LoadState.Ready;
	    }
	    	    
	    // Sleep Portion
	    long finalDelta = mTimeSystem.getFinalDelta();
	    
		// A 16 ms target gives roughly 60 ticks per second; a 6 ms tick sleeps 10 ms.
		if (finalDelta < 16)
	    {
	    	try { 
	    	    Thread.sleep(16 - finalDelta);
	    	} catch (InterruptedException e) { }
	    }
		mTimeSystem.resetTimer();
	}
    }
}
