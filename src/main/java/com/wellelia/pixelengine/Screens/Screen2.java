package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.ObjectRegistry;

public abstract class Screen2 extends Screen{

	public void setActive(boolean active) {
	    mIsActive = active;
	}

	public boolean isActive() {
	    return mIsActive;
	}

    public void setBlocking(boolean blocking) {
        mIsBlocking = blocking;
    }

    public boolean isBlocking() {
        return mIsBlocking;
    }

    public void activate() {
        if (!isActive()) {
            ObjectRegistry.screenManager.addToUILayer(this);
        }
    }

    public void deactivate() {
        if (isActive()) {
            ObjectRegistry.screenManager.removeFromUILayer(this);
        }
    }
}
