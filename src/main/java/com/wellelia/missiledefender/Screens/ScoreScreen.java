/*
 * Shows the end-of-round score tally and adds three bonuses (accuracy, buildings and trees) into
 * the running total with chained fade-in animations. allocate builds the panel and number objects
 * once. activate fills them from GameInfo, hides them, saves the accuracy achievement and puts the
 * screen on the UI layer with input blocked. update runs a state machine: after a 3000 ms wait it
 * fades in the total, then works through each row's icon, value, multiplier and bonus through
 * FadeEffect callbacks, and each callback sets the next state. A tap or back press before the Done
 * state zeroes the fade durations so the rest plays at once. Once Done, the same input leaves
 * through doScreenAction(0).
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.Callbacks.ScreenActionCallback;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.EntityManagerSimple;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Input.InputEvent;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.Utility.Timer;

/**
 * Every visible element is a UIObject in the inherited drawableObjectList. Each row has an icon, a
 * raw value, a multiplier label and a bonus, and these are revealed left to right.
 */
public class ScoreScreen extends Screen {
    /**
     * Built in allocate with alpha 0 and isPressable false, so it never shows or reacts. Leaving
     * the screen is handled by the touch and back-button checks instead.
     */
    private ButtonCallback next;
    private UIObject panel;
    private UIObject score;
    private UIObject iconAccuracy;
    private UIObject iconAccuracyScore;
    private UIObject iconAccuracyMult;
    private UIObject iconAccuracyFinal;
    private UIObject iconBuilding;
    private UIObject iconBuildingScore;
    private UIObject iconBuildingMult;
    private UIObject iconBuildingFinal;
    private UIObject iconTree;
    private UIObject iconTreeScore;
    private UIObject iconTreeMult;
    private UIObject iconTreeFinal;
    /**
     * Holds the floating "+N" numbers spawned when each bonus is added to the total. It is updated
     * and drawn beside drawableObjectList and recycled on each activate, so popups from the last
     * round do not carry over.
     */
    private EntityManagerSimple drawableScoreList = new EntityManagerSimple(5);

    /**
     * Current step of the tally. Effect callbacks change it from outside update.
     */
    private ScoreScreenState scoreScreenState;
    /**
     * Fade durations passed to setTimeToFinish. time1 is used for the icon and the total, time2
     * for the value and multiplier, and time3 for the bonus. A skip sets all three to 0, so
     * activate restores them.
     */
    long time1 = 500;
    long time2 = 350;
    long time3 = 700;

    /**
     * Delay before the tally starts. It is reset in activate and ticked each frame in update.
     */
    private Timer waitTimer = new Timer(3000);

    /**
     * Start waits on waitTimer. Each Show* state starts one group of effects and then parks in
     * Wait until a callback sets the next state. Done is the only state in which a tap or back
     * press leaves the screen.
     */
    enum ScoreScreenState
    {
        ShowScore, ShowAccuracy, ShowBuilding, ShowTree, Start, Wait, Done
    }

