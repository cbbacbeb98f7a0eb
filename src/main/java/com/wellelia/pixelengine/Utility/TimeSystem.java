/*
 * Measures the time between frames and feeds it to a set of fixed-period timers. update is meant
 * to run once per frame: it computes the clamped delta, adds it to the total time only while the
 * game is not paused, and advances every timer. resetTimer then restarts any timer that is up, and
 * it flips flashTrigger50 and flashTrigger100 when timer50 and timer100 are up. The frame delta is
 * static, so all instances share the latest value.
 */
package com.wellelia.pixelengine.Utility;

import android.os.SystemClock;

public class TimeSystem
{

	public long mLastTime;
	public static long ElapsedTime;
	public long mTotalTime;
	public float mElapsedTimeInSec;
	public Timer timer25 = new Timer(20);
	public Timer timer50 = new Timer(50);
	public Timer timer200 = new Timer(200);
	public Timer timer100 = new Timer(100);
	public Timer timer150 = new Timer(150);
	public Timer timer275 = new Timer(275);
	public Timer timer500 = new Timer(500);
	public Timer timer729 = new Timer(729);
	public Timer timer1000 = new Timer(1000);
	public boolean flashTrigger50 = false;
	public boolean flashTrigger100 = false;

	public TimeSystem()
	{
		reset();
	}

	public static long getCurrentTimeMilli()
	{
		return SystemClock.uptimeMillis();
	}

	public void update(boolean isGamePaused)
	{
		long time = SystemClock.uptimeMillis();
		ElapsedTime = time - mLastTime;
		// Caps the delta at 50 ms, so a 200 ms stall yields ElapsedTime 50 and mElapsedTimeInSec
		// 0.05.
		if (ElapsedTime > 50)
			ElapsedTime = 50;

		mLastTime = time;

		mElapsedTimeInSec = ElapsedTime / 1000f;

		if (!isGamePaused)
			mTotalTime += ElapsedTime;

		// Timers keep advancing while paused; only mTotalTime stops.
		timer25.update(ElapsedTime);
		timer50.update(ElapsedTime);
		timer200.update(ElapsedTime);
		timer100.update(ElapsedTime);
		timer150.update(ElapsedTime);
		timer275.update(ElapsedTime);
		timer500.update(ElapsedTime);
		timer729.update(ElapsedTime);
		timer1000.update(ElapsedTime);
	}

	public void resetTimer()
	{
		if (timer25.isTimeUp())
			timer25.reset();
		if (timer50.isTimeUp())
		{
			timer50.reset();
			flashTrigger50 = !flashTrigger50;
		}
		if (timer200.isTimeUp())
			timer200.reset();
		if (timer500.isTimeUp())
			timer500.reset();
		if (timer100.isTimeUp())
		{
			timer100.reset();
			flashTrigger100 = !flashTrigger100;
		}
		if (timer150.isTimeUp())
			timer150.reset();
		if (timer275.isTimeUp())
			timer275.reset();
		if (timer729.isTimeUp())
			timer729.reset();
		if (timer1000.isTimeUp())
			timer1000.reset();
	}

	public void reset()
	{
		timer25.reset();
		timer50.reset();
		timer500.reset();
		timer100.reset();
		timer200.reset();
		timer150.reset();
		timer275.reset();
		timer729.reset();
		timer1000.reset();
		ElapsedTime = 0;
		mElapsedTimeInSec = 0;
		// Starting mLastTime at the current uptime makes the first update measure from this reset
		// rather than from boot.
		mLastTime = SystemClock.uptimeMillis();
		mTotalTime = 0;
	}

	public long getFinalDelta()
	{
		return ElapsedTime;
	}
}
