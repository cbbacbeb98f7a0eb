/*
 * Base for queued work that EventManager runs once through evaluate, then recycles.
 */
package com.wellelia.pixelengine.Events;

import com.wellelia.pixelengine.BaseObject;

public abstract class Event extends BaseObject {
	
	abstract public void evaluate();
}
