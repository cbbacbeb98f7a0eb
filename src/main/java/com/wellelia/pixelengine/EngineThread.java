/*
 * Runs the game loop as a state machine on its own thread. It steps through Preload, Allocate,
 * AllocateDone and Initialize into ReadyWait. It stays there until another thread sets
 * ReadyRunning, either from the focus-resume callback or from Engine.toggleEngineThread. Allocate
 * only advances once the renderer reports TexturesReady. Each running tick updates input, then the
 * world unless paused, then screens and events, schedules drawing, waits for the renderer and
 * swaps frames. The loop is paced to 40 ticks per second. The state and pause flags are written
 * from other threads through the public methods.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Graphics.Renderer;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.TimeSystem;

public abstract class EngineThread implements Runnable 
{
    public enum EngineState
    {
	Preload,
	Allocate,
	Initialize,
	AllocateDone,
      ReadyWait,
      ReadyRunning,
      Replay
    }
    
    private Renderer mRenderer;
    private final int targetUpdatesPerSecond = 40;
    /**
     * 1000 / 40 gives a 25 ms budget per tick.
     */
    private final long targetSleepTime = 1000 / targetUpdatesPerSecond;
    private long sleepTime;
    private Object mPauseLock = new Object();
    public TimeSystem mTimeSystem = new TimeSystem();

    /**
     * Set by requestReset and consumed by the loop, so reset runs on this thread rather than the
     * caller's.
     */
    private volatile boolean mReplay;
    private volatile boolean mFinished = false;
    
    private volatile boolean mIsGamePaused = false;
    public boolean mIsTutorialPause = false;
    
    public volatile EngineState mEngineState = EngineState.Preload;
    
    public EngineThread() { }
    
    public void setRenderer(Renderer gameRenderer) {
	mRenderer = gameRenderer;
    }
    
    public void run()
    {
	while (!mFinished)
	{
	    // The clock advances every tick, even in ReadyWait, and is told whether the game is
	    // paused.
	    mTimeSystem.update(mIsGamePaused);	

	    // ReadyWait ticks do no state work but still sleep and reset the timer.
	    if (mEngineState != EngineState.ReadyWait)
	    {
		if (mReplay)
		{
		    mReplay = false;
		    reset();
		    // The Initialize branch further down then runs initialize in this same tick.
		    mEngineState = EngineState.Initialize;
		}
		
		if (mEngineState == EngineState.ReadyRunning)
	        {		    
		    ObjectRegistry.inputSystem.update();
		    
		    // Pausing freezes the camera, entities and actions, while the subclass update,
		    // screens, events and drawing keep running.
		    if (!mIsGamePaused)
		    {
			ObjectRegistry.camera.update();
			
			if (ObjectRegistry.entityManager != null) {
			    ObjectRegistry.entityManager.update();
			}

			ObjectRegistry.actionManager.update();
		    }
		    
		    update();		    
		    ObjectRegistry.screenManager.update();
		    ObjectRegistry.eventManager.update();
		    
		    if (ObjectRegistry.entityManager != null) {		    
			ObjectRegistry.entityManager.scheduleForDraw();
		    }
		    
		    ObjectRegistry.libraryPrimativeText.update();		    		    
		    ObjectRegistry.libraryPrimative.update();		        
		    ObjectRegistry.screenManager.scheduleForDraw();

		    // Waits for the renderer to finish the previous frame before swapping in the newly
		    // scheduled one.
		    ObjectRegistry.gameRenderer.waitDrawingComplete();
		    ObjectRegistry.renderSystem.swap(mRenderer, ObjectRegistry.camera);
		}
		else if (mEngineState == EngineState.Preload)
		{
		    mIsGamePaused = true;
		    
		    preload();
		    
		    mEngineState = EngineState.Allocate;
		    // Clears the ready flag and requests loading; the Allocate branch waits until the
		    // renderer sets the flag again.
		    mRenderer.TexturesReady = false;
		    mRenderer.requestTextureLoadCallback();
		    mRenderer.requestTextLoadCallback(null);
		    ObjectRegistry.gameRenderer.unlockDrawQueue();
		}
		else if (mEngineState == EngineState.Allocate && mRenderer.TexturesReady)
		{
		    allocate();
		    mEngineState = EngineState.AllocateDone;
		}
		else if (mEngineState == EngineState.AllocateDone)
		{		    
		    mEngineState = EngineState.Initialize;
		}
		else if (mEngineState == EngineState.Initialize)
		{
		    initialize();		    
		    // Initialization ends in ReadyWait, not ReadyRunning, so the game does not run until
		    // something else switches the state.
		    mEngineState = EngineState.ReadyWait;
		    ObjectRegistry.inputSystem.resetPointers();
		}
		else if (mEngineState == EngineState.Replay)
		{
		    reset();
		    mEngineState = EngineState.Initialize;
		}
	    }
	    // End Game State
	    
	    // Sleep Portion
	    long finalDelta = mTimeSystem.getFinalDelta();
	    
		// A 10 ms tick sleeps 15 ms; a tick of 25 ms or more does not sleep at all.
		if (finalDelta < targetSleepTime)
	    {
			sleepTime = (targetSleepTime - finalDelta);
	    	try {
	    	    Thread.sleep(sleepTime);
	    	} catch (InterruptedException e) { }	    	
	    }
		mTimeSystem.resetTimer();	    
	}
	// End While
    }

    public abstract void preload();
    public abstract void allocate();
    public abstract void initialize();
    public abstract void update();
    public abstract void reset();
    public abstract void stop();
    public abstract void showPauseScreenAndPause();
    
    public void requestReset()
    {
	mReplay = true;
	mEngineState = EngineState.Initialize;
    }
    
    /**
     * The loop exits after its current tick finishes; the subclass stop hook runs while the pause
     * lock is held.
     */
    public void stopEngineThread() {
		
	synchronized (mPauseLock) {
	    
	    mIsGamePaused = false;
	    mFinished = true;
	    mPauseLock.notifyAll();
	    
	    stop();
	}
    }

    public void pauseGame() {
	
	synchronized (mPauseLock) {
	    mIsGamePaused = true;
	    mPauseLock.notifyAll();
	}
    }

    public void pauseFromFocusChange() {

	ObjectRegistry.glSurfaceView.onPause();

	//******************************
	// Stop/Pause sound
	//******************************
	ObjectRegistry.gameRenderer.onPause();
	
	if (ObjectRegistry.soundSystem != null)
	{
	    ObjectRegistry.soundSystem.pause();
	}
	
	// Only a running game is switched to waiting; loading states keep advancing while the app is
	// unfocused.
	if (mEngineState == EngineState.ReadyRunning) {
	    DebugLog.e("EngineThread", "Game Paused");	    	    
	    mEngineState = EngineState.ReadyWait;
	}
    }
    
    public void resumeGame() {
	
	synchronized (mPauseLock) {
	    mIsGamePaused = false;
	    mPauseLock.notifyAll();
	    
	    if (ObjectRegistry.inputSystem != null)
	    {
		ObjectRegistry.inputSystem.resetPointers();	
	    }
	}
    }

    /**
     * Input is blocked until text loading finishes. Every texture and text primitive is flagged
     * for reload, and the renderer must report textures ready again.
     */
    public void resumeFromFocusChange() 
    {
	DebugLog.e("EngineThread", "resumeFromFocusChange");		
	InputSystem.setBlockInput(true);
	
	// Re apply Nav Bar Features
	PixelHelper.hideNavBar();
		
	ObjectRegistry.gameRenderer.onResume();
	ObjectRegistry.glSurfaceView.requestFocus();
	ObjectRegistry.glSurfaceView.onResume();
	
	// Reload textures platform resumed
	ObjectRegistry.libraryPrimative.flagAllForReload();
	ObjectRegistry.libraryPrimativeText.flagAllForReload();	

	mRenderer.TexturesReady = false;
	mRenderer.requestTextureLoadCallback();
	
	mRenderer.requestTextLoadCallback(new GenericCallback()
	{
	    @Override
	    public void doCallback() {
		// A game waiting in ReadyWait starts running here; in any state other than ReadyWait or
		// ReadyRunning, input stays blocked.
		if (mEngineState == EngineState.ReadyWait)
		{
		    InputSystem.setBlockInput(false);
		    mEngineState = EngineState.ReadyRunning;
		}
		else if (mEngineState == EngineState.ReadyRunning)
		{
		    InputSystem.setBlockInput(false);
		}
	    }
	});	
		
	if (ObjectRegistry.soundSystem != null)
	{
		ObjectRegistry.soundSystem.resume();
	}
    }
    
    public void onStop()
    {
	if (ObjectRegistry.soundSystem != null)
	{
		ObjectRegistry.soundSystem.stop();
	}
    }
    
    public boolean isPaused() {
	return mIsGamePaused;
    }
}
