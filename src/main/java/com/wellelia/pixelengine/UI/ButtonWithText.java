/*
 * Callback button with a centered text label held as a child object. Each setText builds a
 * PrimativeText, passes it through the shared text library, and turns it into an image for the
 * label.
 */
package com.wellelia.pixelengine.UI;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;

public class ButtonWithText extends ButtonCallback
{
	private UIObject textObj;
	
	public ButtonWithText()
	{
		textObj = new UIObject();
	}
	
	public void setText(String text)
	{
		setText(text, null, 50);		
	}
	
	public void setText(String text, Typeface font, int size)
	{
		// Detaches the old label first, so repeated calls replace the text rather than stacking
		// it.
		remove(textObj);
		
		PrimativeText txt = new PrimativeText();
		txt.textSize = size;
		txt.tf = font;
		txt.setText(text);
		txt.alignment = Paint.Align.CENTER;
		txt.strokeWidth = 0;
		// The id is the text plus a fixed suffix, so identical labels get the same id.
		txt.id = txt.getText() + "textButton";
		
		txt = ObjectRegistry.libraryPrimativeText.allocateText(txt);
		
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(txt);
		
		textObj.setImage(image);
		
		
		textObj.setPosition(0, -textObj.getScaledHalfHeight() * .5f);
		
		add(textObj);
	}
}
