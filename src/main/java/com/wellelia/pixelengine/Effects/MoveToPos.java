/*
 * Slides the owner in a straight line from its position at activation to a set final position over
 * mTimeToFinish milliseconds, then snaps exactly onto that position when deactivated.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Vector3;

public class MoveToPos extends Effect {
	private float incrementX;
	private float incrementY;
	
	private float x;
	private float y;
	
	private long count = 0;
	private long prevTime = 0;
	
	public MoveToPos() {
		super.deactivate();
		onDuplicateType = Effect.Replace;
		mTimeToFinish = 300;
	}
	
	public void setFinalPosition(Vector3 pos) {
		setFinalPosition(pos.X, pos.Y);
	}
	
	public void setFinalPosition(float x, float y) {
		this.x = x;
		// Must be set before activate, which derives the per-millisecond step from it.
		this.y = y;
	}
	
	public void update() {
		if(count >= mTimeToFinish)
		{
			// Reached once count covers the full duration; the snap in deactivate removes rounding
			// left by the steps.
			deactivate();
		}
		else
		{
			long currentTime = TimeSystem.getCurrentTimeMilli();
			long elapse = currentTime - prevTime;
			long diff = mTimeToFinish - count;
			prevTime = currentTime;
			if(elapse > 20 && diff > 20)
				elapse = 20;
			else if(elapse > diff)
				elapse = diff;
			else if(diff < 0)
				elapse = 0;
			mOwner.setPosition(mOwner.position.X + incrementX * elapse, mOwner.position.Y + incrementY * elapse);
			count += elapse;
		}
	}
	
	public void activate() {
		mIsActive = true;
		count = 0;
		// Moving from 0 to 60 in 300 ms gives 0.2 per millisecond.
		incrementX = (x-mOwner.position.X)/mTimeToFinish;
		incrementY = (y-mOwner.position.Y)/mTimeToFinish;
		
		prevTime = TimeSystem.getCurrentTimeMilli();
	}
	
	public void deactivate() {
		mOwner.setPosition(x, y);
		super.deactivate();
	}
}
