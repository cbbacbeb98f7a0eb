/*
 * Full-screen white transition. activate blocks input and fades a white panel in over 500 ms, then
 * runs the one-shot callback at full opacity. After a 700 ms wait the panel fades out over 800 ms.
 * When the fade-out ends, the screen deactivates, unblocks input and runs callbackOnDone once.
 * allocate must run before activate because it creates the panel. callback must be set before each
 * activation because it is cleared after running.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;

public class FadeWhiteScreen extends Screen
{
	private UIObject panel;
	
	/**
	 * Run once when the panel becomes fully opaque, then cleared.
	 */
	private GenericCallback callback;
	/**
	 * Run once when the screen deactivates, then cleared.
	 */
	private GenericCallback callbackOnDone;
	
	public void setCallback(GenericCallback c)
	{
		callback = c;
	}
	
	public void setCallbackOnDone(GenericCallback c)
	{
		callbackOnDone = c;
	}

	@Override
	public void activate()
	{
	    if(!mIsActive)
	    {
	    	InputSystem.setBlockInput(true);
	    	
	        mIsActive = true;
	        
	        // Alpha is reset to 0 so every activation starts from transparent.
	        panel.color.color[3] = 0;
	        
	        FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
	        fade.setTimeToFinish(500);
	        fade.setEndOpacity(1);
	        fade.setCallback(new GenericCallback(){

				@Override
				public void doCallback()
				{
					// Runs at full opacity, before the fade-out is queued.
					callback.doCallback();
					callback = null;
					
					FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
					fade.setWaitTime(700);
					fade.setTimeToFinish(800);
					fade.setEndOpacity(0);
					fade.setCallback(new GenericCallback(){

						@Override
						public void doCallback()
						{
							deactivate();
							
							// Input stays blocked through the whole transition: 500 + 700 + 800 =
							// 2000 ms.
							InputSystem.setBlockInput(false);
						}
						
					});
					
					panel.addEffect(fade);
				}
	        	
	        });
	        panel.addEffect(fade);
	        
	        ObjectRegistry.screenManager.addToTransitionLayer(this);
	    }
	}

	@Override
	public void deactivate()
	{
		if(mIsActive)
		{
		    mIsActive = false;
		    ObjectRegistry.screenManager.removeFromTransitionLayer(this);
		    
		    if(callbackOnDone != null)
		    {
		    	callbackOnDone.doCallback();
		    	callbackOnDone = null;
		    }
		}
	}

	@Override
	public void doScreenAction(int aAction)
	{
	}

	@Override
	public void update()
	{
		panel.update();
	}
	
	@Override
	public void scheduleForDraw()
	{
		panel.scheduleForDraw();
	}
	
	@Override
	public void preloadTextures()
	{
		ObjectRegistry.libraryPrimative.allocateTexture("whitescreen");
	}
	
	@Override
	public void allocate()
	{
		 panel = new UIObject();
		 panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("whitescreen"));
		 // Scale is twice the view width over the panel width. For example, a view of 480 and a
		 // panel of 240 give a scale of 4, a panel twice as wide as the view.
		 panel.imageScale.setBaseValue((ObjectRegistry.contextParameters.viewWidthInGame / panel.getWidth()) * 2);

		 panel.setPosition(0, 0, 1);
	}

	@Override
	public void deallocate()
	{
		
	}

	@Override
	public void reset()
	{
	}

	@Override
	public boolean doBackButton()
	{
		return false;
	}
}
