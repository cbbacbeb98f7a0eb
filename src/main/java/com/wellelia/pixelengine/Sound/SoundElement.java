/*
 * Mutable slot for one looping or pending sound, with ids, volume, loop count, rate and an
 * optional MediaPlayer. Every constructor calls reset first, where -1 ids mark the slot free.
 */
package com.wellelia.pixelengine.Sound;

import android.media.MediaPlayer;

public class SoundElement 
{
	public int resourceID;
	public int soundID;
	public int streamID;
	public float volume;
	/**
	 * -1 means loop endlessly; 0 plays once.
	 */
	public int loop;
	public float rate;
	
	public MediaPlayer mMediaPlayer;
	public SoundElement()
	{
		reset();
	}
	public SoundElement(int soundID, int streamID) 
	{
		reset();
		this.soundID = soundID;
		this.streamID = streamID;
	}
	public SoundElement(int soundID, int streamID, float volume, int loop) 
	{
		reset();
		this.loop = loop;
		this.volume = volume;
		this.soundID = soundID;
		this.streamID = streamID;
	}
	public void reset()
	{
		resourceID = -1;
		soundID = -1;
		streamID = -1;
		volume = 1;
		rate = 1;
		loop = 0;
		mMediaPlayer = null;
	}
}
