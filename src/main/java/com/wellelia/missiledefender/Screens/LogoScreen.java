/*
 * Shows a full-view backdrop with a centered logo while loading finishes, then hands control to
 * the menu. Each update first waits for the load thread to reach Ready and then calls bootstrap2
 * once. After that it runs a two-second timer. When the timer is up and the engine thread sits in
 * ReadyWait, it toggles the engine thread, shows the menu and deactivates itself. The screen
 * starts active in its constructor, so it updates and draws before activate is ever called.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.MissileActivity;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.LoadThread;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.Timer;

public class LogoScreen extends Screen {
    private UIObject logo;
    private UIObject bg;
    private Timer timer;
    /**
     * True until bootstrap2 has been called; it splits update into a loading phase and a timed
     * phase and keeps bootstrap2 from running twice.
     */
    private boolean isFirst;

    public LogoScreen() {
        super();
        mIsActive = true;
        isFirst = true;
        timer = new Timer(2000); //2 sec
    }

    @Override
    public void activate() {
        mIsActive = true;
    }

    @Override
    public void deactivate() {
        mIsActive = false;
    }

    @Override
    public void doScreenAction(int tag) {

    }

    @Override
    public void preloadTextures()
    {
        ObjectRegistry.libraryPrimative.allocateTexture("wellelia_logo", 256, 256);
    }

	@Override
    public void allocate() {
        drawableObjectList.recycle();
		
		bg = new UIObject();
        float temp = 1;
        
        DrawableImage bgImage = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad(null));
        bg.setImage(bgImage);
        bg.color.setColor(temp, temp, temp, 1); //non transparent background
        // Scales the quad to cover the whole view; the float cast keeps the division fractional,
        // so a view width of 800 over an image width of 3 gives about 266.67 rather than 266.
        bg.imageScale.setBaseValueX((float)ObjectRegistry.contextParameters.viewWidthInGame / bgImage.getWidth());
        bg.imageScale.setBaseValueY((float)ObjectRegistry.contextParameters.viewHeightInGame / bgImage.getHeight());
        drawableObjectList.add(bg);
        
        logo = new UIObject();
        
        logo.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("wellelia_logo"));
        logo.setPosition(ObjectRegistry.contextParameters.halfViewWidth, ObjectRegistry.contextParameters.halfViewHeight, 0);
        logo.isScreenSpace = true;
        logo.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.8f : 1);
        drawableObjectList.add(logo);
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void update() {
        if (!mIsActive) return;
        // Nothing happens until loading is Ready; the timer is not advanced during this wait.
        if (isFirst && ObjectRegistry.loadthread.loadState == LoadThread.LoadState.Ready) {
            isFirst = false;
            //load the engine
            ObjectRegistry.engine.bootstrap2(ObjectRegistry.engineThread);
        }
        else if (!isFirst) {
            //wait on the logo timer
            timer.update();
            if (timer.isTimeUp()) {
                // If time is up but the engine thread is not yet in ReadyWait, this check simply
                // repeats on later frames.
                if (ObjectRegistry.engineThread.mEngineState == EngineThread.EngineState.ReadyWait) {
                    //they are waiting for us to move on
                    //change to the next screen
                    ObjectRegistry.engine.toggleEngineThread();

                    GameInfo.showMenu(50);
                    timer.reset();
                    deactivate();

                    if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.amazon)
                        ((MissileActivity)ObjectRegistry.gameActivity).setupAmazonGameCircle.sendEmptyMessage(0);
                }
            }
        }
    }

    @Override
    public void scheduleForDraw() {
        if (mIsActive) {
            drawableObjectList.scheduleForDraw();
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public boolean doBackButton() {
        // False leaves the back button unhandled while the logo shows.
        return false;
    }
}
