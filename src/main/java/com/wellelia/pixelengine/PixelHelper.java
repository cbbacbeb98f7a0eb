/*
 * Static helpers that connect game code to Android services through the handles in ObjectRegistry.
 * They cover a private SharedPreferences store named after the package, alert and yes/no dialogs,
 * toasts, store links chosen by PixelEngineSettings.Platform, and screenshot sharing. Each method
 * reads ObjectRegistry.context, gameActivity, glSurfaceView or gameRenderer, so those must be
 * assigned before use. Dialogs and toasts are created and shown inside runOnUiThread, so callers
 * need not be on the UI thread.
 */
package com.wellelia.pixelengine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.GenericCallbackWithObj;
import com.wellelia.pixelengine.Promotion.PixelPromotion;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;

public class PixelHelper
{
    /**
     * Every preference setter opens the same private file named by the package and writes with
     * commit(), which saves synchronously; the boolean that commit() returns is ignored.
     */
    public static void setPrefString(String pref, String setValue)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(pref, setValue);
        editor.commit();
    }

    public static void setPrefBoolean(String pref, boolean setValue)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(pref, setValue);
        editor.commit();
    }

    public static void setPrefLong(String pref, long setValue)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(pref, setValue);
        editor.commit();
    }

    public static void setPrefInt(String pref, int setValue)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(pref, setValue);
        editor.commit();
    }

    public static void setPrefFloat(String pref, float setValue)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(pref, setValue);
        editor.commit();
    }

    /**
     * A missing key returns an empty string.
     */
    public static String getPrefString(String pref)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getString(pref, "");
    }

    /**
     * This function will return false if pref doesn't exist as a default
     */
    public static boolean getPrefBoolean(String pref)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getBoolean(pref, false);
    }

    /**
     * Same store as the one-argument overload, but the caller chooses the value returned for a
     * missing key.
     */
    public static boolean getPrefBoolean(String pref, boolean defaultValue)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getBoolean(pref, defaultValue);
    }

    /**
     * A missing key returns 0.
     */
    public static long getPrefLong(String pref)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        return ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(pref, 0);
    }

    public static int getPrefInt(String pref, int defaultAmount)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getInt(pref, defaultAmount);
    }

    public static float getPrefFloat(String pref, float defaultAmount)
    {
        String prefName = ObjectRegistry.context.getPackageName();
        SharedPreferences settings = ObjectRegistry.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return settings.getFloat(pref, defaultAmount);
    }

    /**
     * Flips the flag, saves it, then applies it to soundSystem. Because the save happens first,
     * the preference is already updated even if soundSystem is unset and the last step throws.
     */
    public static void toggleSound()
    {
        PixelEngineSettings.isSoundOn = !PixelEngineSettings.isSoundOn;
        setPrefBoolean("isSoundOn", PixelEngineSettings.isSoundOn);
        ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
    }

	/**
	 * The builder is prepared on the calling thread; only create() and show() run on the UI
	 * thread. The title comes from the app_name string resource.
	 */
	public static void alert(String message) {
		final AlertDialog.Builder bld = new AlertDialog.Builder(new ContextThemeWrapper(ObjectRegistry.context, PixelEngineSettings.appTheme));
		bld.setTitle(ObjectRegistry.context.getString(R.string.app_name));
		bld.setMessage(message);
		// A null listener means the button just dismisses the dialog.
		bld.setNeutralButton("OK", null);
		DebugLog.w("PixelEngine", "Showing alert dialog: " + message);
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		        bld.create().show();
			}
		});
	}
	
	/**
	 * Same dialog without an icon.
	 */
	public static void showDialog(String title, String description, String yes, String no, final GenericCallback yesCallback, final GenericCallback noCallback)
	{
		showDialog(title, description, yes, no, yesCallback, noCallback, null);
	}
	
	public static void showDialog(String title, String description, String yes, String no, final GenericCallback yesCallback, final GenericCallback noCallback, Bitmap icon)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ObjectRegistry.context, PixelEngineSettings.appTheme));
		// A null title leaves the dialog untitled. Both callbacks are null-checked, so either
		// button may do nothing but close the dialog.
		if(title != null) builder.setTitle(title);
		builder.setMessage(description);
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				if(yesCallback != null)
				yesCallback.doCallback();
			}
		});
		builder.setNegativeButton(no, new DialogInterface.OnClickListener()
		{
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if(noCallback != null)
				noCallback.doCallback();
			}
		});
		
		// The icon is scaled to 128x128 with filtering off before it is wrapped as a drawable.
		if(icon != null) builder.setIcon(new BitmapDrawable(ObjectRegistry.context.getResources(), Bitmap.createScaledBitmap(icon, 128, 128, false)));
		
		final AlertDialog.Builder finalBuilder = builder;
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				final AlertDialog alert = finalBuilder.create();
				alert.show();					
			}
		});
	}
	
	public static void toast(final String message)
	{
		
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable() 
		{
		    public void run() 
		    {
				Toast toast = Toast.makeText(ObjectRegistry.context, message, 1000); //int is length of time
				toast.show();
		    }
		});
		
		
	}
	
	/**
	 * Builds a view intent for the current Platform and starts it. Returns true on success, or
	 * false if startActivity throws. For platforms without a branch here, intentcb stays null and
	 * is passed to startActivity unchanged.
	 */
	public static boolean gotoMarket(String id)
	{
		Intent intentcb = null;
		boolean ret = true;
		if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android))
	    {
	    	// Link to google play.
	    	intentcb = new Intent(Intent.ACTION_VIEW);
	    	intentcb.setData(Uri.parse("market://details?id=" + id));
	    }
	    else if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon))
	    {
	    	// Link to Amazon
	    	intentcb = new Intent(Intent.ACTION_VIEW);
	        intentcb.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + id));
	    }
	    else if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.nook))
	    {
	    	// Link to Nook shop
	    	intentcb = new Intent();
	    	intentcb.setAction("com.bn.sdk.shop.details");
	    	intentcb.putExtra("product_details_ean", id);
	    }
        else if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.slideme))
        {
            intentcb = new Intent(Intent.ACTION_VIEW);
            // If the store's manager app is installed, its own URI scheme is used; otherwise a web
            // page link is used.
            if(isApplicationInstalledByPackageName("com.slideme.sam.manager"))
                intentcb.setData(Uri.parse("sam://details?bundleId=YOUR_SLIDEME_BUNDLE_ID"));
            else
                intentcb.setData(Uri.parse("http://slideme.org/application/example-app"));
        }

		try
	    {
	    	ObjectRegistry.context.startActivity(intentcb);
	    }
	    catch(Exception ex)
	    {
	    	// On failure the user is alerted, and any open promotion widget is closed after a
	    	// delay instead of at once.
	    	PixelHelper.alert("Market is currently not available.");
            ret = false;
            if(PixelPromotion.widget != null)
            {
                DelayAction delay = new DelayAction();
                // The one-shot action closes the widget and then deactivates itself, so it does
                // not run again on later updates.
                delay.addAction(new Action() {
                    @Override
                    public void update() {
                        PixelPromotion.widget.closeWidget();
                        deactivate();
                    }
                });
                delay.setTimeToFinish(1500);
                ObjectRegistry.actionManager.add(delay);
            }
	    }

        return ret;
	}
	
	public static void setKeepScreenOn(boolean bool)
	{
		ObjectRegistry.glSurfaceView.setKeepScreenOn(bool);
	}

	public static void hideNavBar()
    {
		// Does nothing if the surface view is unset or if the SDK level is below 14.
		if(ObjectRegistry.glSurfaceView != null && Build.VERSION.SDK_INT >= 14)
		{
			ObjectRegistry.glSurfaceView.setSystemUiVisibility(1);
		}
	}

    /**
     * Looks up a string resource id by name at runtime. An unknown name yields id 0, for which
     * getString throws Resources.NotFoundException.
     */
    public static String getStringResourceByName(String aString)
    {
        String packageName = ObjectRegistry.context.getPackageName();
        int resId = ObjectRegistry.context.getResources().getIdentifier(aString, "string", packageName);
        return ObjectRegistry.context.getString(resId);
    }

    /**
     * Scans every installed package for an exact name match. Returns false if the list or the name
     * is null.
     */
    public static boolean isApplicationInstalledByPackageName(String aPackageName)
    {
        List<PackageInfo> packSList = ObjectRegistry.gameActivity.getPackageManager().getInstalledPackages(0);
        if(packSList != null && aPackageName != null)
            for(PackageInfo pi : packSList)
            {
                if(aPackageName.equals(pi.packageName))
                    return true;
            }
        return false;
    }

    /**
     * Takes a screenshot through the renderer, writes it as a PNG named picName in the external
     * storage root, makes the file world-readable, and offers it through a share chooser using a
     * file URI. cleanup runs whether this succeeds or fails.
     */
    public static void shareScreenshot(final String shareMsg, final String picName, final GenericCallback cleanup)
    {
        takeScreenshot(new GenericCallbackWithObj() {
            @Override
            public void doCallback() {
            }

            @Override
            public void doCallback(Object obj)
            {
                try
                {
                    // A non-Bitmap argument throws ClassCastException here, which the catch block
                    // reports as a toast.
                    Bitmap bitmap = (Bitmap) obj;
                    File save_dir = Environment.getExternalStorageDirectory();
                    FileOutputStream out = new FileOutputStream(save_dir + "/" + picName);
                    new File(save_dir, picName).setReadable(true, false);
                    Runtime.getRuntime().exec("chmod 777 " + new File(save_dir, picName).getAbsolutePath());
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + save_dir + "/" + picName));
                    ObjectRegistry.gameActivity.startActivity(Intent.createChooser(share, shareMsg));

                    cleanup.doCallback();
                }
                catch(Exception ex)
                {
                    // Any failure, from file access to starting the chooser, is shown as a toast
                    // of the exception text, and cleanup still runs.
                    toast(ex.toString());
                    cleanup.doCallback();
                }
            }
        });
    }

    /**
     * Hands the callback to the renderer, which decides when and with what object it is called.
     */
    public static void takeScreenshot(GenericCallbackWithObj cleanup)
    {
        ObjectRegistry.gameRenderer.takeScreenshot(cleanup);
    }
}
