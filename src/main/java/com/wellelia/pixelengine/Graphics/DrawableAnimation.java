package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.Utility.Timer;

public class DrawableAnimation extends Drawable{
  private boolean stop;
  private PrimativeImage[] mTextures;
  private Timer mTimePerFrame = new Timer(0);
  private int mNumberOfFrames;
  public boolean isReplay;
  private boolean mIsInLoopBackward;
  public boolean isLoopReverse;
  private int mCurrentTextureIndex;
  private int mLastIndex;
  public DrawableAnimation(){
    reset();
  }
  public void reset(){
    mTimePerFrame.reset();
    isLoopReverse = false;
    mIsInLoopBackward = false;
    isReplay = true;
    mIsDoneAnimation = false;
    mCurrentTextureIndex = 0;
    mNumberOfFrames = 0;
    stop = false;
  }
  public void pause(){
    stop = true;
  }
  public void play(){
    stop = false;
  }
  public void setAnimation(PrimativeImage[] newFrames, long msPerFrame){
    setAnimation(newFrames);
    mTimePerFrame.set(msPerFrame); //sets the default time per frame.
    
    mTimePerFrame.reset();  //sets timer to on_time
}

  public void setAnimation(PrimativeImage[] newFrames){
    mTextures = newFrames;
    if(mTextures != null){
      // Throws on an empty array. A null array leaves the previous frame and frame count in place.
      mImage = mTextures[0];
      mNumberOfFrames = mTextures.length;
      mLastIndex = mNumberOfFrames - 1;
      setCrop(0, mImage.height, mImage.baseWidth, mImage.height);
    }
  }
  public void setFlip(boolean horz, boolean vert){
     //crop is taken from the first frame only
     PrimativeImage image = mTextures[0];
     // Throws NullPointerException if setAnimation has not been given frames yet.
     setCrop(horz ? image.width : 0, vert ? 0 : image.height, horz ? -image.width : image.width, vert ? -image.height : image.height);
  }
  public void setTimePerFrame(long xTimePerFrame){
    mTimePerFrame.set(xTimePerFrame);
  }
  public void update(){
    // While paused the timer is not updated, so the current frame and its elapsed time are held.
    if(!stop){
      mTimePerFrame.update();

      //only do animation if enough time has passed
      if(mTimePerFrame.isTimeUp()){
        mTimePerFrame.reset();
        
        if(mIsInLoopBackward){
          mCurrentTextureIndex--;
        }
        else if(!mIsDoneAnimation){
          //increment the frame index
          mCurrentTextureIndex++;
          
        }
        if(mCurrentTextureIndex > mLastIndex){
          //a one-frame animation stays on its frame
          mCurrentTextureIndex = mLastIndex;
        }
        mImage = mTextures[mCurrentTextureIndex];
        
        //check to see if we need to wrap to beginning, else stop the animation at end because there is only 1 cycle       
        if(mCurrentTextureIndex == mLastIndex){
          // Done only sticks when isReplay is false; the index then stays on the last frame
          // because the increment is skipped.
          mIsDoneAnimation = true;
          if(isReplay){
            if(isLoopReverse){
              mIsInLoopBackward = true;
            }
            else{
              // -1 so the next tick's increment lands on frame 0, looping forward.
              mCurrentTextureIndex = -1;
            }
            // A replaying animation is never left done, so isDoneAnimation stays false while
            // isReplay is true.
            mIsDoneAnimation = false;
          }
        }
        else if(mCurrentTextureIndex == 0){
          mCurrentTextureIndex = 0;
          // Reaching frame 0 while going backward turns the direction forward again.
          mIsInLoopBackward = false;
         }
      }
    }
  }
  public void draw(RenderElement element){
    if(mImage != null){
      mImage.draw(element, mCrop);
    }
  }
  public void draw(RenderElement element, Canvas c){
    if(mImage != null){
      mImage.draw(element, c);
    }
  }
}
