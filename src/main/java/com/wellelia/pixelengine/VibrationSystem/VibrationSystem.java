/*
 * Vibrates only while three things hold: the setting kept here, on by default, the engine's
 * hasVibSupport flag, and a vibrator service returned by the context.
 */
package com.wellelia.pixelengine.VibrationSystem;

import android.content.Context;
import android.os.Vibrator;

import com.wellelia.pixelengine.PixelEngineSettings;

public class VibrationSystem
{
	private Vibrator mVibrator;
	private boolean mIsVibrationEnable = true;

	public VibrationSystem(Context context)
	{
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void vibrate(int millis)
	{
		if (mIsVibrationEnable && PixelEngineSettings.hasVibSupport && mVibrator != null)
		{
			mVibrator.vibrate(millis);
		}
	}

	public void setVibration(boolean enable)
	{
		mIsVibrationEnable = enable;
	}

	public boolean isVibrationEnable()
	{
		return mIsVibrationEnable;
	}
}
