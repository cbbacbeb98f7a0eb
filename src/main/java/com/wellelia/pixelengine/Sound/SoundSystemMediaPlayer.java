/*
 * Plays sounds with one MediaPlayer per playback, created directly from the raw resource id.
 * Looping sounds live in a fixed table of SoundElement slots that outlast pause and are restarted
 * by resume; one-shots go into a ring of players, each replacing the oldest. Here a slot's soundID
 * equals the resource id, since load assigns no separate id, and a negative soundID marks the slot
 * free. play, pause, resume and disableSound are synchronized, but release, stop and stop(int) are
 * not.
 */
package com.wellelia.pixelengine.Sound;

import android.content.Context;
import android.media.MediaPlayer;

public final class SoundSystemMediaPlayer extends SoundSystem
{
    /**
     * Ring of one-shot players indexed by mediaWalker; a null entry is empty.
     */
    private MediaPlayer[] mMediaHistory;
    private SoundElement[] mMediaLooping;
    /**
     * Next ring index to fill, wrapping at MAX_STREAMS.
     */
    private int mediaWalker;
    

    public SoundSystemMediaPlayer(Context context)
    {
        super(context);

        mediaWalker = 0;
        mMediaHistory = new MediaPlayer[SoundSystem.MAX_STREAMS];
        mMediaLooping = new SoundElement[SoundSystem.MAX_STREAMS];
        for(int x = 0; x < mMediaLooping.length; ++x)
        {
        	mMediaLooping[x] = new SoundElement();
        }
    }

    
    /**
     * Only records the resource id; nothing is decoded until play. Returns null when there is no
     * context.
     */
    public Sound load(int resource)
    {        
    	Sound result = null;
        if (mContext != null)
        {
        	result = new Sound();
            result.resource = resource;
            result.soundId = -1;
        }

        return result;
    }
    
    /**
     * Stops and frees every player, clears all looping slots, then rewinds the ring to index 0.
     */
    public void release()
    {
    	stop();
    	for(int i = 0; i < SoundSystem.MAX_STREAMS; i++)
		{
			if(mMediaHistory[i] != null)
			{
				mMediaHistory[i].stop();
				mMediaHistory[i].release();
				mMediaHistory[i] = null;
			}
		}
    	mediaWalker = 0;
    	System.gc();
    }
    
    /**
     * One-shots are stopped and discarded, but looping players are only paused and keep their
     * slot, so resume can start them again.
     */
    public final synchronized void pause()
    {
    	for(int i = 0; i < mMediaHistory.length; i++)
		{			
			if(mMediaHistory[i] != null)
			{
				mMediaHistory[i].stop();
				mMediaHistory[i].release();
				mMediaHistory[i] = null;
			}
		}
    	for(int i = 0; i < mMediaLooping.length; i++)
    	{
    		if(mMediaLooping[i] != null && mMediaLooping[i].mMediaPlayer != null)
    		{
   				mMediaLooping[i].mMediaPlayer.pause();
    		}
    	}
    }
    
    /**
     * A paused player is started again, and a slot whose player was dropped by disableSound gets a
     * new one. Does nothing while sound is disabled.
     */
    public final synchronized void resume()
    {
    	if(mSoundEnabled)
    	{
	    	for(int i = 0; i < mMediaLooping.length; i++)
	    	{
	    		if(mMediaLooping[i] != null && mMediaLooping[i].soundID >= 0)
	    		{
	   				play(mMediaLooping[i]);
	    		}
	    	}
    	}
    }
    
    /**
     * Every slot whose resourceID matches is freed, and reset also drops the player reference.
     */
    public final void stop(int resourceID)
    {
    	for(int x = 0; x < mMediaLooping.length; ++x)
    	{
    		if(mMediaLooping[x] != null)
    		{   			
	    		if(mMediaLooping[x].resourceID == resourceID)
	    		{
					if(mMediaLooping[x].mMediaPlayer != null)
					{
						mMediaLooping[x].mMediaPlayer.stop();
						mMediaLooping[x].mMediaPlayer.release();
					}
					mMediaLooping[x].reset();
	    		}
    		}
    	}
    }

    /**
     * No-op: this back end keeps no stream ids.
     */
    public final void stopStream(int streamID)
    {
    }
    
