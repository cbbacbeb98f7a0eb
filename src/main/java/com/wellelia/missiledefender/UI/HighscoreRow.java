/*
 * Draws one high-score row as four UI objects: a translucent panel and three centered white
 * numbers for rank, score and night count. The row is a DrawableObject that forwards its work to
 * these parts. setPosition(x, y) lays the numbers out across the panel and copies the row's
 * screen-space flag to each part, and scheduleForDraw queues all four. Values change by setting
 * the number inside each part's existing DrawableNumber.
 */
package com.wellelia.missiledefender.UI;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector3;

public class HighscoreRow extends DrawableObject
{
	public UIObject panel;
	public UIObject rank;
	public UIObject score;
	public UIObject nightCount;
	
	public HighscoreRow()
	{
		panel = new UIObject();
		panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("panel_score"));
		// Stretches the panel to 60% of the view width and 15% of the view height. For example, a
		// view 1000 wide and an image 200 wide give an X scale of 3. This must follow setImage,
		// since the size is read from the image.
		panel.imageScale.setBaseValueX( (ObjectRegistry.contextParameters.viewWidthInGame * .6f) / panel.getWidth());
		panel.imageScale.setBaseValueY( (ObjectRegistry.contextParameters.viewHeightInGame * .15f) / panel.getHeight());
		// Panel alpha of .7 lets the scene show through behind the numbers.
		panel.color.color[3] = .7f;
		
		rank = new UIObject();
		DrawableNumber number = new DrawableNumber();
		number.setStyle(GameInfo.mWhiteNumberTextures32);
		number.setAlignment(DrawableNumber.AlignCenter);
		number.setNumber(0);
		rank.imageScale.setBaseValue(1f);
		rank.setImage(number);
		
		score = new UIObject();
		DrawableNumber number2 = new DrawableNumber();
		number2.setStyle(GameInfo.mWhiteNumberTextures32);
		number2.setAlignment(DrawableNumber.AlignCenter);
		number2.setNumber(0);
		score.imageScale.setBaseValue(1f);
		score.setImage(number2);
		
		nightCount = new UIObject();
		DrawableNumber number3 = new DrawableNumber();
		number3.setStyle(GameInfo.mWhiteNumberTextures32);
		number3.setAlignment(DrawableNumber.AlignCenter);
		number3.setNumber(0);
		nightCount.imageScale.setBaseValue(1f);
		nightCount.setImage(number3);
	}
	
	public void setColor()
	{
		float r = 1f;
		float g = .4f;
		float b = .4f;
		// Only the three numbers get the reddish tint of 1, .4, .4 at full alpha; the panel keeps
		// its own color.
		rank.color.setColor(0, r, g, b, 1f);
		score.color.setColor(0, r, g, b, 1f);
		nightCount.color.setColor(0, r, g, b, 1f);
	}
	
	public void setRank(int value)
	{
		// The cast relies on the constructor having given this part a DrawableNumber; giving the
		// part another image type would make it throw ClassCastException.
		DrawableNumber number = (DrawableNumber) rank.getImage();
		number.setNumber(value);
	}
	
	public void setScore(int value)
	{
		DrawableNumber number = (DrawableNumber) score.getImage();
		number.setNumber(value);
	}
	
	public void setNightCount(int value)
	{
		DrawableNumber number = (DrawableNumber) nightCount.getImage();
		number.setNumber(value);
	}	
	
	@Override
	public float getScaledHalfHeight()
	{
		// The row height comes from the panel, so anything stacking rows spaces them by the
		// panel's scaled size.
		return panel.getScaledHalfHeight();
	}
	
	
	@Override
	public void setPosition(Vector3 position)
	{
		// This overload and the three-float one only store the row's position; only setPosition(x,
		// y) moves the panel and the numbers.
		this.position.setVector(position);
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		panel.setPosition(x, y);
		// Rank and night count sit a quarter of the view width left and right of center. With
		// halfViewWidth 500, rank goes to x - 250 and night count to x + 250.
		rank.setPosition(x - (ObjectRegistry.contextParameters.halfViewWidth/2f), y);
		score.setPosition(x, y);
		nightCount.setPosition(x + (ObjectRegistry.contextParameters.halfViewWidth/2f), y);
		// The screen-space flag is copied only here, so set it on the row before positioning it.
		panel.isScreenSpace = isScreenSpace;
		rank.isScreenSpace = isScreenSpace;
		score.isScreenSpace = isScreenSpace;
		nightCount.isScreenSpace = isScreenSpace;
	}
	
	@Override
	public void setPosition(float x, float y, float z)
	{
		position.setVector(x, y, z);
	}
	
	@Override
	public void scheduleForDraw()
	{
		panel.scheduleForDraw();
		rank.scheduleForDraw();
		score.scheduleForDraw();
		nightCount.scheduleForDraw();
	}
	
}
