/*
 * Blinks the owner by ramping its opacity (color[3]) down to zero over mTimeToFinish milliseconds
 * and back up, phase after phase. activate records the starting opacity and a per-millisecond
 * step, update advances by clamped elapsed time and flips the step's sign at each phase end, and
 * deactivate puts back the recorded opacity.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Utility.TimeSystem;

public class BlinkEffect extends Effect {
	private float incrementBy;
	private float origOpacity;
	private int blinkCounter;
	private int blinkCount;
	
	private long count = 0;
	private long prevTime = 0;
	
	public BlinkEffect() {
		super.deactivate();
		// A value of -1, or anything up to 0, blinks until the effect is deactivated from outside.
		blinkCount = -1;
		onDuplicateType = Effect.Replace;
		mTimeToFinish = 300;
	}
	public void setBlinkCount(int c){
		blinkCount = c;
	}
	
	public void update() {
		if(count >= mTimeToFinish)
		{
			count = 0;
			incrementBy = -incrementBy;
			blinkCounter++;
			// One blink is two phases, so a count of 3 ends after 6 phases, 1.8 s at the default
			// 300 ms.
			if(blinkCount > 0 && blinkCounter >= blinkCount * 2)
			{
				deactivate();
				return;
			}
		}
		long currentTime = TimeSystem.getCurrentTimeMilli();
		long elapse = currentTime - prevTime;
		long diff = mTimeToFinish - count;
		prevTime = currentTime;
		// clamp the step to at most 20ms and never past the end of the phase
		if(elapse > 20 && diff > 20)
			elapse = 20;
		else if(elapse > diff)
			elapse = diff;
		else if(diff < 0)
			elapse = 0;
		mOwner.color.color[3] += incrementBy * elapse;
		count += elapse;
	}
	
	public void activate() {
		blinkCounter = 0;
		mIsActive = true;
		origOpacity = mOwner.color.color[3];
		count = 0;
		// With opacity 1.0 and 300 ms the step is -1/300 per millisecond, so alpha reaches 0
		// exactly at the phase end.
		incrementBy = -origOpacity/mTimeToFinish;
		prevTime = TimeSystem.getCurrentTimeMilli();
	}
	
	public void deactivate() {
		mOwner.color.color[3] = origOpacity;
		super.deactivate();
	}
}