    @Override
    public void activate() {
        // The tally restarts from the beginning on every activation.
        scoreScreenState = ScoreScreenState.Start;

        drawableScoreList.recycle();

        waitTimer.reset();

        // Zero alpha hides every element, so the fade effects, which end at opacity 1.0, can
        // reveal them one by one.
        score.color.color[3] = 0f;
        iconAccuracy.color.color[3] = 0f;
        iconBuilding.color.color[3] = 0f;
        iconTree.color.color[3] = 0f;
        iconAccuracyScore.color.color[3] = 0f;
        iconBuildingScore.color.color[3] = 0f;
        iconTreeScore.color.color[3] = 0f;
        iconAccuracyMult.color.color[3] = 0f;
        iconBuildingMult.color.color[3] = 0f;
        iconTreeMult.color.color[3] = 0f;
        iconAccuracyFinal.color.color[3] = 0f;
        iconBuildingFinal.color.color[3] = 0f;
        iconTreeFinal.color.color[3] = 0f;
        panel.color.color[3] = 0f;

        int accuracyPercent;
        // Zero shots would divide by zero, so accuracy is shown as 0%.
        if(GameInfo.MyMissilesShot == 0)
        {
            accuracyPercent = 0;
        }
        else
        {
            // Float division keeps the fraction, and the int cast truncates it. For example, 30
            // hits from 40 shots gives 75, which becomes a 750 bonus below (percent / 100 * 1000).
            // Cities are multiplied by 100 and forest by 50, so with 3 cities, 4 forest and a
            // total of 1000 the tally ends at 2250.
            accuracyPercent = (int)(((float)GameInfo.CurrentMissileHits / GameInfo.MyMissilesShot) * 100);
        }
        ((DrawableNumber)score.getImage()).setNumber(GameInfo.TotalScore);
        ((DrawableNumber)iconAccuracyScore.getImage()).setNumber(accuracyPercent);
        ((DrawableNumber)iconBuildingScore.getImage()).setNumber(GameInfo.CurrentCities);
        ((DrawableNumber)iconTreeScore.getImage()).setNumber(GameInfo.CurrentForest);

        // Time to set achievement!
        GameInfo.achieve_sharpshooter = accuracyPercent;
        // The accuracy value was assigned just above, so it is included in the save and in the
        // check that follows.
        GameInfo.saveAchievements();
        GameInfo.checkAchievements();

        ((DrawableNumber)iconAccuracyFinal.getImage()).setNumber((int)((float)accuracyPercent/100.0f*1000.0f));
        ((DrawableNumber)iconBuildingFinal.getImage()).setNumber(GameInfo.CurrentCities*100);
        ((DrawableNumber)iconTreeFinal.getImage()).setNumber(GameInfo.CurrentForest*50);

        // A skip in the previous showing zeroed these, so they are restored to give full-length
        // animations again.
        time1 = 500;
        time2 = 350;
        time3 = 700;

        // Without this guard, a second activate while already shown would add the screen to the UI
        // layer twice.
        if(!mIsActive)
        {
            ObjectRegistry.screenManager.addToUILayer(this);
            mIsActive = true;
        }

        // Input stays blocked until the total's fade finishes; the callback in the ShowScore
        // branch unblocks it. Clearing the queue drops taps left over from gameplay, so they
        // cannot skip or leave the tally.
        InputSystem.setBlockInput(true);
        ObjectRegistry.inputSystem.clearEvents();

        // The dialog may not exist, so it only counts this showing when it is set.
        if(Global.promotionDialog != null) {
            Global.promotionDialog.incrementReqCount();
        }
    }

    @Override
    public void deactivate() {
        // The guard makes a second deactivate do nothing, so the UI layer is not touched twice and
        // the ad counter is not bumped twice.
        if(mIsActive) {
            mIsActive = false;
            ObjectRegistry.screenManager.removeFromUILayer(this);

            // A persistent counter goes up once per exit while ads are on, and the ad is shown
            // only on even counts, so once every second score screen.
            if(PixelEngineSettings.isAdOn) {
                int adBuddiz = PixelHelper.getPrefInt("adBuddiz", 0);
                adBuddiz++;
                PixelHelper.setPrefInt("adBuddiz", adBuddiz);
                if(adBuddiz % 2 == 0) {
                    PixelAds.showChartboost();
                }
            }
        }
    }

    @Override
    public void doScreenAction(int action) {
        switch(action)
        {
            // Used both by the hidden next button's callback and by the tap or back press once the
            // tally is Done.
            case 0: // next
                deactivate();
                GameInfo.showRepair();
                break;
            // The callback is set before the white screen is activated. It resumes the engine
            // thread and then opens the menu.
            case 1: // back to the menu through the white screen
                deactivate();
                GameInfo.whiteScreen.setCallback(new GenericCallback() {
                    @Override
                    public void doCallback() {
                        ObjectRegistry.engineThread.resumeGame();
                        GameInfo.showMenu(100);
                    }
                });
                GameInfo.whiteScreen.activate();
                break;
            default:
                break;
        }
    }

