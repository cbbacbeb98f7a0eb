/*
 * Recycles its owner entity once the timer from setTime runs out. The check comes before the timer
 * advances on each execute.
 */
package com.wellelia.pixelengine.AI;

import com.wellelia.pixelengine.Utility.Timer;

public class ActionRecycleTimer extends AIAction
{
	private Timer timer = new Timer();
	
	@Override
	public void execute()
	{
		if (timer.isTimeUp()) {
			mOwner.recycle();
		}
		
		timer.update();
	}
	
	public void setTime(long time) {
		timer.set(time);
	}
	
	public void reset()
	{
		timer.reset();
	}
}
