/*
 * Turns pointer events from the input system's shared list into subclass callbacks. Each update
 * walks the list, hit-tests event points against the bounding box, and calls onDown, onUp,
 * onPressed, onMove or onTouch. Handled events are marked invalid, so objects walking the same
 * list later skip them. isDown links a down to its later up, and isMoveLock keeps up and move
 * events arriving after the pointer leaves the box. The box is rebuilt on each position or parent
 * change.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputEventPointer.InputState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.BoundingBox;
import com.wellelia.pixelengine.Sound.Sound;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public abstract class TouchableObject extends DrawableObject
{
	public boolean isSelected;
	protected boolean isDown;
	protected boolean isMoveLock;
	protected boolean isDirty = false;
	public Sound sound;
	public boolean mActivateOnOnlyUp = false;
	protected ButtonState mCurrentState = ButtonState.UP;
	public ButtonState DefaultState = ButtonState.UP;
	Vector2 point = new Vector2();
	public boolean isPressable = true;
	public BoundingBox boundingBox = new BoundingBox();
	
	float mLeft;
	float mRight;
	float mTop;
	float mBottom;
	
	public TouchableObject()
	{
		boundingBox.setParent(this);
	}

	public enum ButtonState {
		UP,
		Down,
		Inactive
	}
	
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		boundingBox.update();
	}
	
	@Override
	public void setPosition(float x, float y, float z)
	{
		super.setPosition(x, y, z);
		boundingBox.update();
	}
	
	@Override
	public void setPosition(Vector3 pos)
	{
		super.setPosition(pos);
		boundingBox.update();
	}
	
	@Override
	public void setParent(DrawableObject parent)
	{
		// Sets the field directly instead of calling the superclass setter, then rebuilds the box
		// for the new parent.
		this.parent = parent;
		boundingBox.update();
	}
	
	public void update()
	{
		super.update();
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		
		// The box is refreshed only when there are events to test.
		if (walker != null)
		{
			boundingBox.update();
		}
		
		LinkedListNode tmpWalker;
		while (walker != null)
		{
			tmpWalker = walker;
			// Next is read before handling because the move-lock up path removes the current node.
			walker = walker.Next;
			
			if (tmpWalker.object instanceof InputEventPointer)
			{
				InputEventPointer inputEventPointer = (InputEventPointer)tmpWalker.object;
				
				// Fully transparent or unpressable objects ignore all pointer events.
				if (color.color[3] > 0 && isPressable)
				{
					if (inputEventPointer.isValid && pointIntersection(inputEventPointer.origin.X, inputEventPointer.origin.Y))
					{
						inputEventPointer.isValid = false;
						
						// An up inside the box while isDown is false is consumed with no callback.
						if (inputEventPointer.state == InputState.DownEvent)
						{
							isDown = true;
							onDown(inputEventPointer);
							// After a down, this object looks at no further events in the list
							// during this update.
							return;
						}
						else if (inputEventPointer.state == InputState.UpEvent && isDown)
						{
							isDown = false;
							onUp(inputEventPointer);
							
							// onPressed fires only when the up point is also inside the box; onUp
							// fires either way.
							if (pointIntersection(inputEventPointer.up.X, inputEventPointer.up.Y))
							{
								onPressed(inputEventPointer);
							}
							return;
						}
						else if (inputEventPointer.state == InputState.MoveEvent)
						{
							onMove(inputEventPointer);
						}
					}
					else if (isMoveLock)
					{
						// This branch does not check isValid, so a locked object also takes events
						// already consumed elsewhere.
						if (inputEventPointer.state == InputState.UpEvent)
						{
							isDown = false;
							onUp(inputEventPointer);
							inputEventPointer.isValid = false;
							ObjectRegistry.inputSystem.inputEvents.remove(tmpWalker);
							return;
						}
						else if (inputEventPointer.state == InputState.MoveEvent)
						{
							onMove(inputEventPointer);
						}
					}
					
					// A move whose down point is inside also fires onTouch, even after onMove
					// above for the same event.
					if (inputEventPointer.state == InputState.MoveEvent && pointIntersection(inputEventPointer.down.X, inputEventPointer.down.Y))
					{
						inputEventPointer.isValid = false;
						onTouch(inputEventPointer);
					}
				}
			}
		}
	}
	
	public boolean pointIntersection(float x, float y)
	{
		point.X = x;
		point.Y = y;
		// World-space objects convert the screen point through the camera first; the shared point
		// field is overwritten on every call.
		if (!isScreenSpace)
		{
			ObjectRegistry.camera.getCamToWorld(point);
		}
		
		return boundingBox.pointIntersection(point.X, point.Y);
	}
	
	public abstract void onMove(InputEventPointer inputEventPointer);
	public abstract void onDown(InputEventPointer inputEventPointer);
	public abstract void onUp(InputEventPointer inputEventPointer);
	public abstract void onPressed(InputEventPointer inputEventPointer);
	public abstract void onTouch(InputEventPointer inputEventPointer);
}
