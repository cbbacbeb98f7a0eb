/*
 * Tracks one touch pointer, chosen by setPointerID, through Android MotionEvents. It keeps that
 * pointer's latest position in the inherited vector, with Y flipped so it grows upward from the
 * bottom of the view (viewHeight minus the event Y). A down event from the tracked pointer sets
 * the origin to the same point and sets isDown; move events keep the position current. An up event
 * from that pointer, or the pointer being missing from an event, clears isDown and the ID. While
 * no valid ID is set, onTouchEvent changes nothing and still returns true.
 */
package com.wellelia.pixelengine.Input;

import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Vector2;

public class TouchInput extends Vector2
{
	protected static final int INVALID_POINTER_ID = -1;
	
	protected int pointerID= INVALID_POINTER_ID;
	protected float originX;
	protected float originY;

	protected void invalidate()
	{
		pointerID= INVALID_POINTER_ID;
	}
	
	protected boolean isValid()
	{
		return pointerID != INVALID_POINTER_ID;
	}
	
	protected void setPointerID(int pointerID)
	{
		this.pointerID= pointerID;
	}
	
	protected int getID()
	{
		return pointerID;
	}
	
	public float getOrginX()
	{
		return originX;
	}

	public float getOrginY()
	{
		return originY;
	}
	
	public void setOriginXY(float originX, float originY)
	{
		this.originX= originX;
		this.originY= originY;
	}
	
	/**
	 * Returns to the untracked state, so setPointerID must be called again before any event is
	 * processed.
	 */
	public void reset()
	{
		isDown = false;
		invalidate();
		setVector(0.0f, 0.0f);
		setOriginXY(0.0f, 0.0f);
	}
	
	public boolean isDown;
	
	public boolean onTouchEvent(MotionEvent event)
	{
		if (isValid())
		{
            // Index of the tracked pointer within this event; findPointerIndex gives -1 when the
            // event does not contain it.
            final int pointerIndex = event.findPointerIndex(getID());
			int pointerID= 0;
			// Masking drops the pointer-index bits so that secondary-pointer down and up events
			// match their constants.
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				pointerID = event.getPointerId(0);
                break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:			
				// Shifting the raw action gives the index of the pointer that went down or up,
				// which is then turned into its ID.
				pointerID = event.getPointerId(event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                break;
			}
			
		    // Release the touch if the tracked pointer index is out of range.
		    if (pointerIndex < 0 || pointerIndex >= event.getPointerCount()) 
		    {
		    	isDown = false;
		    	invalidate();
		    }
		    else
		    {	

				switch (action)
				{
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:	
					// Only the tracked pointer's own down sets the origin; another finger touching
					// down is ignored.
					if(pointerID == getID())
					{
						setOriginXY(event.getX(pointerIndex), 
								ObjectRegistry.contextParameters.viewHeight - event.getY(pointerIndex));
						isDown = true;
			            setVector(event.getX(pointerIndex), 
			            		ObjectRegistry.contextParameters.viewHeight - event.getY(pointerIndex));
					}
	                break;
	            // A move event carries every pointer, so the tracked one is read whichever finger
	            // moved.
	            case MotionEvent.ACTION_MOVE:
					isDown = true;
		            setVector(event.getX(pointerIndex), ObjectRegistry.contextParameters.viewHeight - event.getY(pointerIndex));
	                break;
			    case MotionEvent.ACTION_UP:
			    case MotionEvent.ACTION_POINTER_UP:
			    	if(pointerID == getID())
					{
			    		isDown = false;
			    		invalidate();
					}
		            break;
		    	}
		    }
		}
		return true;
	}
	
	/**
	 * Divides by the larger of the magnitude and max. For a positive max, a length below max
	 * becomes magnitude/max and anything longer becomes exactly 1. Example: with max 100, a length
	 * of 50 becomes 0.5 and a length of 200 becomes 1.
	 */
	public void normalizeXY(float max)
	{
		float mag= getMagnitude();
		if(mag < max)
			mag= max;
		div(mag);
	}
}
