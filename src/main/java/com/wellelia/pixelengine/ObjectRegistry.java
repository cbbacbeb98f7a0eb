/*
 * Holds the engine's shared Android handles and subsystem objects as public static fields, so
 * startup code can assign them once and any class can read them without passing references around.
 * PixelHelper, for example, reads context, gameActivity, soundSystem, actionManager, glSurfaceView
 * and gameRenderer from here. checkValues checks a required subset of these fields, plus several
 * PixelEngineSettings values, and must run only after all of them have been assigned; otherwise it
 * raises an error.
 */
package com.wellelia.pixelengine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.wellelia.pixelengine.Actions.ActionManager;
import com.wellelia.pixelengine.Analytics.PixelAnalytics;
import com.wellelia.pixelengine.Database.GameDatabase;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Events.EventManager;
import com.wellelia.pixelengine.Graphics.ContextParameters;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.Graphics.GameRenderer2;
import com.wellelia.pixelengine.Graphics.Grid;
import com.wellelia.pixelengine.Graphics.LibraryDrawableAnimation;
import com.wellelia.pixelengine.Graphics.LibraryDrawableImage;
import com.wellelia.pixelengine.Graphics.LibraryPrimative;
import com.wellelia.pixelengine.Graphics.LibraryPrimativeText;
import com.wellelia.pixelengine.Graphics.RenderSystem;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.Physics.PhysicsSystem;
import com.wellelia.pixelengine.Screens.ScreenManager;
import com.wellelia.pixelengine.Sound.LibrarySound;
import com.wellelia.pixelengine.Sound.SoundSystem;
import com.wellelia.pixelengine.Utility.DiskCache;
import com.wellelia.pixelengine.Utility.ObjectManager;
import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.VibrationSystem.VibrationSystem;

public class ObjectRegistry
{
    /**
     * Application context used by PixelHelper for preferences, string resources, dialogs and
     * starting activities; checkValues requires it to be set.
     */
    public static Context context;
    /**
     * Activity whose runOnUiThread PixelHelper uses to show dialogs and toasts, and whose
     * PackageManager it uses for install checks.
     */
    public static Activity gameActivity;
	
	public static Resources resources;
    public static EngineThread engineThread;
    public static GLSurfaceView glSurfaceView;
    public static GameRenderer2 gameRenderer;
    public static ContextParameters contextParameters;
	public static CameraEntity camera;
	public static InputSystem inputSystem;
	public static Grid grid;
    public static Engine engine;
    public static RenderSystem renderSystem;
    public static TimeSystem timeSystem;

	public static ObjectManager entityManager;
	public static PhysicsSystem physicsSystem;
	public static SuperPool superPool;
	public static ActionManager actionManager;
	public static EventManager eventManager;
	public static ScreenManager screenManager;
	public static LibraryDrawableImage libraryDrawableImage;
	public static LibraryPrimative libraryPrimative;
	public static LibraryPrimativeText libraryPrimativeText;
	public static LibraryDrawableAnimation libraryAnimation;
	public static LibrarySound soundLibrary;
    public static GameDatabase gameDatabase;
    public static DiskCache diskCache;
    public static LoadThread loadthread;
    public static SoundSystem soundSystem;
    public static PixelAnalytics analytics;
    public static VibrationSystem vibrationSystem;
    /**
     * Required by checkValues only when PixelEngineSettings.isSupportIAP is true.
     */
    public static PixelIAP pixelIAP;

	/**
	 * Runs every check in turn and collects the result, then shows an alert and throws a
	 * NullPointerException if any check failed; it returns normally only when all required values
	 * are present.
	 */
	public static void checkValues()
	{
		boolean throwException = false;
		// Each failing check overwrites this message, so only the last failure in check order is
		// reported. For example, with gameActivity and analytics both null, the message names
		// analytics.
		String message = "";
		
		if(gameActivity == null)
		{
			message = "ObjectRegistry.gameActivity: Please set this in your Activity's OnCreate.";
			throwException = true;
		}
		
		// GameName starts as an empty string in PixelEngineSettings, so it counts as unset until
		// the game assigns a name.
		if(PixelEngineSettings.GameName.length() == 0)
		{
			message = "PixelEngineSettings: GameName needs to be set.";
			throwException = true;
		}
		
		if(PixelEngineSettings.Platform == null)
		{
			message = "PixelEngineSettings: Platform needs to be set.";
			throwException = true;
		}

        if(context == null)
        {
            message = "ObjectRegistry: context is null and needs to be set.";
            throwException = true;
        }

        if(resources == null)
        {
            message = "ObjectRegistry: resources is null and needs to be set.";
            throwException = true;
        }

        if(superPool == null)
        {
            message = "ObjectRegistry: superPool is null and needs to be set.";
            throwException = true;
        }

        if(gameDatabase == null)
        {
            message = "ObjectRegistry: gameDatabase is null and needs to be set.";
            throwException = true;
        }

        if(soundSystem == null)
        {
            message = "ObjectRegistry: soundSystem is null and needs to be set.";
            throwException = true;
        }

        if(analytics == null)
        {
            message = "ObjectRegistry: analytics is null and needs to be set.";
            throwException = true;
        }

        // The IAP handle is only demanded when the settings say purchases are supported.
        if(PixelEngineSettings.isSupportIAP)
        {
            if(pixelIAP == null)
            {
                message = "ObjectRegistry: pixelIAP is null and needs to be set.";
                throwException = true;
            }
        }

        // appTheme is an int with no initializer, so it is 0 until assigned; PixelHelper uses it
        // as the theme for every dialog.
        if(PixelEngineSettings.appTheme == 0)
        {
            message = "PixelEngineSettings: appTheme is 0 and needs to be set.";
            throwException = true;
        }



        // The alert goes through PixelHelper, which posts to the UI thread, so the dialog is
        // queued before the exception leaves this method.
        if(throwException)
		{
            PixelHelper.alert(message);
			throw new NullPointerException(message);
		}
	}
}