    @Override
    public void update() {
        // The timer ticks every frame, but only the Start state reads it.
        waitTimer.update();
        // The first frame after the 3000 ms wait moves to ShowScore, and the next frame starts the
        // effects.
        if(scoreScreenState == ScoreScreenState.Start && waitTimer.isTimeUp())
        {
            scoreScreenState = ScoreScreenState.ShowScore;
        }
        else if(scoreScreenState == ScoreScreenState.ShowScore)
        {
            // Moving to Wait first makes this branch run only once. Otherwise a new pair of
            // effects would be pulled from the pool every frame.
            scoreScreenState = ScoreScreenState.Wait;

            // Effects come from the shared pool. Each one is configured before it is attached, so
            // its callback is in place when it ends.
            FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            effect.setTimeToFinish(time1);
            effect.setEndOpacity(1.0f);
            // When the total has faded in, the accuracy row starts and taps are accepted, so
            // skipping is possible only from this point on.
            effect.setCallback(new GenericCallback()
            {
                @Override
                public void doCallback()
                {
                    scoreScreenState = ScoreScreenState.ShowAccuracy;
                    InputSystem.setBlockInput(false);
                }
            });
            score.addEffect(effect);

            FadeEffect panelEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            // The panel uses a fixed 500 instead of time1, so a skip does not shorten it; in any
            // case it starts before input is unblocked.
            panelEffect.setTimeToFinish(500);
            panelEffect.setEndOpacity(1.0f);
            panel.addEffect(panelEffect);

        }
        else if(scoreScreenState == ScoreScreenState.ShowAccuracy)
        {
            // Parks the state so the row's chain is built only once. Only the last callback in the
            // chain advances to ShowBuilding.
            scoreScreenState = ScoreScreenState.Wait;

            // A zero time1 means the player skipped, so the tick sound is left out to avoid many
            // sounds playing together.
            if(time1 != 0) {
                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
            }
            // This is the first link of a four-step chain. The icon fades in over time1, and its
            // callback fades in the raw percentage over time2. That callback fades in the
            // multiplier over time2, and its callback adds the bonus and fades it in over time3.
            // Each callback reads time1 to time3 when it runs, so a skip in the middle shortens
            // the links still to come.
            FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            effect.setTimeToFinish(time1);
            effect.setEndOpacity(1.0f);
            effect.setCallback(new GenericCallback()
            {
                @Override
                public void doCallback()
                {
                    if(time1 != 0) {
                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
                    }
                    FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                    effect.setTimeToFinish(time2);
                    effect.setEndOpacity(1.0f);
                    effect.setCallback(new GenericCallback()
                    {
                        @Override
                        public void doCallback()
                        {
                            if(time1 != 0) {
                                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
                            }
                            FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                            effect.setTimeToFinish(time2);
                            effect.setEndOpacity(1.0f);
                            effect.setCallback(new GenericCallback()
                            {
                                @Override
                                public void doCallback()
                                {
                                    // The bonus is read back from the number set in activate
                                    // instead of being computed again, so the value added always
                                    // matches the value shown.
                                    int tempScore = (int)((DrawableNumber)iconAccuracyFinal.getImage()).getNumber();
                                    // A zero bonus adds nothing, so no "+0" popup is spawned.
                                    if(tempScore > 0) {
                                        // The popup starts at the total's right half-width, at its
                                        // height.
                                        drawableScoreList.add(SuperSpawner.numberSpawner.spawn(score.position.X + score.getScaledHalfWidth(), score.position.Y, tempScore, DrawableNumber.ShowPlus, false));
                                    }
                                    // The displayed total is the running sum: each row adds its
                                    // bonus to whatever the total currently shows.
                                    tempScore = (int)(((DrawableNumber)score.getImage()).getNumber() + (float)tempScore);
                                    ((DrawableNumber)score.getImage()).setNumber(tempScore);
                                    ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score2), false);

                                    FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                                    effect.setTimeToFinish(time3);
                                    effect.setEndOpacity(1.0f);
                                    effect.setCallback(new GenericCallback()
                                    {
                                        @Override
                                        public void doCallback()
                                        {
                                            scoreScreenState = ScoreScreenState.ShowBuilding;
                                        }
                                    });
                                    iconAccuracyFinal.addEffect(effect);

                                    // Stores the new sum at once, so the total in GameInfo matches
                                    // the display after each row even if the screen is left early.
                                    GameInfo.TotalScore = tempScore;
                                }
                            });
                            iconAccuracyMult.addEffect(effect);
                        }
                    });
                    iconAccuracyScore.addEffect(effect);
                }
            });
            iconAccuracy.addEffect(effect);
        }
        else if(scoreScreenState == ScoreScreenState.ShowBuilding)
        {
            // Same chain as the accuracy row, built from the building objects, and it ends by
            // moving to ShowTree.
            scoreScreenState = ScoreScreenState.Wait;

            if(time1 != 0) {
                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
            }
            FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            effect.setTimeToFinish(time1);
            effect.setEndOpacity(1.0f);
            effect.setCallback(new GenericCallback()
            {
                @Override
                public void doCallback()
                {
                    if(time1 != 0) {
                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
                    }
                    FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                    effect.setTimeToFinish(time2);
                    effect.setEndOpacity(1.0f);
                    effect.setCallback(new GenericCallback()
                    {
                        @Override
                        public void doCallback()
                        {
                            if(time1 != 0) {
                                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
                            }
                            FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                            effect.setTimeToFinish(time2);
                            effect.setEndOpacity(1.0f);
                            effect.setCallback(new GenericCallback()
                            {
                                @Override
                                public void doCallback()
                                {
                                    // The building bonus is the city count multiplied by 100, as
                                    // set in activate.
                                    int tempScore = (int)((DrawableNumber)iconBuildingFinal.getImage()).getNumber();
                                    if(tempScore > 0) {
                                        // This popup is placed at the total's own x-position, with
                                        // no half-width offset.
                                        drawableScoreList.add(SuperSpawner.numberSpawner.spawn(score.position.X, score.position.Y, tempScore, DrawableNumber.ShowPlus, false));
                                    }
                                    tempScore = (int)(((DrawableNumber)score.getImage()).getNumber() + (float)tempScore);
                                    ((DrawableNumber)score.getImage()).setNumber(tempScore);
                                    ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score2), false);

                                    FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                                    effect.setTimeToFinish(time3);
                                    effect.setEndOpacity(1.0f);
                                    effect.setCallback(new GenericCallback()
                                    {
                                        @Override
                                        public void doCallback()
                                        {
                                            // Runs only after the bonus has faded in over time3,
                                            // which starts the tree row on the next update.
                                            scoreScreenState = ScoreScreenState.ShowTree;
                                        }
                                    });
                                    iconBuildingFinal.addEffect(effect);

                                    GameInfo.TotalScore = tempScore;
                                }
                            });
                            iconBuildingMult.addEffect(effect);
                        }
                    });
                    iconBuildingScore.addEffect(effect);
                }
            });
            iconBuilding.addEffect(effect);
        }
        else if(scoreScreenState == ScoreScreenState.ShowTree)
        {
            // This is the last row. Its final callback sets Done, which lets the player leave.
            scoreScreenState = ScoreScreenState.Wait;

            if(time1 != 0) {
                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
            }
            FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            effect.setTimeToFinish(time1);
            effect.setEndOpacity(1.0f);
            effect.setCallback(new GenericCallback()
            {
                @Override
                public void doCallback()
                {

                    if(time1 != 0) {
                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
                    }
                    FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                    effect.setTimeToFinish(time2);
                    effect.setEndOpacity(1.0f);
                    effect.setCallback(new GenericCallback()
                    {
                        @Override
                        public void doCallback()
                        {
                            if(time1 != 0) {
                                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score), false);
                            }
                            FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                            effect.setTimeToFinish(time2);
                            effect.setEndOpacity(1.0f);
                            effect.setCallback(new GenericCallback()
                            {
                                @Override
                                public void doCallback()
                                {
                                    // The tree bonus is the forest count multiplied by 50, as set
                                    // in activate.
                                    int tempScore = (int)((DrawableNumber)iconTreeFinal.getImage()).getNumber();
                                    if(tempScore > 0) {
                                        drawableScoreList.add(SuperSpawner.numberSpawner.spawn(score.position.X + score.getScaledHalfWidth(), score.position.Y, tempScore, DrawableNumber.ShowPlus, false));
                                    }

                                    ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.score2), false);
                                    tempScore = (int)(((DrawableNumber)score.getImage()).getNumber() + tempScore);
                                    ((DrawableNumber)score.getImage()).setNumber(tempScore);

                                    FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                                    effect.setTimeToFinish(time3);
                                    effect.setEndOpacity(1.0f);
                                    effect.setCallback(new GenericCallback()
                                    {
                                        @Override
                                        public void doCallback()
                                        {
                                            // Once this is set, the next tap or back press leaves
                                            // through doScreenAction(0) instead of skipping.
                                            scoreScreenState = ScoreScreenState.Done;
                                        }
                                    });
                                    iconTreeFinal.addEffect(effect);

                                    GameInfo.TotalScore = tempScore;
                                }
                            });
                            iconTreeMult.addEffect(effect);
                        }
                    });
                    iconTreeScore.addEffect(effect);
                }
            });
            iconTree.addEffect(effect);
        }

        // The same touch query runs in every state, including Wait, so a tap can skip while
        // effects are still running.
        final InputEventPointer eventPointer = (InputEventPointer) ObjectRegistry.inputSystem.queryEvent(InputEvent.InputEventType.TouchPointer);
        if(eventPointer != null)
        {
            // Only the release of a touch counts, so a press-and-hold does nothing until the
            // finger lifts.
            if(eventPointer.state == InputEventPointer.InputState.UpEvent)
            {
                if(scoreScreenState == ScoreScreenState.Done)
                {
                    // The event is removed after use so no other handler acts on the same release.
                    doScreenAction(0);
                    ObjectRegistry.inputSystem.inputEvents.remove(eventPointer);
                    ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.click), false);
                }
                else
                {
                    // skip the remaining animations
                    time3 = 0;
                    // Effects already attached keep their durations. The ones created later in the
                    // chains get 0, so the rest of the tally finishes on the following frames
                    // without tick sounds.
                    time2 = 0;
                    time1 = 0;
                }
            }
        }

        // Both lists are updated every frame, whatever the state, so the effects and popups keep
        // running while in Wait.
        drawableObjectList.update();
        drawableScoreList.update();
    }

    @Override
    public boolean doBackButton()
    {
        // The back press follows the same rule as a tap: it leaves when Done and skips otherwise.
        if(scoreScreenState == ScoreScreenState.Done)
        {
            doScreenAction(0);
            ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.click), false);
        }
        else
        {
            time3 = 0;
            time2 = 0;
            time1 = 0;
        }
        // Always returning true reports the back press as handled, even when it only skipped the
        // animation.
        return true;
    }

    @Override
    public void scheduleForDraw() {
        // The popup list is scheduled after the main list.
        drawableObjectList.scheduleForDraw();

        drawableScoreList.scheduleForDraw();
    }

    @Override
    public void preloadTextures() {
        // These are the textures allocate asks for by name. The "next" texture is allocated
        // separately inside allocate.
        ObjectRegistry.libraryPrimative.allocateTexture("icon_accuracy");
        ObjectRegistry.libraryPrimative.allocateTexture("icon_building");
        ObjectRegistry.libraryPrimative.allocateTexture("icon_tree");

        ObjectRegistry.libraryPrimative.allocateTexture("panel_score");
    }

    @Override
    public void allocate() {
        // The horizontal gap between an icon and its raw value, added to every column position.
        float scoreTab = 35.0f;

        float iconScale = 1.0f;
        // With high-quality textures, the icons and numbers are drawn at 0.8 scale instead of 1.0.
        if(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High)
        {
            iconScale = 0.8f;
        }

        panel = new UIObject();
        DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("panel_score");
        // The panel's X and Y scale both depend on texture quality, so the layout keeps its size
        // across texture sets.
        panel.imageScale.setBaseValueX(PixelEngineSettings.TEXTUREQUALITY==PixelEngineSettings.TextureQuality.High?0.90f:1.05f);
        panel.imageScale.setBaseValueY(PixelEngineSettings.TEXTUREQUALITY==PixelEngineSettings.TextureQuality.High?0.5823735f:0.75f);
        panel.setImage(image);
        // Every other element is placed relative to the panel or to the total, so moving the panel
        // moves the whole layout.
        panel.setPosition(0, 0);
        this.drawableObjectList.add(panel);

        score = new UIObject();
        DrawableNumber scoreNumber = new DrawableNumber();
        scoreNumber.setStyle(GameInfo.mWhiteNumberTextures);
        scoreNumber.setAlignment(DrawableNumber.AlignCenter);
        scoreNumber.setNumber(0);
        score.imageScale.setBaseValue(iconScale);
        score.setImage(scoreNumber);
        // The total sits near the top of the panel: the panel's top edge less 1.5 of the total's
        // half-heights.
        score.setPosition(panel.position.X, panel.position.Y + panel.getScaledHalfHeight() - score.getScaledHalfHeight()*1.5f);
        this.drawableObjectList.add(score);

        iconAccuracy = new UIObject();
        image = ObjectRegistry.libraryDrawableImage.getNewImage("icon_accuracy");
        iconAccuracy.imageScale.setBaseValue(iconScale);
        iconAccuracy.setImage(image);
        // The first row is 7 icon half-widths left of the total and one total height plus half an
        // icon below its centre. The later rows take their x-position from this icon.
        iconAccuracy.setPosition(score.position.X - iconAccuracy.getScaledHalfWidth()*7, score.position.Y - score.getScaledHalfHeight()*2 - iconAccuracy.getScaledHalfHeight());
        this.drawableObjectList.add(iconAccuracy);

        iconAccuracyScore = new UIObject();
        DrawableNumber accuracyScoreNumber = new DrawableNumber();
        accuracyScoreNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        accuracyScoreNumber.setAlignment(DrawableNumber.AlignLeft);
        accuracyScoreNumber.showPercent = true;
        accuracyScoreNumber.setNumber(0);
        iconAccuracyScore.imageScale.setBaseValue(iconScale);
        iconAccuracyScore.setImage(accuracyScoreNumber);
        // Raw values are placed at 1 icon half-width plus scoreTab to the right of their row's
        // icon.
        iconAccuracyScore.setPosition(iconAccuracy.position.X + iconAccuracy.getScaledHalfWidth() + scoreTab, iconAccuracy.position.Y);
        this.drawableObjectList.add(iconAccuracyScore);

        iconAccuracyMult = new UIObject();
        DrawableNumber accuracyMultNumber = new DrawableNumber();
        accuracyMultNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        accuracyMultNumber.setAlignment(DrawableNumber.AlignLeft);
        accuracyMultNumber.showMult = true;
        // A fixed label for the multiplier column; it is not used in the bonus calculation in
        // activate.
        accuracyMultNumber.setNumber(1000);
        iconAccuracyMult.imageScale.setBaseValue(iconScale);
        iconAccuracyMult.setImage(accuracyMultNumber);
        // The multiplier and bonus columns, at 5 and 10 half-widths, are measured from the
        // accuracy icon in every row, so the columns line up.
        iconAccuracyMult.setPosition(iconAccuracy.position.X + iconAccuracy.getScaledHalfWidth()*5 + scoreTab, iconAccuracy.position.Y);
        this.drawableObjectList.add(iconAccuracyMult);

        iconAccuracyFinal = new UIObject();
        DrawableNumber accuracyFinalNumber = new DrawableNumber();
        accuracyFinalNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        accuracyFinalNumber.setAlignment(DrawableNumber.AlignLeft);
        accuracyFinalNumber.showEquals = true;
        // A placeholder that activate overwrites with the real bonus before it is shown.
        accuracyFinalNumber.setNumber(1000);
        iconAccuracyFinal.imageScale.setBaseValue(iconScale);
        iconAccuracyFinal.setImage(accuracyFinalNumber);
        iconAccuracyFinal.setPosition(iconAccuracy.position.X + iconAccuracy.getScaledHalfWidth()*10 + scoreTab, iconAccuracy.position.Y);
        this.drawableObjectList.add(iconAccuracyFinal);

        iconBuilding = new UIObject();
        image = ObjectRegistry.libraryDrawableImage.getNewImage("icon_building");
        iconBuilding.imageScale.setBaseValue(iconScale);
        iconBuilding.setImage(image);
        // Rows are spaced 2.5 icon half-heights apart downward.
        iconBuilding.setPosition(iconAccuracy.position.X, iconAccuracy.position.Y - iconBuilding.getScaledHalfHeight()*2.5f);
        this.drawableObjectList.add(iconBuilding);

        iconBuildingScore = new UIObject();
        DrawableNumber buildingScoreNumber = new DrawableNumber();
        buildingScoreNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        buildingScoreNumber.setAlignment(DrawableNumber.AlignLeft);
        buildingScoreNumber.setNumber(0);
        iconBuildingScore.imageScale.setBaseValue(iconScale);
        iconBuildingScore.setImage(buildingScoreNumber);
        iconBuildingScore.setPosition(iconBuilding.position.X + iconBuilding.getScaledHalfWidth() + scoreTab, iconBuilding.position.Y);
        this.drawableObjectList.add(iconBuildingScore);

        iconBuildingMult = new UIObject();
        DrawableNumber buildingMultNumber = new DrawableNumber();
        buildingMultNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        buildingMultNumber.setAlignment(DrawableNumber.AlignLeft);
        buildingMultNumber.showMult = true;
        buildingMultNumber.setNumber(100);
        iconBuildingMult.imageScale.setBaseValue(iconScale);
        iconBuildingMult.setImage(buildingMultNumber);
        iconBuildingMult.setPosition(iconAccuracy.position.X + iconAccuracy.getScaledHalfWidth()*5 + scoreTab, iconBuilding.position.Y);
        this.drawableObjectList.add(iconBuildingMult);

        iconBuildingFinal = new UIObject();
        DrawableNumber buildingFinalNumber = new DrawableNumber();
        buildingFinalNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        buildingFinalNumber.setAlignment(DrawableNumber.AlignLeft);
        buildingFinalNumber.showEquals = true;
        // A placeholder like the accuracy bonus; activate replaces it with the city count
        // multiplied by 100.
        buildingFinalNumber.setNumber(1000);
        iconBuildingFinal.imageScale.setBaseValue(iconScale);
        iconBuildingFinal.setImage(buildingFinalNumber);
        iconBuildingFinal.setPosition(iconAccuracy.position.X + iconAccuracy.getScaledHalfWidth()*10 + scoreTab, iconBuilding.position.Y);
        this.drawableObjectList.add(iconBuildingFinal);

        iconTree = new UIObject();
        image = ObjectRegistry.libraryDrawableImage.getNewImage("icon_tree");
        iconTree.imageScale.setBaseValue(iconScale);
        iconTree.setImage(image);
        iconTree.setPosition(iconAccuracy.position.X, iconBuilding.position.Y - iconTree.getScaledHalfHeight()*2.5f);
        this.drawableObjectList.add(iconTree);

        iconTreeScore = new UIObject();
        DrawableNumber treeScoreNumber = new DrawableNumber();
        treeScoreNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        treeScoreNumber.setAlignment(DrawableNumber.AlignLeft);
        treeScoreNumber.setNumber(0);
        iconTreeScore.imageScale.setBaseValue(iconScale);
        iconTreeScore.setImage(treeScoreNumber);
        iconTreeScore.setPosition(iconTree.position.X + iconTree.getScaledHalfWidth() + scoreTab, iconTree.position.Y);
        this.drawableObjectList.add(iconTreeScore);

        iconTreeMult = new UIObject();
        DrawableNumber treeMultNumber = new DrawableNumber();
        treeMultNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        treeMultNumber.setAlignment(DrawableNumber.AlignLeft);
        treeMultNumber.showMult = true;
        treeMultNumber.setNumber(50);
        iconTreeMult.imageScale.setBaseValue(iconScale);
        iconTreeMult.setImage(treeMultNumber);
        iconTreeMult.setPosition(iconAccuracy.position.X + iconAccuracy.getScaledHalfWidth()*5 + scoreTab, iconTree.position.Y);
        this.drawableObjectList.add(iconTreeMult);

        iconTreeFinal = new UIObject();
        DrawableNumber treeFinalNumber = new DrawableNumber();
        treeFinalNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        treeFinalNumber.setAlignment(DrawableNumber.AlignLeft);
        treeFinalNumber.showEquals = true;
        // A placeholder; activate sets it to the forest count multiplied by 50.
        treeFinalNumber.setNumber(1000);
        iconTreeFinal.imageScale.setBaseValue(iconScale);
        iconTreeFinal.setImage(treeFinalNumber);
        iconTreeFinal.setPosition(iconAccuracy.position.X + iconAccuracy.getScaledHalfWidth()*10 + scoreTab, iconTree.position.Y);
        this.drawableObjectList.add(iconTreeFinal);

        next = new ButtonCallback();
        // Slots 0 to 2 share the one "next" image, so the button looks the same in those states.
        DrawableImage[] nextButton = new DrawableImage[4];
        nextButton[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("next"));
        nextButton[1] = nextButton[0];
        nextButton[2] = nextButton[1];
        next.imageScale.setBaseValue(0.75f);
        next.setButtonImageState(nextButton);
        next.setCallback(new ScreenActionCallback(this, 0));
        // Sits at the right edge of the view, half its width inside the edge, at mid height.
        next.setPosition(ObjectRegistry.contextParameters.viewWidthInGame/2.0f - next.getScaledHalfWidth(), 0);
        next.isPressable = false;
        next.color.color[3] = 0;
        this.drawableObjectList.add(next);
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void reset() {

    }
}
