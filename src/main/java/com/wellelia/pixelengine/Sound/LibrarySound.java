/*
 * Caches Sound objects by resource id and loads missing ones lazily through
 * ObjectRegistry.soundSystem on first request. release frees the sound system's resources and
 * empties the table, so later requests load again. init and preload do no loading.
 */
package com.wellelia.pixelengine.Sound;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.Hashtable;

public final class LibrarySound
{
	private Hashtable<Integer, Sound> mSoundTable;
	
	public LibrarySound()
	{
		mSoundTable = new Hashtable<Integer, Sound>();
	}
	
	public void init()
	{
	}
	
	public void preload()
	{
		DebugLog.e("LibrarySound", "preload");
	}
	
	public Sound addSound(int resourceID, Sound sound)
	{
		mSoundTable.put(resourceID, sound);
		return sound;
	}
	
	public Sound getSound(int resourceID)
	{
		Sound toRet = mSoundTable.get(resourceID);
		if(toRet == null)
		{
			Sound sound = ObjectRegistry.soundSystem.load(resourceID);
			toRet = addSound(resourceID, sound);			
		}
		return toRet;
	}
	
	public void release()
	{
		DebugLog.e("LibrarySound", "Release");
		ObjectRegistry.soundSystem.release();
		mSoundTable.clear();
		System.gc();
	}
}
