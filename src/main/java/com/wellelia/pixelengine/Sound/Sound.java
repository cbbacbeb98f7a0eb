/*
 * Holds a sound's resource id and its back-end-specific sound id.
 */
package com.wellelia.pixelengine.Sound;

import com.wellelia.pixelengine.BaseObject;

public class Sound extends BaseObject
{
    @Override
	public void reset() {
	}
	public int resource;
    public int soundId;	
}