    /**
     * Unlike pause and disableSound, this resets every looping slot as well, so resume has nothing
     * left to restart.
     */
    public final void stop()
    {
    	for(int i = 0; i < mMediaLooping.length; i++)
    	{
    		if(mMediaLooping[i] != null && mMediaLooping[i].mMediaPlayer != null){
    			mMediaLooping[i].mMediaPlayer.stop();
    			mMediaLooping[i].mMediaPlayer.release();        	    	        	
    	    	mMediaLooping[i].mMediaPlayer = null;
    		}
    		mMediaLooping[i].reset();
    	}
    	
    	for(int i = 0; i < mMediaHistory.length; i++)
		{			
			if(mMediaHistory[i] != null)
			{
				mMediaHistory[i].stop();
				mMediaHistory[i].release();
				mMediaHistory[i] = null;
			}
		}
    }
    /**
     * Always returns -1, because MediaPlayer playback has no stream id. The loop scan stops at the
     * first slot holding this resource, and a match beats a free slot: with slots 0 and 1 free and
     * slot 2 holding the resource, firstFree is slot 0 but slot 2 is replayed.
     */
    public final synchronized int play(Sound sound, boolean loop, float volume, float rate)
    {
    	SoundElement duplicate = null;
        SoundElement firstFree = null;

        if (loop)// Need check looping section
        {
        	final int count = mMediaLooping.length;
    		
            for (int x = 0; x < count; x++)
            {
            	if (firstFree == null && mMediaLooping[x].soundID < 0) //is free?
                	firstFree = mMediaLooping[x];
            	
                // Loop slots store the resource id as soundID, hence the comparison with
                // sound.resource.
                if (duplicate == null && mMediaLooping[x].soundID == sound.resource)
                {
                	duplicate = mMediaLooping[x];
                	break;
                }
            }
        }

        if (mSoundEnabled)
        {
            if (loop)
            {   	            	
            	if (duplicate != null)// This loop already has a slot
            	{        		
            		play(duplicate);
        		}
            	else if (firstFree != null)// Otherwise take the first free slot
                {        			
            		// When every slot is taken and none matches, this branch is skipped and the
            		// loop request is dropped.
            		firstFree.resourceID = sound.resource;
            		firstFree.soundID = sound.resource;
                    firstFree.volume = volume;
                    firstFree.loop = -1;
                    firstFree.rate = rate;
                    play(firstFree);
                    
                    
                }
            }
            else
            {
            	// The oldest entry is freed before reuse, so with 20 entries the 21st one-shot
            	// stops the first.
            	if(mMediaHistory[mediaWalker] != null)
    			{
    				mMediaHistory[mediaWalker].stop();
    				mMediaHistory[mediaWalker].release();
    				mMediaHistory[mediaWalker] = null;
    			}        	
            	mMediaHistory[mediaWalker] = MediaPlayer.create(mContext, sound.resource);
            	// If MediaPlayer.create returns null, the index does not advance and the empty
            	// entry is reused on the next call.
            	if(mMediaHistory[mediaWalker] != null)
            	{
            		mMediaHistory[mediaWalker].start();
            		mMediaHistory[mediaWalker].setVolume(volume, volume);
            		mediaWalker = (mediaWalker + 1) % MAX_STREAMS;        	    	
            	}
            }
        }       
        else if (!mSoundEnabled)
        {
            // While sound is disabled, a new loop is only recorded in a free slot, so the resume
            // triggered by setSound(true) will start it.
            if (loop && duplicate == null && firstFree != null)
            {
                firstFree.reset();

                firstFree.resourceID = sound.resource;
                firstFree.soundID = sound.resource;
                firstFree.volume = volume;
                firstFree.loop = -1;
                firstFree.rate = rate;
            }
        }        
        return -1;
    }
    
    /**
     * Throws on a free slot. The first call creates the player with the slot's looping flag and
     * volume; later calls restart it. The slot's rate is not applied by this back end.
     */
    private synchronized void play(SoundElement soundElement)
    {        
        if (soundElement.soundID < 0)
        	throw new NullPointerException("Invalid soundID to play");
        
        if(soundElement.mMediaPlayer == null)
        {        	
        	soundElement.mMediaPlayer = MediaPlayer.create(mContext, soundElement.soundID);
	        soundElement.mMediaPlayer.setLooping(soundElement.loop == -1);
	        soundElement.mMediaPlayer.setVolume(soundElement.volume, soundElement.volume);
	        soundElement.mMediaPlayer.start();
        }
        else
        {
        	soundElement.mMediaPlayer.start();
        }
    }
    
    /**
     * Releases looping players but keeps their slot data so resume can recreate them; one-shots
     * are discarded.
     */
    @Override
    protected final synchronized void disableSound()
    {
    	for(int i = 0; i < mMediaLooping.length; i++)
    	{
    		if(mMediaLooping[i] != null && mMediaLooping[i].mMediaPlayer != null)
    		{
    			mMediaLooping[i].mMediaPlayer.stop();
    			mMediaLooping[i].mMediaPlayer.release();        	    	        	
    	    	mMediaLooping[i].mMediaPlayer = null;
    		}
    	}
    	
    	for(int i = 0; i < mMediaHistory.length; i++)
		{			
			if(mMediaHistory[i] != null)
			{
				mMediaHistory[i].stop();
				mMediaHistory[i].release();
				mMediaHistory[i] = null;
			}
		}
    }
}
