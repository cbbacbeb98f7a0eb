/*
 * Calls run once after the timer expires (300 by default), then deactivates itself. Activating
 * restarts the delay.
 */
package com.wellelia.pixelengine.Actions;

public abstract class DelayCode extends Action
{
	public abstract void run();
	
	public DelayCode()
	{
		super.deactivate();	
		setTimeToFinish(300);
	}
	
	@Override
	public void update()
	{
		mTimer.update();
		
		if (mTimer.isTimeUp())
		{
			run();
			deactivate();
		}
	}
	
	@Override
	public void activate()
	{
		super.activate();
		mTimer.reset();
	}
}
