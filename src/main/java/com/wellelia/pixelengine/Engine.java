/*
 * Boots the engine in two stages and owns the threads that drive it. The constructor must run
 * first because it puts the context into ObjectRegistry, and bootstrap1 also needs
 * ObjectRegistry.gameActivity set. bootstrap1 reads the display, package version, orientation and
 * vibrator support, fills ObjectRegistry with the camera, view parameters, render, texture, input
 * and vibration systems and a unit quad grid, then starts the load thread. bootstrap2 creates the
 * physics, screen, event, action, time and sound systems, runs the subclass hook, binds the
 * renderer to the engine thread and lets the renderer trigger start. The remaining methods forward
 * pause, resume, reset and stop to the engine thread, or hand the shared time system and drawing
 * between the engine and load threads.
 */
package com.wellelia.pixelengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.wellelia.pixelengine.Actions.ActionManager;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Events.EventManager;
import com.wellelia.pixelengine.Graphics.ContextParameters;
import com.wellelia.pixelengine.Graphics.GameRenderSystem2;
import com.wellelia.pixelengine.Graphics.GameRenderer2;
import com.wellelia.pixelengine.Graphics.Grid;
import com.wellelia.pixelengine.Graphics.LibraryDrawableAnimation;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeTexture;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Physics.PhysicsSystem;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Sound.LibrarySound;
import com.wellelia.pixelengine.Sound.SoundSystemMediaPlayer;
import com.wellelia.pixelengine.Sound.SoundSystemSoundPool;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.DiskCache;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.VibrationSystem.VibrationSystem;

public abstract class Engine
{
    /**
     * Set by bootstrap2; stopEngine, isPaused, the focus handlers, resumeFromPausedGame and onStop
     * skip the call while it is still null.
     */
    private static EngineThread mEngineThread;
    /**
     * Becomes true on the first start; later start calls resume the existing thread instead of
     * creating a second one.
     */
    private boolean mRunning = false;
    private Thread mEngine; 
    /**
     * Thread running mLoadRunnable; both are replaced each time startLoadThread runs.
     */
    private static Thread mLoad;
    private static LoadThread mLoadRunnable;
    public Object lock = new Object();

    /**
     * Invoked at the end of every setViewSize call, so listeners see the recomputed view
     * parameters.
     */
    public static GenericCallback viewResizeCallback;
    
    public Engine(Context context)
    {
	ObjectRegistry.context = context;
	ObjectRegistry.resources = context.getResources();	 
    }
    
