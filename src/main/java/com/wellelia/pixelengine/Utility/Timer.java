/*
 * Accumulates elapsed time toward a target. Each update adds either TimeSystem.ElapsedTime or a
 * passed amount to a running total, and isTimeUp compares that total with the target. set and add
 * change the target without touching the total.
 */
package com.wellelia.pixelengine.Utility;

public class Timer 
{
	private long mTargetTime;
	private long mTotalElapsed;
	
	public Timer(long targetTime)
	{
		mTargetTime = targetTime;
		mTotalElapsed = 0;
	}
	
	public Timer()
	{
		mTargetTime = 0;
		mTotalElapsed = 0;
	}

	public void update()
	{
		mTotalElapsed += TimeSystem.ElapsedTime;
	}
	
	public void update(long elapsedTime)
	{
		mTotalElapsed += elapsedTime;
	}
	
	public void reset()
	{
		mTotalElapsed = 0;
	}

	public void set(long new_time)
	{
		mTargetTime = new_time;
	}
	
	public void setEnd()
	{
		// Jumps the total to the target, so isTimeUp returns true at once.
		mTotalElapsed = mTargetTime;
	}
	
	public void setElapsed(long elapsed)
	{
		mTotalElapsed = elapsed;
	}

	
	public void add(long deltaTime)
	{
		mTargetTime += deltaTime;
	}

	public long getTargetTime()
	{
		return mTargetTime;
	}
	
	public long getElapsed()
	{
		return mTotalElapsed;
	}
	
	public boolean isTimeUp()
	{
		return mTotalElapsed >= mTargetTime;
	}
}
