/*
 * Builds an upgrade panel button from a button background plus child UI pieces: an icon, a
 * description, three level chevrons, and a building-requirement figure and a cost figure, each
 * with its own icon. Update and draw calls go to the background first and then to each piece.
 * setupImages loads images and scales, setPosition then lays the pieces out from their scaled
 * sizes, and setLevel and disable show or hide pieces through their alpha channel. A ready press
 * runs the stored callback.
 */
package com.wellelia.missiledefender.UI;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.UI.ButtonUI;

public class UpgradeButton extends ButtonUI
{
	/**
	 * Index 0 is the top chevron, 1 the middle and 2 the bottom, following the vertical offsets in
	 * setPosition.
	 */
	public UIObject[] chevrons;
	public UIObject icon;
	public UIObject description;
	public UIObject buildingIcon;
	public UIObject buildingReq;
	public UIObject costIcon;
	public UIObject cost;
	
	/**
	 * Single listener run by onButtonPressReady; while it is null, pressing does nothing.
	 */
	private GenericCallback callback;
	
	public UpgradeButton()
	{
		chevrons = new UIObject[3];
		chevrons[0] = new UIObject();
		chevrons[1] = new UIObject();
		chevrons[2] = new UIObject();
		
		icon = new UIObject();
		description = new UIObject();
		buildingIcon = new UIObject();
		buildingReq = new UIObject();
		costIcon = new UIObject();
		cost = new UIObject();
		
		// setupImages later overrides this with 0.8.
		icon.imageScale.setBaseValue(1.25f);
	}
	
	public void setCallback(GenericCallback callback)
	{
		this.callback = callback;
	}
	
	public void update()
	{
		super.update();
		
		icon.update();
		costIcon.update();
		cost.update();
		buildingIcon.update();
		buildingReq.update();
		description.update();
		chevrons[0].update();
		chevrons[1].update();
		chevrons[2].update();
	}
	
	/**
	 * Alpha (color index 3) controls visibility, and chevrons fill from the bottom: level 1 shows
	 * only chevrons[2], level 2 adds chevrons[1], and level 3 shows all three. Any level other
	 * than 3 also makes the button pressable and shows the requirement and cost again, so disable
	 * followed by setLevel(2) re-enables it. setLevel(3) leaves pressability and those four pieces
	 * as they were. Values outside 0 to 3 change no chevron.
	 */
	public void setLevel(int level)
	{
		if (level != 3)
		{
			isPressable = true;
			this.buildingIcon.color.color[3] = 1f;
			this.buildingReq.color.color[3] = 1f;
			this.costIcon.color.color[3] = 1f;
			this.cost.color.color[3] = 1f;
		}
		
		switch (level)
		{
			case 0:
				this.chevrons[0].color.color[3] = 0f;
				this.chevrons[1].color.color[3] = 0f;
				this.chevrons[2].color.color[3] = 0f;
				break;
			case 1:
				this.chevrons[0].color.color[3] = 0f;
				this.chevrons[1].color.color[3] = 0f;
				this.chevrons[2].color.color[3] = 1f;
				break;
			case 2:
				this.chevrons[0].color.color[3] = 0f;
				this.chevrons[1].color.color[3] = 1f;
				this.chevrons[2].color.color[3] = 1f;
				break;
			case 3:
				this.chevrons[0].color.color[3] = 1f;
				this.chevrons[1].color.color[3] = 1f;
				this.chevrons[2].color.color[3] = 1f;
				break;
		}
	}
	
	public void setupImages()
	{
		// Only the first three slots are filled, and all three use the same panel texture.
		DrawableImage[] images = new DrawableImage[4];
		
		images[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("panel_upgrade_up"));
		images[1] = images[0];
		images[2] = images[1];
		
		this.imageScale.setBaseValueX(1f);
		this.imageScale.setBaseValueY(.7f);
		
		this.setButtonImageState(images);
		
		this.chevrons[0].imageScale.setBaseValue(.85f);
		this.chevrons[1].imageScale.setBaseValue(.85f);
		this.chevrons[2].imageScale.setBaseValue(.85f);
		
		this.description.imageScale.setBaseValue(.8f);
		this.icon.imageScale.setBaseValue(.8f);
		
		this.buildingIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hud_building"));
		this.buildingIcon.imageScale.setBaseValue(.8f);
		
		// Starting values of 16 and 10, which later calls to setBuildingReq and setCost replace.
		this.setBuildingReq(16);
		this.buildingReq.imageScale.setBaseValue(.8f);
		
		this.costIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hud_repair"));
		this.costIcon.imageScale.setBaseValue(.8f);
		
		this.setCost(10);
		this.cost.imageScale.setBaseValue(.8f);
	}
	
