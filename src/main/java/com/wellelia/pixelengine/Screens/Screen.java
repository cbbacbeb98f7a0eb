/*
 * Abstract base for screens: drawable objects that each own an entity manager and an event counter
 * and track active and blocking flags. activate and deactivate hand the screen to the shared
 * screen manager's UI layer, and that manager sets the active flag. Subclasses supply allocation,
 * reset, action handling, back-button handling and texture preloading.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Callbacks.IncrementCounterCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.EntityManagerSimple;
import com.wellelia.pixelengine.ObjectRegistry;

public abstract class Screen extends DrawableObject {

	public IncrementCounterCallback eventCounter = new IncrementCounterCallback();
	public EntityManagerSimple drawableObjectList = new EntityManagerSimple();

	protected boolean mIsActive = false;
	/**
	 * When true, the screen manager stops passing updates and back presses to screens after this
	 * one in its lists.
	 */
	protected boolean mIsBlocking;
    protected boolean mDrawScreen = true;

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

	public abstract void allocate();
	public abstract void deallocate();
    public abstract void reset();
    public abstract void doScreenAction(int action);
    public abstract boolean doBackButton();
    public abstract void preloadTextures();
}
