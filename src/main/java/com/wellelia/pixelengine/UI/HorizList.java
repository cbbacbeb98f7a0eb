/*
 * Horizontally paged container in which each added child sits one view width to the right of the
 * previous one. update reads pointer events from the shared input list. A down halts any animation
 * and records the origin, moves drag the list once they pass 10 units, and an up picks the
 * neighbouring page when the swipe agrees with the last movement direction. moveToIndex animates
 * to a page; selectIndex jumps there without animation.
 */
package com.wellelia.pixelengine.UI;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class HorizList extends DrawableObject
{
	public GenericCallback mCallBack;
	
	
	public int currentIndex = 0;
	private Vector2 mMovingPoint = new Vector2();
	private Vector2 mOriginPoint = new Vector2();
	private Vector3 tempPos = new Vector3();
	private float direction;
	
	public void moveToIndex(int index)
	{
		float screenWidth = ObjectRegistry.contextParameters.viewWidthInGame;
		
		clearEffects();

		MoveToPos move = new MoveToPos();
		move.setTimeToFinish(200);
		// Page n sits at x equal to n times the view width, so the list shifts by the negative of
		// that. For example, index 2 with width 480 moves to -960.
		move.setFinalPosition(index * -screenWidth, position.Y);
		addEffect(move);
		
		currentIndex = index;
	}
	
	public void selectIndex(int index)
	{
		float screenWidth = ObjectRegistry.contextParameters.viewWidthInGame;
		
		clearEffects();
		setPosition(index * -screenWidth, position.Y);
		
		currentIndex = index;
	}
	
	public void add(DrawableObject obj)
	{
		super.add(obj);
		
		// The new child is last, so it lands at (count - 1) widths: the first at 0, the second at
		// one width.
		obj.setPosition(Math.max(children.size() - 1, 0) * ObjectRegistry.contextParameters.viewWidthInGame, obj.position.Y);
	}
	
	public void update()
	{
		
		LinkedListNode walker = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode toRemove;
		
		while (walker != null)
		{
			toRemove = walker;
			walker = walker.Next;
			
			if (toRemove.object instanceof InputEventPointer)
			{
				InputEventPointer pointer = (InputEventPointer)toRemove.object;
				
				if (pointer.isValid)
				{
					if  (pointer.state == InputEventPointer.InputState.UpEvent)
					{
						float xDelta = pointer.up.X - mOriginPoint.X; 
						// A page change also needs the last movement step to point the same way,
						// so a swipe reversed before release snaps back.
						if (xDelta < 0 && currentIndex < this.children.size() - 1 && direction < 0)
						{
							currentIndex ++;
						}
						else if (xDelta > 0 && currentIndex > 0 && direction > 0)
						{
							currentIndex --;
						}
						
						moveToIndex(currentIndex);
					}					
					else if (pointer.state == InputEventPointer.InputState.DownEvent)
					{
						// Captures the position after stopping the animation, so the drag offsets
						// are measured from where the list actually stopped.
						tempPos.setVector(position);
						
						clearEffects();
						setPosition(tempPos);
						
						mMovingPoint.Y = pointer.origin.Y;
						mMovingPoint.X = pointer.origin.X;
						mOriginPoint.Y = pointer.origin.Y;
						mOriginPoint.X = pointer.origin.X;
					}					
					else
					{
						float xOriginDelta = pointer.down.X - mOriginPoint.X; 
						float xDelta = pointer.down.X - mMovingPoint.X;

						if (xDelta != 0)
						{
							// Remembers the last nonzero step, since a final move with no change
							// would otherwise erase the swipe direction.
							direction = xDelta;
						}
						
						mMovingPoint.Y = pointer.down.Y;
						mMovingPoint.X = pointer.down.X;
						
						// Only drag once the pointer has moved past a small threshold
						if (xOriginDelta > 10 || xOriginDelta < -10)
						{
							setPosition(tempPos.X + xOriginDelta, position.Y);
														
							// Moves are consumed only after the threshold, so small jitters still
							// reach children such as buttons.
							ObjectRegistry.inputSystem.inputEvents.remove(toRemove);
						}						
					}
				}
			}
		}
				
		// Runs after the input pass.
		super.update();

	}
	
}