    public void bootstrap1(DisplayMetrics dm)
    {
	DebugLog.w("Engine", "Bootstrap1 start!");
	
	// The activity comes from ObjectRegistry, so it must be registered before this method is
	// called.
	Context mContext = ObjectRegistry.context;
	Activity mGame = ObjectRegistry.gameActivity;

	Display display = ((WindowManager) mGame.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	
	// The metrics used below come from the activity's default display.
	dm = new DisplayMetrics();
	mGame.getWindowManager().getDefaultDisplay().getMetrics(dm);
	
	try {
	    // The version name comes from the package manager; if the package cannot be found the
	    // version falls back to "1.0".
	    PackageInfo pInfo = ObjectRegistry.context.getPackageManager().getPackageInfo(ObjectRegistry.context.getPackageName(), 0);
	    PixelEngineSettings.Version = pInfo.versionName;
	} catch (PackageManager.NameNotFoundException e) {
	    PixelEngineSettings.Version = "1.0";
	}

	PixelEngineSettings.isLandscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

	// Makes the hardware volume keys adjust the music stream.
	ObjectRegistry.gameActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	// More than 700000 pixels selects High quality: 1280x720 gives 921600 and is High, while
	// 800x480 gives 384000 and is Medium.
	PixelEngineSettings.TEXTUREQUALITY = (display.getHeight() * display.getWidth() > 700000)? PixelEngineSettings.TextureQuality.High : PixelEngineSettings.TextureQuality.Medium;

	// The renderer and its focus handling are created only when a GL surface view has been
	// registered.
	if (ObjectRegistry.glSurfaceView != null)
	{
	    ObjectRegistry.gameRenderer = new GameRenderer2(ObjectRegistry.context, false);
	    
	    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
	    {
		ObjectRegistry.glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	    }
	    
	    // Sound and the renderer resume only when the renderer has focus and the sound setting is
	    // on; losing focus does nothing here.
	    ObjectRegistry.gameRenderer.setFocusChangeCallback(new GenericCallback()
	    {
		public void doCallback() {
		    
		    if (ObjectRegistry.gameRenderer.hasFocus() && PixelEngineSettings.isSoundOn)
		    {
			ObjectRegistry.soundSystem.setSound(true);
			ObjectRegistry.gameRenderer.onResume();
		    }
		}
	    });
	    ObjectRegistry.glSurfaceView.requestFocus();		    
	}
		
	// Vibration support is reported as absent if the vibrator lookup throws any Exception or
	// Error.
	try
	{
		Vibrator mVibrator = (Vibrator) ObjectRegistry.context.getSystemService(Context.VIBRATOR_SERVICE);
		PixelEngineSettings.hasVibSupport = mVibrator.hasVibrator();
	}
	catch (Exception e)
	{
		PixelEngineSettings.hasVibSupport = false;
	}
	catch (java.lang.Error error)
	{
		DebugLog.e(PixelEngineSettings.TAG, error.toString());
		PixelEngineSettings.hasVibSupport = false;
	}
	
	
	ObjectRegistry.camera = new CameraEntity();
	
	ObjectRegistry.contextParameters = new ContextParameters();
	ObjectRegistry.contextParameters.density = dm.density;
	// Any density above 1 doubles the scale: 1.5 gives 2 and 1.0 gives 1.
	ObjectRegistry.contextParameters.densityScale = (ObjectRegistry.contextParameters.density > 1.0f)? 2 : 1;
 	// setViewSize writes into the camera and contextParameters, so both must be created first, as
 	// they are just above.
 	setViewSize(dm.widthPixels, dm.heightPixels);
 	
	ObjectRegistry.renderSystem = new GameRenderSystem2();
	ObjectRegistry.libraryPrimative = new LibraryPrimativeTexture();
	ObjectRegistry.libraryPrimativeText = new LibraryPrimativeText();
	ObjectRegistry.libraryAnimation = new LibraryDrawableAnimation();
	ObjectRegistry.libraryDrawableImage = new LibraryDrawableImage();
	ObjectRegistry.inputSystem = new InputSystem();
	ObjectRegistry.vibrationSystem = new VibrationSystem(ObjectRegistry.context);

	ObjectRegistry.superPool = new SuperPool();
	ObjectRegistry.engine = this;
	ObjectRegistry.diskCache = new DiskCache();
	
	// Builds a 2x2-vertex quad centred on the origin whose side is SPRITE_SIZE; for a size of 32
	// the corners sit at plus or minus 16. v is 1 on the negative-y row and 0 on the positive-y
	// row.
	float pixelSize = PixelEngineSettings.SPRITE_SIZE / 2.0f;
	ObjectRegistry.grid = new Grid(2, 2, false);
	ObjectRegistry.grid.set(0, 0, -pixelSize, -pixelSize, 0f, 0f, 1f, null); //x,y,z,u,v,color
	ObjectRegistry.grid.set(1, 0,  pixelSize, -pixelSize, 0f, 1f, 1f, null);
	ObjectRegistry.grid.set(0, 1, -pixelSize, pixelSize, 0f, 0f, 0f, null);
	ObjectRegistry.grid.set(1, 1,  pixelSize, pixelSize, 0f, 1f, 0f, null);

	// Created last because the load thread draws through the renderer, render system and camera
	// set up above.
	ObjectRegistry.loadthread = new LoadThread();	
	startLoadThread();
	
	DebugLog.w("Engine", "Bootstrap1 done!");
    }
    
    /**
     * Only signals an already-running load thread to stop and does not wait for it to exit. It
     * then starts a new thread named "LoadThread" on whatever runnable ObjectRegistry.loadthread
     * currently holds.
     */
    public static void startLoadThread()
    {
	if (mLoad != null && mLoad.isAlive())
	{
	    mLoadRunnable.stopThread();
	}
	
	mLoadRunnable = ObjectRegistry.loadthread;
	mLoad = new Thread(mLoadRunnable);
	mLoad.setName("LoadThread");
	mLoad.start();	
    }
    
    /**
     * Fits the fixed game area into the view using the smaller axis scale, so the whole game area
     * stays visible and the other axis shows extra game units. In landscape, width and height come
     * from the swapped defaults. Example: a 1280x720 view with an 800x480 game area gives scaleX
     * 1.6 and scaleY 1.5. gameScale is therefore 1.5, and the view spans 853 by 480 game units
     * after the int truncation.
     */
    public static void setViewSize(int width, int height) {
	
	ObjectRegistry.contextParameters.viewWidth = width;
	ObjectRegistry.contextParameters.viewHeight = height;

	ObjectRegistry.contextParameters.halfViewWidth = width / 2.0f;
	ObjectRegistry.contextParameters.halfViewHeight = height / 2.0f;
	
	ObjectRegistry.contextParameters.gameWidth = (PixelEngineSettings.isLandscape)? PixelEngineSettings.DefaultDisplayHeight : PixelEngineSettings.DefaultDisplayWidth;
	ObjectRegistry.contextParameters.gameHeight = (PixelEngineSettings.isLandscape)? PixelEngineSettings.DefaultDisplayWidth : PixelEngineSettings.DefaultDisplayHeight;
	ObjectRegistry.contextParameters.viewRatio = (float)ObjectRegistry.contextParameters.viewWidth / ObjectRegistry.contextParameters.viewHeight;
	ObjectRegistry.contextParameters.viewScaleX = (float)ObjectRegistry.contextParameters.viewWidth / ObjectRegistry.contextParameters.gameWidth;
	ObjectRegistry.contextParameters.viewScaleY = (float)ObjectRegistry.contextParameters.viewHeight / ObjectRegistry.contextParameters.gameHeight;
	ObjectRegistry.contextParameters.gameScale = (ObjectRegistry.contextParameters.viewScaleX < ObjectRegistry.contextParameters.viewScaleY)? ObjectRegistry.contextParameters.viewScaleX : ObjectRegistry.contextParameters.viewScaleY;
	
	ObjectRegistry.contextParameters.viewWidthInGame = (int)(ObjectRegistry.contextParameters.viewWidth / ObjectRegistry.contextParameters.gameScale);
	ObjectRegistry.contextParameters.viewHeightInGame = (int)(ObjectRegistry.contextParameters.viewHeight / ObjectRegistry.contextParameters.gameScale);
	ObjectRegistry.contextParameters.halfViewWidthInGame = ObjectRegistry.contextParameters.viewWidthInGame / 2.0f;
	ObjectRegistry.contextParameters.halfViewHeightInGame = ObjectRegistry.contextParameters.viewHeightInGame / 2.0f;
	
	ObjectRegistry.camera.GameScale = ObjectRegistry.contextParameters.gameScale;
	ObjectRegistry.camera.setViewSize(ObjectRegistry.contextParameters.viewWidth, ObjectRegistry.contextParameters.viewHeight);

	if (viewResizeCallback != null)
	{
	    viewResizeCallback.doCallback();
	}
}


    /**
     * Subclass hook; bootstrap2 calls it after the core systems and the sound system exist, and
     * before the renderer is bound to the engine thread.
     */
    public abstract void onBootstrap();
    
    public void bootstrap2(EngineThread engineThread)
    {
	DebugLog.w("Engine", "Bootstrap2 start!");
	
	boolean mFallBack;
	
	// A few device models matching these case-insensitive patterns use the MediaPlayer-based sound
	// system, but only below Honeycomb; all other devices use SoundPool.
	mFallBack = (android.os.Build.MODEL.matches("(?i).*I9100.*") || android.os.Build.MODEL.matches("(?i).*I9000.*") || android.os.Build.MODEL.matches("(?i).*T959.*"));
	mFallBack = mFallBack && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB;
	
	ObjectRegistry.physicsSystem = new PhysicsSystem();
	ObjectRegistry.screenManager = new ScreenManager();
	ObjectRegistry.eventManager = new EventManager();
	ObjectRegistry.actionManager = new ActionManager();
	ObjectRegistry.timeSystem = new TimeSystem();
	ObjectRegistry.soundLibrary = new LibrarySound();
	
	ObjectRegistry.engineThread = engineThread;
	
	if (mFallBack)
	{
	    ObjectRegistry.soundSystem = new SoundSystemMediaPlayer(ObjectRegistry.context);	    
	}
	else
	{
	    ObjectRegistry.soundSystem = new SoundSystemSoundPool(ObjectRegistry.context);
	}
	// Sound stays on unless the stored preference says otherwise.
	PixelEngineSettings.isSoundOn = PixelHelper.getPrefBoolean("isSoundOn", true);
	
	onBootstrap();
    
	WindowManager mWm = (WindowManager) ObjectRegistry.context .getSystemService(Context.WINDOW_SERVICE);
	// Passes the display rotation to the input system.
	int rotationIndex = mWm.getDefaultDisplay().getOrientation();
	ObjectRegistry.inputSystem.setScreenRotation(rotationIndex);

	mEngineThread = engineThread;
	mEngineThread.setRenderer(ObjectRegistry.gameRenderer);
	ObjectRegistry.checkValues();
	
	// The engine thread is not started here; the renderer invokes start later through this
	// callback.
	ObjectRegistry.gameRenderer.requestCallback(new GenericCallback()
	{
	    @Override
	    public void doCallback() {
		Engine.this.start();
	    }
	});
	
	DebugLog.w("Engine", "Bootstrap2 done!");
    }
    
    /**
     * The first call garbage-collects and launches the engine thread; any later call only resumes
     * the paused game.
     */
    public void start()
    {	
	if (!mRunning)
	{
		DebugLog.w("PixelEngine", "Start!");
	    Runtime.getRuntime().gc();
	    mEngine = new Thread(mEngineThread);
	    mEngine.setName("EngineThread");
	    mEngine.start();
	    mRunning = true;
	}
	else 
	{
	    mEngineThread.resumeGame();
	}
    }
    
    public void stopEngine()
    {
	if (mEngineThread != null)
	{
	    mEngineThread.stopEngineThread();
	}
    }
    
    public boolean isPaused()
    {
	// Reports not paused when no engine thread has been set.
	return (mEngineThread != null)? mEngineThread.isPaused() : false;
    }
    
    public void pauseFromFocusChanged()
    {
	if (mEngineThread != null)
	{
	    mEngineThread.pauseFromFocusChange();
	}	
    }
    public void resumeFromFocusChange()
    {
	if (mEngineThread != null)
	{
	    mEngineThread.resumeFromFocusChange();
	}	
    }

    public void resumeFromPausedGame()
    {
	if (mEngineThread != null)
	{
	    mEngineThread.resumeGame();
	}	
    }
    
    public boolean isRunning()
    {
	return mRunning;
    }
    
    /**
     * Sets the replay flag; the engine thread itself runs reset and initialize on its next tick.
     */
    public void requestReset()
    {
	mEngineThread.requestReset();
    }

    public void reset()
    {
	mEngineThread.reset();
    }

    public void onStop()
    {
	if (mEngineThread != null)
	{
	    mEngineThread.onStop();
	}
    }
    
    /**
     * Hands control back to the game. It flags the load thread to stop, marks the engine state as
     * running, and points the shared time system at the engine thread's clock. Resuming clears the
     * pause flag so entity, camera and action updates run again.
     */
    public void toggleEngineThread()
    {
	// Stop the load thread
	ObjectRegistry.loadthread.stopThread();
	
	ObjectRegistry.engineThread.mEngineState = EngineThread.EngineState.ReadyRunning;
	ObjectRegistry.timeSystem = ObjectRegistry.engineThread.mTimeSystem;
	
	ObjectRegistry.engineThread.resumeGame();	
    }
    
    
    /**
     * Hands drawing to the load thread. It starts a load thread and puts it straight into its
     * Ready state so it updates and draws its screen. It then moves the engine thread to
     * ReadyWait, which skips all game work in its loop, switches the shared clock and sets the
     * engine's pause flag.
     */
    public void toggleLoadThread()
    {
	startLoadThread();
	
	ObjectRegistry.loadthread.resume();
	ObjectRegistry.engineThread.mEngineState = EngineThread.EngineState.ReadyWait;
	ObjectRegistry.timeSystem = ObjectRegistry.loadthread.mTimeSystem;
	
	ObjectRegistry.engineThread.pauseGame();
    }
    
}
