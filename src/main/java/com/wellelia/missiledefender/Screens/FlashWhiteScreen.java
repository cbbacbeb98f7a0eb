/*
 * Brief white flash. activate fades the panel from clear to 30% opacity over the flash time, then
 * back to clear over half that time, and then deactivates. Unlike FadeWhiteScreen, it does not
 * block input, and its callback is kept, so the callback runs again after every flash.
 * setFlashTime should be called before activate, and allocate creates the panel.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;

public class FlashWhiteScreen extends Screen
{
	private UIObject panel;
	/**
	 * Flash duration in ms; for example, 200 gives 200 ms fading in and 100 ms fading out.
	 */
	private int mTime;
	
	private GenericCallback callback;
	
	public void setCallback(GenericCallback c)
	{
		callback = c;
	}
	
	public void setFlashTime(int time)
	{
		mTime = time;
	}

	@Override
	public void activate()
	{
	    if(!mIsActive)
	    {
	        mIsActive = true;
	        
	        panel.color.color[3] = 0;
	        
	        FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
	        fade.setTimeToFinish(mTime);
	        fade.setEndOpacity(.3f);
	        fade.setCallback(new GenericCallback(){

				@Override
				public void doCallback()
				{
					FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
					fade.setWaitTime(0);
					// The fade-out takes half the fade-in time, and the cast truncates, so a time
					// of 25 gives 12 ms.
					fade.setTimeToFinish((long)(mTime * .5f));
					fade.setEndOpacity(0);
					fade.setCallback(new GenericCallback(){

						@Override
						public void doCallback()
						{
							deactivate();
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
		    
		    // Not cleared after running, unlike FadeWhiteScreen's callbacks.
		    if(callback != null)
		    {
		    	callback.doCallback();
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

		 // Same sizing as the fade screen: twice the view width divided by the panel's own width.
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
