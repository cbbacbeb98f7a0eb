/*
 * Base for the audio back ends: it holds the context and an enabled flag and leaves loading,
 * playback and stopping to subclasses. setSound stores the flag before calling disableSound or
 * resume, so resume sees the new value. The shorter play overloads pass a volume and rate of 1.0
 * to the four-argument version.
 */
package com.wellelia.pixelengine.Sound;

import android.content.Context;

public abstract class SoundSystem
{
    /**
     * Size of each subclass's looping table and one-shot ring, and of the SoundPool stream limit.
     */
    protected final static int MAX_STREAMS = 20;
    protected boolean mSoundEnabled;
    protected Context mContext;
   
    public SoundSystem(Context context) 
    {
    	mContext = context;
        mSoundEnabled = true;
    }
 
    public void setSound(boolean enable)
    {
    	mSoundEnabled = enable;
    	if(!enable)
    	{
    		disableSound();
    	}
    	else
    	{
    		resume();
    	}
    }

    public boolean isSoundEnabled()
    {
        return mSoundEnabled;
    }
    
    public abstract Sound load(int resource);
    public abstract void release();
    public abstract void pause();
    public abstract void resume();
    
    public abstract void stop();
    public abstract void stop(int resourceID);
    public abstract void stopStream(int streamID);
    
    

    public final synchronized int play(Sound sound, boolean loop)
    {
        return play(sound, loop, 1.0f, 1.0f);
    }

    public final synchronized int play(Sound sound, boolean loop, float volume)
    {
        return play(sound, loop, volume, 1.0f);
    }
    
    public abstract int play(Sound sound, boolean loop, float volume, float rate);
    
    protected abstract void disableSound();
    
}
