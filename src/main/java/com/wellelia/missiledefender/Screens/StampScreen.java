/*
 * After a perfect night, plays a stamp animation with random spark bursts and explosion sounds. It
 * then either offers the rate-me dialog or closes itself. activate restarts the stamp, the 4000
 * main timer and the spark timer; update advances both timers and the stamp every frame. allocate
 * must run before activate, since activate and update use the stamp it builds.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.Entity.PerfectStampObj;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class StampScreen extends Screen {

    private PerfectStampObj pStamp;

    /**
     * Limits the rate-me dialog to a single activation per showing: it is cleared on the first
     * frame after the main timer expires and reset by activate.
     */
    private boolean toggleRateme = true;

    private Vector3 workingPosition = new Vector3();
    private Timer timer = new Timer(4000);
    /**
     * Spark bursts start 250 after activation; later gaps are random.
     */
    private Timer sparkTimer = new Timer(250);

    @Override
    public void preloadTextures() {
        ObjectRegistry.libraryPrimative.allocateTexture("trophy_city");
        ObjectRegistry.libraryPrimative.allocateTexture("trophy_perfect");
        ObjectRegistry.libraryPrimative.allocateTexture("trophy_stand");
        ObjectRegistry.libraryPrimative.allocateTexture("trophy_tree");
        ObjectRegistry.libraryPrimative.allocateTexture("confetti");
    }

    @Override
    public void allocate() {
        // Cleared first so a repeated allocate does not leave an earlier stamp in the list.
        drawableObjectList.recycle();

        pStamp = new PerfectStampObj();
        pStamp.setupImages();
        drawableObjectList.add(pStamp);
    }

    @Override
    public void deallocate() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void doScreenAction(int a) {

    }

    @Override
    public boolean doBackButton() {
        // Returns false, so this screen does not handle the back button.
        return false;
    }

    @Override
    public void activate() {
        pStamp.doAnimation();
        timer.reset();
        sparkTimer.set(250);
        toggleRateme = true;

        ObjectRegistry.screenManager.addToUILayer(this);

    }

    @Override
    public void deactivate() {
        ObjectRegistry.screenManager.removeFromUILayer(this);
    }

    @Override
    public void update() {
        timer.update();
        sparkTimer.update();

        pStamp.update();

        if (timer.isTimeUp()) {
            // The dialog is offered only if rate-me is enabled, not yet shown this game, the
            // device is not Google TV, the stored showRateMeCount is below 4, and NightCount is at
            // least 8. Example: NightCount 7 makes the screen deactivate itself. When the dialog
            // is activated, this branch leaves the screen active.
            if (PixelEngineSettings.showRateMe && Global.didNotShowRateMeThisGame) {
                int i = PixelHelper.getPrefInt("showRateMeCount", 0);
                if (!GameInfo.isGoogleTV && (i < 4) && (GameInfo.NightCount >= 8)) {
                    if (toggleRateme) {
                        GameInfo.dialogScreen.setMessage(0);
                        GameInfo.dialogScreen.activate();
                    }

                } else {
                    deactivate();
                }

                toggleRateme = false;
            } else {
                deactivate();
            }
        }

        if (sparkTimer.isTimeUp()) {
            sparkTimer.reset();
            // Each burst picks the next gap at random between 200 and 500.
            sparkTimer.set(Utility.getRandomInt(200, 500));

            // Two random world positions get nova sparks of sizes 10 and 8, sharing one reused
            // vector, with one explosion sound per burst.
            Utility.getRandomPosInWorld(workingPosition);
            SuperSpawner.sparkSpawner.novaSparkOnScreen(workingPosition, 10);

            Utility.getRandomPosInWorld(workingPosition);
            SuperSpawner.sparkSpawner.novaSparkOnScreen(workingPosition, 8);

            ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary
                    .getSound(R.raw.explosion3), false);

        }
    }

    @Override
    public void scheduleForDraw() {
        drawableObjectList.scheduleForDraw();
    }

}
