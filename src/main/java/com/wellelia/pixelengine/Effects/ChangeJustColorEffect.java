/*
 * Moves only the non-alpha parts of the owner's 16-component color toward a target; indices 3, 7,
 * 11 and 15 are never changed. Steps happen on updates where ObjectRegistry.timeSystem.timer50
 * reports time up, and once every non-alpha part is within 0.01 of the target the effect
 * deactivates, snapping those parts to the exact target values.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.ObjectRegistry;

public class ChangeJustColorEffect extends Effect {
	private PixelColor toAdd, sign, endColor;
	
	public ChangeJustColorEffect(){
		endColor = new PixelColor16();
		toAdd = new PixelColor16();
		sign = new PixelColor16();
		reset();
		onDuplicateType = Effect.Replace;
	}
	
	
	public void reset(){
		super.reset();
		this.mTimeToFinish = 500;
	}
	
	public void update(){
		if (ObjectRegistry.timeSystem.timer50.isTimeUp()){
			if (mOwner != null){
				int toDeactivate = 0;
				for (int i = 0; i < 16; i++){
					// alpha components are left untouched
					if (i != 3 && i != 7 && i != 11 && i != 15){
						float distance = sign.color[i]*(endColor.color[i] - mOwner.color.color[i]);
						if (distance < 0.01){
							toDeactivate++;
						} else {
							mOwner.color.color[i] = mOwner.color.color[i] + toAdd.color[i];
						}
					} else {
						// Alpha slots count as done so the total can still reach 16.
						toDeactivate++;
					}
				}
				if (toDeactivate == 16){
					deactivate();
					return;
				}
			}
		}
	}
	public void setTimeToFinish(long time){
		mTimeToFinish = time;
	}
	public void setColor(PixelColor color){
		endColor.setColor(color);
	}
	

	
	public void deactivate(){
		for (int i = 0; i < 4; i++){
			int currentIndex = i*4;
			// Snaps to the exact target, dropping the residual left by the 0.01 tolerance and the
			// stepping; alpha keeps whatever the owner had.
			mOwner.color.color[currentIndex] = endColor.color[currentIndex];
			mOwner.color.color[currentIndex+1] = endColor.color[currentIndex+1];
			mOwner.color.color[currentIndex+2] = endColor.color[currentIndex+2];
		}
		super.deactivate();
	}
	
	public void activate() {
		mIsActive = true;
		int currentIndex;
		for (int i = 0; i < 4; i++){
			currentIndex = i*4;
			// Each step is the difference divided by mTimeToFinish/50 ticks, e.g. 10 steps for 500
			// ms; only the three non-alpha slots of each group of four get a step and a sign.
			toAdd.color[currentIndex] = ((endColor.color[currentIndex] - mOwner.color.color[currentIndex])/(mTimeToFinish/50));
			toAdd.color[currentIndex+1] = ((endColor.color[currentIndex+1] - mOwner.color.color[currentIndex+1])/(mTimeToFinish/50));
			toAdd.color[currentIndex+2] = ((endColor.color[currentIndex+2] - mOwner.color.color[currentIndex+2])/(mTimeToFinish/50));
			sign.color[currentIndex] = (int)Math.signum(toAdd.color[currentIndex]);
			sign.color[currentIndex+1] = (int)Math.signum(toAdd.color[currentIndex+1]);
			sign.color[currentIndex+2] = (int)Math.signum(toAdd.color[currentIndex+2]);
		}
	}
}
