/*
 * Estimates frames per second as the number of frames counted divided by the uptime summed since
 * the last reset.
 */
package com.wellelia.pixelengine.Utility;

import android.os.SystemClock;

public class FramesPerSecond
{
	public int framesPerSecond = 0;
	public int totalFrames = 0;
	private long totalTime = 0;
	private long previous = 0;

	public void update()
	{
		long current = SystemClock.uptimeMillis();

		++totalFrames;

		totalTime += current - previous;

		previous = current;

		// Counts restart once more than 50 seconds have been summed.
		if (totalTime > 50000)
		{
			reset();
			return;
		}

		// For example, 600 frames over 20000 ms gives 30.
		framesPerSecond = (int) (totalFrames / (totalTime / 1000f));
	}

	public void reset()
	{
		totalFrames = 0;
		totalTime = 0;
	}
}
