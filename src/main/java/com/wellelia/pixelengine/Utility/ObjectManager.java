package com.wellelia.pixelengine.Utility;

import com.wellelia.pixelengine.BaseObject;

/*******************************************************************************
 * This abstract class is the base class for all object managers.
 * Derived classes hold objects and update and schedule them for drawing.
 ******************************************************************************/
public abstract class ObjectManager
{
	/********************
	 * Object Manager Methods
	 ********************/
	
	/*******************************************************************************
	 * A public method to add an object to the object manager.
	 * @param o A game object derived from BaseObject
	 ******************************************************************************/
	public abstract boolean add(BaseObject o);
	
	/*******************************************************************************
	 * A public method that should remove a specific object from the object manager.
	 ******************************************************************************/
	public abstract boolean remove(BaseObject o);
	
	/*******************************************************************************
	 * A public method that should cleanup the object manager.
	 ******************************************************************************/
	public abstract void recycle();
	
	
	/*******************************************************************************
	 * A public method that should clear the object manager.
	 ******************************************************************************/
	public abstract void clear();
	
	/********************
	 * Object Methods
	 ********************/
	
	/*******************************************************************************
	 * A public method that should schedule all the object manager's objects to draw.
	 ******************************************************************************/
	public abstract void scheduleForDraw();
	
	/*******************************************************************************
	 * A public method that should update all the object manager's objects.
	 ******************************************************************************/
	public abstract void update();
	
}
