/*
 * Changes the owner's opacity linearly from its value at activation to mEndOpacity over
 * mTimeToFinish milliseconds, after an optional wait. update runs the wait timer first, then
 * advances opacity by clamped elapsed time; deactivate can snap to the end opacity and can recycle
 * the whole owner.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Timer;

public class FadeEffect extends Effect{
	private float mStartOpacity;
	private float mEndOpacity;
	private float mToIncrementBy;
	private long count = 0;
	private long prevTime = 0;
	private Timer mWaitTime;
	
	public boolean removeOnDeactivate, setOpacityOnDeactivate;
	
	public FadeEffect(){
		super();
		reset();
		mWaitTime =  new Timer();
		
		onDuplicateType = Effect.Replace;
		removeOnDeactivate = false;
		setOpacityOnDeactivate = true;
	}
	
	public void reset(){
		super.reset();
		mStartOpacity = 0.0f;
		mEndOpacity = 0.0f;
		mTimeToFinish = 500;
		removeOnDeactivate = false;
		
		// The constructor calls reset before mWaitTime is created, so it may be null here.
		if(mWaitTime != null) {
			mWaitTime.set(0);
			mWaitTime.reset();
		}
	}
	
	public void update(){
		mWaitTime.update();
		if(mWaitTime.isTimeUp()) {
			if(count >= mTimeToFinish) {
				deactivate();
				return;
			}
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
			mOwner.color.setOpacity(mOwner.color.color[3] + mToIncrementBy * elapse);
			count += elapse;
		} else {
			// Keeps prevTime current while waiting so the wait is not counted as fade time.
			prevTime = TimeSystem.getCurrentTimeMilli();
		}
	}
	
	public void setWaitTime(long millis) {
		mWaitTime.set(millis);
		mWaitTime.reset();
	}
	
	public void setTimeToFinish(long millis){
		mTimeToFinish = millis;
	}
	
	public void setEndOpacity(float endOpacity){
		mEndOpacity = endOpacity;
	}
	
	public void deactivate(){
		if(setOpacityOnDeactivate)
			mOwner.color.setOpacity(mEndOpacity);
		// Lets a fade also recycle the owner it belongs to.
		if(removeOnDeactivate)
			mOwner.recycle();
		super.deactivate();
	}
	
	public void activate(){
		mIsActive = true;
		count = 0;
		mStartOpacity = mOwner.color.color[3];
		// From 1.0 to 0.0 over 500 ms the step is -0.002 per millisecond, so a 20 ms step lowers
		// opacity by 0.04.
		mToIncrementBy = (mEndOpacity - mStartOpacity)/mTimeToFinish;
		mWaitTime.reset();
		prevTime = TimeSystem.getCurrentTimeMilli();
	}
}
