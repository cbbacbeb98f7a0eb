/*
 * Full-view coloured panel that fades in, fires an optional callback, waits, fades out and then
 * removes itself. activate blocks input and puts the screen on the manager's transition layer
 * instead of the base class's UI layer. When the fade-out finishes it calls deactivate, which
 * unblocks input and removes the screen. update and scheduleForDraw only forward to the panel.
 */
package com.wellelia.pixelengine.Screens;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;

public class TransitionColorScreen extends Screen{
    private UIObject panel;
	/**
	 * End opacity of the fade-in, 1.0 unless setOpacity changes it.
	 */
	private float opacity;
	private long waitTime;
	private long fadeOutTime;
    private long fadeInTime;
    private GenericCallback callback;
    public TransitionColorScreen() {
        opacity = 1.0f;
        waitTime = 100;
        fadeOutTime = 300;
        fadeInTime = 300;
        panel = new UIObject();
    }

    public TransitionColorScreen(int color) {
        opacity = 1.0f;
        waitTime = 100;
        fadeOutTime = 300;
        fadeInTime = 300;
        panel = new UIObject();
        setColor(color);
    }

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

    public void setColor(int color) {
        panel.color.setColor(color);
    }

	public void setCallback(GenericCallback callback) {
		this.callback = callback;
	}

	/**
	 * The arguments come in wait, fade-in, fade-out order. fadeInTime is read when activate runs,
	 * while waitTime and fadeOutTime are read only when the fade-in finishes.
	 */
	public void set(long waitTime, long fadeInTime, long fadeOutTime) {
		this.waitTime = waitTime;

        this.fadeInTime = fadeInTime;
		this.fadeOutTime = fadeOutTime;
	}


    @Override
    public void activate() {
        if(!mIsActive) {
            mIsActive = true;

            // Resets color[3] to 0 so every activation starts its fade-in from the same value.
            panel.color.color[3] = 0;

            FadeEffect fe = new FadeEffect();
            fe.setTimeToFinish(fadeInTime);
            fe.setEndOpacity(opacity);
            fe.setCallback(new GenericCallback() {
                @Override
                public void doCallback() {
                    // The callback fires once, when the panel reaches full fade-in, and is then
                    // cleared, so a second run needs a new setCallback.
                    if (callback != null) {
                        callback.doCallback();
                        callback = null;
                    }
                    FadeEffect fe = new FadeEffect();
                    fe.setWaitTime(waitTime);
                    fe.setTimeToFinish(fadeOutTime);
                    fe.setEndOpacity(0.0f);
                    fe.setCallback(new GenericCallback() {
                        @Override
                        public void doCallback() {
                            deactivate();
                        }
                    });
                    // Clearing first leaves the fade-out as the panel's only effect.
                    panel.clearEffects();
                    panel.addEffect(fe);

                }
            });
            panel.clearEffects();
            panel.addEffect(fe);

            // Input stays blocked until the fade-out completes and deactivate runs.
            InputSystem.setBlockInput(true);
            ObjectRegistry.screenManager.addToTransitionLayer(this);
        }
    }

    @Override
    public void deactivate() {
        if(mIsActive) {
            mIsActive = false;
            InputSystem.setBlockInput(false);
            ObjectRegistry.screenManager.removeFromTransitionLayer(this);
        }
    }

    public boolean doBackButton() {
        // Do nothing
        return false;
    }

    @Override
    public void reset() {
        // Do nothing
    }

    @Override
	public void doScreenAction(int index) {
	    switch (index) {
	    
	    case 0:
	    	break;
	    
	    }
	}

	public void update() {
		panel.update();
	}
	
	public void scheduleForDraw() {
        panel.scheduleForDraw();
	}
	
	public void preloadTextures() {
        ObjectRegistry.libraryPrimative.allocateTexture("whitescreen");
	}

	public void allocate() {
        panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("whitescreen"));

        // Scales the panel to 1.2 times the view, so it overhangs every edge. For example, a view
        // 800 wide and an image 32 wide give 800 * 1.2 / 32 = 30. getWidth depends on the image
        // set above.
        panel.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * 1.2f / panel.getWidth());
        panel.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame * 1.2f / panel.getHeight());

        panel.setPosition(0,0,1);
	}
	
	public void deallocate() {
	}
}
