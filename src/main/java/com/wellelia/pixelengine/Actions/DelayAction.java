/*
 * Waits for its timer, then updates its own set of child actions. Each child that finishes lowers
 * a counter and asks this action to deactivate, which only happens once the counter reaches zero.
 */
package com.wellelia.pixelengine.Actions;

import com.wellelia.pixelengine.Callbacks.GenericCallback;

public class DelayAction extends Action
{
	private ActionManager actions;
	private int actionCounter;
	
	public DelayAction()
	{
		super.deactivate();	
		actions = new ActionManager();
		setTimeToFinish(300);
		actionCounter = 0;
	}
	
	public void addAction(Action action)
	{
		actionCounter++;
		actions.add(action);
		action.setCallback(new GenericCallback() {
			@Override
			public void doCallback() {
				actionCounter--;
				deactivate();
			}
		});
	}
	
	@Override
	public void update()
	{
		mTimer.update();
		
		if (mTimer.isTimeUp())
		{
			actions.update();
		}
	}
	
	@Override
	public void activate()
	{
		super.activate();
		// Restarting the timer here makes the delay count from the moment the action is added.
		mTimer.reset();
	}
	
	@Override
	public void deactivate() {
		if (actionCounter == 0) {
			super.deactivate();
		}
	}
}
