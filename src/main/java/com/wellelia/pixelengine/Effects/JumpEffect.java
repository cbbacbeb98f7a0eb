/*
 * Moves the owner by an offset over mTimeToFinish milliseconds and back again, repeating; each
 * jump is two phases, and deactivate returns the owner to the position recorded at activation.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Utility.TimeSystem;
import com.wellelia.pixelengine.Utility.Vector3;

public class JumpEffect extends Effect {
	private int jumpCount;
	private int jumpCounter;
	
	private float incrementX;
	private float incrementY;
	
	private float diffX;
	private float diffY;
	
	private float origX;
	private float origY;
	
	private long count = 0;
	private long prevTime = 0;
	
	public JumpEffect() {
		super.deactivate();
		// -1, or any value up to 0, keeps jumping until deactivated elsewhere.
		jumpCount = -1;
		onDuplicateType = Effect.Replace;
		mTimeToFinish = 300;
	}
	
	public void setJumpBy(Vector3 pos) {
		setJumpBy(pos.X, pos.Y);
	}
	
	public void setJumpBy(float x, float y) {
		diffX = x;
		diffY = y;
	}
	
	public void setJumpCount(int j){
		jumpCount = j;
	}
	
	public void update() {
		if(count >= mTimeToFinish)
		{
			count = 0;
			incrementX = -incrementX;
			incrementY = -incrementY;
			jumpCounter++;
			// jumpCount 2 ends after 4 phases, 1.2 s at the default 300 ms.
			if(jumpCount > 0 && jumpCounter >= jumpCount * 2)
			{
				deactivate();
				return;
			}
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
		
		mOwner.setPosition(mOwner.position.X + incrementX * elapse, mOwner.position.Y + incrementY * elapse);
		count += elapse;
	}
	
	public void activate() {
		jumpCounter = 0;
		mIsActive = true;
		origX = mOwner.position.X;
		origY = mOwner.position.Y;
		count = 0;
		// An offset of 30 over 300 ms moves 0.1 per millisecond.
		incrementX = diffX/mTimeToFinish;
		incrementY = diffY/mTimeToFinish;
		
		prevTime = TimeSystem.getCurrentTimeMilli();
	}
	
	public void deactivate() {
		// Snaps back to the recorded start, so rounding from the stepped moves is discarded.
		mOwner.setPosition(origX, origY);
		super.deactivate();
	}
}
