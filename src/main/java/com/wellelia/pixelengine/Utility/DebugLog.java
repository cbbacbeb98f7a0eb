/*
 * Forwards each call to android.util.Log at its level regardless of the debug flag; isDebug only
 * reports PixelEngineSettings.Debug for callers to check.
 */
package com.wellelia.pixelengine.Utility;

import android.util.Log;

import com.wellelia.pixelengine.PixelEngineSettings;

public class DebugLog
{
	public static void e(String tag, String msg)
	{
		Log.e(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		Log.w(tag, msg);
	}

	public static void d(String tag, String msg)
	{
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	public static boolean isDebug()
	{
		return PixelEngineSettings.Debug;
	}
}
