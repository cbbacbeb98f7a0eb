/*
 * Pointer-driven button base that keeps an axis-aligned hit box in sync with its position and
 * image, and turns pointer events into state changes and abstract hooks for subclasses. Each
 * update walks the shared input event list. Down inside the box presses the button; up releases it
 * and fires onButtonPressReady only if the up point is still inside; moves press or unpress it as
 * the pointer enters or leaves. Every event landing on a visible, pressable button is removed from
 * the list, so later readers never see it. setButtonImageState must supply the per-state images
 * before states change.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public abstract class ButtonUI extends UIObject
{	 
	/**
	 * Hit box edges. Top is Y plus the half height, so Y grows upward here.
	 */
	float mLeft, mRight, mTop, mBottom;
	/**
	 * Multipliers on the half extents; values above 1 enlarge the touch area beyond the image.
	 */
	public float bufferX = 1.0f;
	public float bufferY = 1.0f;
	public boolean isSelected;
	
	protected boolean isDirty = false;
	
	public enum ButtonState
	{
		UP, Down, Inactive
	}
	
	public Sound sound;
	public boolean mActivateOnOnlyUp = false;
	
	protected Drawable[] mStateImages;
	protected ButtonState mCurrentState = ButtonState.UP;
	public ButtonState DefaultState = ButtonState.UP;

	/**
	 * Scratch vector that pointIntersection overwrites on every call.
	 */
	Vector2 point = new Vector2();
	public boolean isPressable = true;
	
	public void setPosition(float x, float y)
	{
		super.setPosition(x,y);
		updateCollision();
	}
	
	public void setPosition(float x, float y, float z)
	{
		super.setPosition(x,y,z);
		updateCollision();
	}
	
	public void setPosition(Vector3 pos)
	{
		super.setPosition(pos);
		updateCollision();
	}

	public void setParent(DrawableObject parent)
	{
		this.parent = parent;
		updateCollision();
	}
	
	public void update() 
	{
		super.update();
		
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode toRemove;
		
		// Bounds are recomputed only when there is at least one pending event to test.
		if (walker != null)
		{
			updateCollision();
		}
		
		while (walker != null)
		{
			toRemove = walker;
			// Advance before the current node may be removed, so removal cannot break the walk.
			walker = walker.Next;
			
			if (toRemove.object instanceof InputEventPointer)
			{
				InputEventPointer pointer = (InputEventPointer)toRemove.object;
				
				// A fully transparent button, where alpha is 0, or a non-pressable one lets events
				// pass through untouched.
				if (pointIntersection(pointer.origin.X, pointer.origin.Y) && this.color.color[3] > 0 && isPressable)
				{					
					if (pointer.state == InputEventPointer.InputState.DownEvent)
					{
						ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						setButtonState(ButtonState.Down);
						onButtonDown();
					}
					else if (pointer.state == InputEventPointer.InputState.UpEvent)
					{
						ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						// An up counts only after a down on this button. The press fires only if
						// the release point is still inside the box.
						if (mCurrentState == ButtonState.Down)
						{
							setButtonState(ButtonState.UP);
							if (pointIntersection(pointer.up.X, pointer.up.Y))
							{
								onButtonPressReady();
							}
						}
					}
					else if (pointer.state == InputEventPointer.InputState.MoveEvent)
					{
						ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						onMove(pointer);
						// Uses the current pointer position: sliding off unpresses, and sliding
						// back on presses again.
						if (!pointIntersection(pointer.down.X, pointer.down.Y))
						{
							setButtonState(ButtonState.UP);
						}
						else
						{
							if (mCurrentState == ButtonState.UP)
							{
								setButtonState(ButtonState.Down);
								onButtonDown();
							}
						}
					}
				}
			}
		}
	}
	
	public abstract void onButtonDown();
	public void onMove(InputEventPointer pointer)
	{
		
	}
	
	public abstract void onButtonPressReady();
	
	
	public abstract void onButtonPressInactive();
	public abstract void onButtonReleaseInactive();
	public abstract void onButtonReleaseReady();
	
	public void reset()
	{
		setButtonState(DefaultState);
	}
	
	public void setButtonImageState(Drawable[] stateImages)
	{
		mStateImages = stateImages;	
		mCurrentState = ButtonState.UP;
		// Images are indexed by ButtonState ordinal, so the array needs entries for UP, Down and
		// Inactive in that order.
		setImage(mStateImages[mCurrentState.ordinal()]);	
		updateCollision();
	}
	
	public void setButtonState(ButtonState state)
	{
		// Acts only on a real change, so repeated calls leave the image and pressable flag alone.
		if (mCurrentState != state)
		{
			mCurrentState = state;
			setImageKeepOld(mStateImages[mCurrentState.ordinal()]);
			if (state == ButtonState.UP)
			{
				isPressable = true;
			}
			else if (state == ButtonState.Inactive)
			{
				isPressable = false;
			}
		}
	}
	
	public void setButtonPressable(boolean pressable)
	{
		isPressable = pressable;
	}
	
	public void updateCollision()
	{			
		// The render element is fetched once and cached. Without one, the object's own position
		// and scaled size are used.
		if (rElement == null)
		{
			rElement = super.getRElement();			
		}
		
		if (rElement == null)
		{
			// Screen-space boxes are scaled by gameScale. For example, X 100, half width 20,
			// gameScale 2 and bufferX 1 give left 60 and right 140.
			if (isScreenSpace)
			{
				mLeft = position.X - getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * bufferX;
				mRight = position.X + getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * bufferX;
				mTop = position.Y + getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * bufferY;
				mBottom = position.Y - getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * bufferY;				
			}
			else
			{
				mLeft = position.X - getScaledHalfWidth() *  bufferX;
				mRight = position.X + getScaledHalfWidth() * bufferX;
				mTop = position.Y + getScaledHalfHeight() * bufferY;
				mBottom = position.Y - getScaledHalfHeight() * bufferY;
			}				
		}
		else
		{			
			float x = rElement.position.X;
			float y = rElement.position.Y;
			
			if (isScreenSpace)
			{
				mLeft = x - rElement.scaledHalfWidth * ObjectRegistry.contextParameters.gameScale * bufferX;
				mRight = x + rElement.scaledHalfWidth * ObjectRegistry.contextParameters.gameScale * bufferX;
				mTop = y + rElement.scaledHalfHeight * ObjectRegistry.contextParameters.gameScale * bufferY;
				mBottom = y - rElement.scaledHalfHeight * ObjectRegistry.contextParameters.gameScale * bufferY;
			}
			else
			{
				mLeft = x  - rElement.scaledHalfWidth *  bufferX;
				mRight = x + rElement.scaledHalfWidth * bufferX;
				mTop = y + rElement.scaledHalfHeight * bufferY;
				mBottom = y - rElement.scaledHalfHeight * bufferY;
			}			
		}
	}
	
	public boolean pointIntersection(float x, float y)
	{
		point.X = x;
		point.Y = y;
		// World-space buttons convert the screen point through the camera before the box test.
		if (!isScreenSpace) ObjectRegistry.camera.getCamToWorld(point);		
		return point.X <= mRight && point.X >= mLeft && point.Y <= mTop && point.Y >= mBottom;		
	}	
	
	public void recycle()
	{
		// Each state image is recycled and cleared before the base object is recycled.
		for (int i = 0 ; i < mStateImages.length; i++)
		{
			if (mStateImages[i] != null)
			{
				mStateImages[i].recycle();
				mStateImages[i] = null;
			}
		}
		
		super.recycle();
	}
}