	/**
	 * Each call builds a new left-aligned white number image and passes it to the piece's
	 * setImage.
	 */
	public void setBuildingReq(int req)
	{
		DrawableNumber number = new DrawableNumber();
		number.setStyle(GameInfo.mWhiteNumberTextures32);
		number.setAlignment(DrawableNumber.AlignLeft);
		number.setNumber(req);
		this.buildingReq.setImage(number);
	}
	
	/**
	 * Same as setBuildingReq, but for the cost figure.
	 */
	public void setCost(int req)
	{
		DrawableNumber number = new DrawableNumber();
		number.setStyle(GameInfo.mWhiteNumberTextures32);
		number.setAlignment(DrawableNumber.AlignLeft);
		number.setNumber(req);
		this.cost.setImage(number);
	}
	
	/**
	 * Hides only the requirement and cost pieces; the icon, description and chevrons stay visible.
	 */
	public void disable()
	{
		this.isPressable = false;
		this.buildingIcon.color.color[3] = 0f;
		this.buildingReq.color.color[3] = 0f;
		this.costIcon.color.color[3] = 0f;
		this.cost.color.color[3] = 0f;
	}
	
	/**
	 * Positions come from each piece's current scaled size, so call this after images and scales
	 * are set, and again after any size change. The icon sits flush with the button's left edge.
	 * Example: a button with scaled half width 100 at x 0 and an icon with half width 20 puts the
	 * icon at -80. The chevrons and description follow to its right with a 10-unit gap.
	 */
	public void setPosition(float x, float y)
	{
		int buffer = 10;
		
		super.setPosition(x, y);
		this.icon.setPosition(x - this.getScaledHalfWidth() + this.icon.getScaledHalfWidth(), y);
		// The chevrons share one column: [0] is raised by its half height, [1] is centred on y and
		// [2] is lowered by its half height.
		this.chevrons[0].setPosition(this.icon.position.X + this.icon.getScaledHalfWidth() + this.chevrons[0].getScaledHalfWidth() + buffer, this.chevrons[0].getScaledHalfHeight() + y);
		this.chevrons[1].setPosition(this.chevrons[0].position.X, y);
		this.chevrons[2].setPosition(this.chevrons[0].position.X, y - this.chevrons[2].getScaledHalfHeight());
		this.description.setPosition(this.chevrons[0].position.X + this.chevrons[0].getScaledHalfWidth() + this.description.getScaledHalfWidth() + buffer, y);
		
		// The building icon's centre is five of its half widths in from the button's right edge
		// and one full icon height below the top. Each figure sits 1.25 icon half widths to the
		// right of its icon.
		this.buildingIcon.setPosition(x + this.getScaledHalfWidth() - this.buildingIcon.getScaledHalfWidth() * 5f, this.getScaledHalfHeight() + y - this.buildingIcon.getScaledHalfHeight() * 2f);
		this.buildingReq.setPosition(this.buildingIcon.position.X + this.buildingIcon.getScaledHalfWidth() * 1.25f, this.buildingIcon.position.Y);
		// The cost row sits 2.5 cost-icon half heights below the building row.
		this.costIcon.setPosition(this.buildingIcon.position.X, this.buildingIcon.position.Y - this.costIcon.getScaledHalfHeight() * 2.5f);
		this.cost.setPosition(this.costIcon.position.X + this.costIcon.getScaledHalfWidth() * 1.25f, this.costIcon.position.Y);
	}
	
	public void onButtonReleaseReady(){}
	public void onButtonReleaseInactive(){}
	public void onButtonDown(){}
	public void onButtonPressInactive(){}
    /**
     * Only the ready press does anything; the other press and release handlers are empty.
     */
    public void onButtonPressReady(){if (callback != null){callback.doCallback();}}
    
    public void scheduleForDraw()
	{
    	super.scheduleForDraw();
    	this.icon.scheduleForDraw();
    	this.description.scheduleForDraw();
    	this.chevrons[0].scheduleForDraw();
    	this.chevrons[1].scheduleForDraw();
    	this.chevrons[2].scheduleForDraw();
    	this.buildingIcon.scheduleForDraw();
    	this.buildingReq.scheduleForDraw();
    	this.costIcon.scheduleForDraw();
    	this.cost.scheduleForDraw();
	}
}
