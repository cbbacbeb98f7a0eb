/*
 * A ButtonUI that fires a stored callback on a ready press and carries a cost icon and a
 * left-aligned cost number, which update, move and draw with the button. setupImages must run
 * before use: it loads the up and down images, picks scales from the texture quality, sets the
 * cost to 2 and makes the icon and cost fully transparent. disable() hides those two parts again
 * and clears the pressable flag. The other button events do nothing.
 */
package com.wellelia.missiledefender.UI;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.UI.ButtonUI;

public class RepairButton extends ButtonUI
{
	public UIObject costIcon;
	public UIObject cost;
	/**
	 * Stays null until setCallback is called, and the press handler checks for null before using
	 * it.
	 */
	private GenericCallback callback;
	
	public RepairButton()
	{
		costIcon = new UIObject();
		cost = new UIObject();
		
	}
	
	public void setCallback(GenericCallback sameCallback)
	{
		callback = sameCallback;
	}
	
	@Override
	public void onButtonReleaseReady()
	{
		
	}

	@Override
	public void onButtonReleaseInactive()
	{
	
	}

	@Override
	public void onButtonDown()
	{

	}

	@Override
	public void onButtonPressInactive()
	{
		
	}

	@Override
	public void onButtonPressReady()
	{
		// Fire Callback
		if(callback != null)callback.doCallback();
	}
	
	@Override
	public void update()
	{
		// The button updates itself first, then its two attached parts each frame.
		super.update();
		costIcon.update();
		cost.update();
	}
	
	public void setupImages()
	{
		// Only the first three slots are filled below; the fourth stays null.
		DrawableImage[] states = new DrawableImage[4]; 

		String targetKey;
		targetKey = "repair_up";
		DrawableImage dImage;
		dImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture(targetKey));
		states[0] = dImage;
		
		targetKey = "repair_down";		
		dImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture(targetKey));
		states[1] = dImage;
		
		// The third state reuses the pressed image
		states[2] = states[1];
		
		float modifier = 1f;
		// The button is scaled to 1.2 when texture quality is not High, and kept at 1 when it is.
		if (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High)
		{
		} else
		{
			modifier = 1.2f;
		}
		this.imageScale.setBaseValue(modifier);
		
		this.setButtonImageState(states);
		
		modifier = 1f;
		if (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High)
		{
			// The cost icon is drawn at .8 at High quality and at 1 otherwise.
			modifier = .8f;
		} else
		{
			modifier = 1.0f;
		}
		
		costIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hud_repair"));
		costIcon.imageScale.setBaseValue(modifier);
		
		// Cost
		int buildingRequirement = 2;
		// The cost shows 2; setCost gives the cost part a newly built number image.
		this.setCost(buildingRequirement);
		modifier = 1f;
		if (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High)
		{
			modifier = .8f;
		} else
		{
			modifier = 1.0f;
		}
		cost.imageScale.setBaseValue(modifier);
		
		// Alpha 0 keeps the icon and cost invisible until something raises their alpha.
		costIcon.color.color[3] = 0;
		cost.color.color[3] = 0;
	}
	
	public void setBuildingReq(int buildingReq)
	{
		// Cost
		DrawableNumber count = new DrawableNumber();
		count.setStyle(GameInfo.mWhiteNumberTextures32);
		count.setAlignment(DrawableNumber.AlignLeft);
		count.setNumber(buildingReq);
	}

	/**
	 * Each call builds a new DrawableNumber and replaces the cost image, rather than updating the
	 * number already shown.
	 */
	public void setCost(int neededPoints)
	{
		// Cost
		DrawableNumber count = new DrawableNumber();
		count.setStyle(GameInfo.mWhiteNumberTextures32);
		count.setAlignment(DrawableNumber.AlignLeft);
		count.setNumber(neededPoints);
		cost.setImage(count);
	}
	
	public void disable()
	{
		// Clears the inherited pressable flag and hides the icon and cost by setting their alpha
		// to 0.
		isPressable = false;
		costIcon.color.color[3] = 0;
		cost.color.color[3] = 0;
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		float modifier = 1f;
		if (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High)
		{
			modifier = 1f;
		} else
		{
			// The icon is set left of the button center by its half-width times 1 at High quality,
			// or 1.45 otherwise. With a half-width of 20 at lower quality, the icon lands at x -
			// 29 and the cost at x - 29 + 30 = x + 1.
			modifier = 1.45f;
		}
		costIcon.setPosition(x - costIcon.getScaledHalfWidth() * modifier, y);
		// Reads the icon position that was just set, so the icon must be placed first.
		cost.setPosition(costIcon.position.X + costIcon.getScaledHalfWidth() * 1.5f, costIcon.position.Y);
	}
	
	@Override
	public void scheduleForDraw()
	{
		super.scheduleForDraw();
		// The icon and cost are queued after the button, once per draw.
		costIcon.scheduleForDraw();
		cost.scheduleForDraw();
	}
	
}
