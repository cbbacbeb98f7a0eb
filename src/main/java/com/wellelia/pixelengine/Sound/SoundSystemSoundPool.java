/*
 * Plays sounds through one SoundPool, where load registers a resource and play returns a stream
 * id. Looping sounds occupy a fixed table of SoundElement slots that keep their sound and stream
 * ids, so pause can pause those streams and resume can resume or restart them. One-shot stream ids
 * go into a ring so that pause, stop and disableSound can stop them. A slot is free while its
 * soundID is negative. release swaps in a new pool, and LibrarySound clears its table at the same
 * time so that sounds are loaded again.
 */
package com.wellelia.pixelengine.Sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundSystemSoundPool extends SoundSystem
{
    private SoundPool mSoundPool;
    private SoundElement[] mLoopingStreams;
    /**
     * Ring of one-shot stream ids, initially all 0; pause and disableSound skip entries at or
     * below 0, and stop skips negative ones.
     */
    private int[] soundStreamHistory;
    private int soundWalker;
    
    public SoundSystemSoundPool(Context context)
    {
        super(context);

        // At most MAX_STREAMS simultaneous streams on the music stream, with quality 0.
        mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
        mLoopingStreams = new SoundElement[MAX_STREAMS];
        soundStreamHistory = new int[MAX_STREAMS];
        soundWalker = 0;
        final int count = mLoopingStreams.length;
        for (int x = 0; x < count; ++x)
        {
        	mLoopingStreams[x] = new SoundElement();
        }
    }

    /**
     * The id from SoundPool.load is what play and the loop slots use; the resource id is kept only
     * for matching in stop(int).
     */
    public Sound load(int resourceID)
    {
    	Sound result = null;
        if (mContext != null)
        {
        	result = new Sound();
            result.resource = resourceID;
            result.soundId = mSoundPool.load(mContext, resourceID, 1);
        }

        return result;
    }

    /**
     * The old pool is released and replaced, so sound ids loaded earlier no longer belong to the
     * pool in use.
     */
    public void release()
    {
    	stop();
    	mSoundPool.release();
    	mSoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
    	System.gc();
    }
    
    /**
     * Looping streams are paused and keep their stream id for resume; one-shots are stopped and
     * marked -1.
     */
    public final synchronized void pause()
    {
    	for(int x = 0, count = mLoopingStreams.length; x < count; ++x)
    	{
    		if(mLoopingStreams[x].streamID != -1)
    			mSoundPool.pause(mLoopingStreams[x].streamID);
    	}

        for(int x = 0, count = soundStreamHistory.length; x < count; ++x)
        {
            if(soundStreamHistory[x] > 0)
            {
                mSoundPool.stop(soundStreamHistory[x]);
                soundStreamHistory[x] = -1;
            }
        }
    }
    
    /**
     * A slot with a kept stream id is resumed, and one whose stream id was cleared by disableSound
     * starts a new stream.
     */
    public final synchronized void resume()
    {
        //if enabled
    	if(mSoundEnabled)
    	{
	    	for(int x = 0, count = mLoopingStreams.length; x < count; ++x)
	    	{
                //if id > 0
	    		if(mLoopingStreams[x].soundID > 0)
                    play(mLoopingStreams[x]);
	    	}
    	}
    }
    
    /**
     * Every slot whose resourceID matches is stopped and freed.
     */
    public final void stop(int resourceID)
    {
    	for(int x = 0; x < mLoopingStreams.length; ++x)
    	{
    		if(mLoopingStreams[x] != null)
    		{   			
	    		if(mLoopingStreams[x].resourceID == resourceID)
	    		{
					if(mLoopingStreams[x].streamID != -1)
					{
						mSoundPool.stop(mLoopingStreams[x].streamID);
					}
					mLoopingStreams[x].reset();
	    		}
    		}
    	}
    }
    
    /**
     * Only looping slots are searched, so a one-shot stream id matches nothing, and -1 is ignored.
     */
    public final void stopStream(int streamID)
    {
    	for(int x = 0; x < mLoopingStreams.length; ++x)
    	{
    		if(mLoopingStreams[x] != null && streamID != -1)
    		{
    			if(mLoopingStreams[x].streamID == streamID)
	    		{
	    			mSoundPool.stop(mLoopingStreams[x].streamID);
	    			mLoopingStreams[x].reset();
	    		}
    		}
    	}
    }
    
    /**
     * Frees every occupied looping slot, unlike pause and disableSound, which keep the slot data.
     */
    public final void stop()
    {
    	for(int x = 0, count = mLoopingStreams.length; x < count; ++x)
    	{
    		if(mLoopingStreams[x] != null && (mLoopingStreams[x].soundID > -1))
    		{
    			if(mLoopingStreams[x].streamID > -1)
    				mSoundPool.stop(mLoopingStreams[x].streamID);

    			mLoopingStreams[x].reset();
    		}
    	}

        for(int x = 0, count = soundStreamHistory.length; x < count; ++x)
        {
            if(soundStreamHistory[x] > -1)
            {
                mSoundPool.stop(soundStreamHistory[x]);
                soundStreamHistory[x] = -1;
            }
        }
    }    
    /**
     * Returns the new or existing stream id, or -1 when sound is disabled or no loop slot is free.
     * Loop slots are matched by SoundPool sound id, so starting the same loop twice resumes the
     * first slot's stream and returns the same id both times.
     */
    public final synchronized int play(Sound sound, boolean loop, float volume, float rate)
    {
        int streamID = -1;
        SoundElement duplicate = null;
        SoundElement firstFree = null;

        if (loop)// Need check looping section
        {
            for (int x = 0, count = mLoopingStreams.length; x < count; x++)
            {
                if (firstFree == null && mLoopingStreams[x].soundID < 0) //is free?
                    firstFree = mLoopingStreams[x];
            	
                if (duplicate == null)
                {
                	if (mLoopingStreams[x].soundID == sound.soundId)
                    {
                    	duplicate = mLoopingStreams[x];
                    	break;
                    }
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
                    streamID = duplicate.streamID;
                }
                else if (firstFree != null)// Otherwise take the first free slot
                {
                    firstFree.resourceID = sound.resource;
                    firstFree.soundID = sound.soundId;
                    firstFree.volume = volume;
                    firstFree.loop = -1;
                    firstFree.rate = rate;
                    play(firstFree);
                    streamID = firstFree.streamID;
                }
            }
            else// If it's not a loop
            {
                // A loop count of 0 plays once. The new id overwrites the oldest ring entry
                // without stopping that stream, so only the last MAX_STREAMS one-shots can later
                // be stopped.
                streamID = play(sound.soundId, volume, 0, rate);
                soundStreamHistory[soundWalker] = streamID;
                soundWalker = (soundWalker + 1) % MAX_STREAMS;
            }
        }
        else if (!mSoundEnabled)
        {
            // While sound is disabled, the loop is only recorded, with no stream, so that resume
            // starts it once sound is enabled again.
            if (loop && duplicate == null && firstFree != null)
            {
                firstFree.reset();

                firstFree.resourceID = sound.resource;
                firstFree.soundID = sound.soundId;
                firstFree.volume = volume;
                firstFree.loop = -1;
                firstFree.rate = rate;
            }
        }

        return streamID;
    }
    
    /**
     * Throws on a free slot. The first call starts a stream with the slot's loop count, where -1
     * means endless; later calls resume the stored stream.
     */
    private synchronized void play(SoundElement soundElement)
    {        
        if (soundElement.soundID < 0)
        	throw new NullPointerException("Invalid soundID to play");
        
        if(soundElement.streamID < 0)
        {        	
        	soundElement.streamID = play(soundElement.soundID, soundElement.volume, soundElement.loop, soundElement.rate);
        }
        else
        {
        	mSoundPool.resume(soundElement.streamID);
        }
    }
    
    /**
     * Uses the same volume on both channels and priority 0.
     */
    private synchronized int play(int soundID, float volume, int loop, float rate)
    {
        return mSoundPool.play(soundID, volume, volume, 0, loop, rate);
    }

    /**
     * Stops loop streams and clears their stream ids but keeps soundID, so resume starts fresh
     * streams.
     */
    @Override
    protected final synchronized void disableSound()
    {
        for(int x = 0, count = mLoopingStreams.length; x < count; ++x)
        {
            if(mLoopingStreams[x].streamID != -1)
            {
                mSoundPool.stop(mLoopingStreams[x].streamID);
                mLoopingStreams[x].streamID = -1;
            }
        }

        for(int x = 0, count = soundStreamHistory.length; x < count; ++x)
        {
            if(soundStreamHistory[x] > 0)
            {
                mSoundPool.stop(soundStreamHistory[x]);
                soundStreamHistory[x] = -1;
            }
        }
    }
}
