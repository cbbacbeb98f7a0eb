/*
 * Runs the game on the engine thread and prepares its resources in stages. The constructor creates
 * two 17-slot number-texture arrays in GameInfo and then calls GameInfo.init(). preload() reserves
 * object pools, registers texture names, requests sounds, and runs the SuperSpawner and GameInfo
 * preload steps. allocate() fills both arrays using the names registered in preload() and then
 * calls GameInfo.allocate(). update() passes each tick to GameLogic, while pause and resume keep
 * the sound system and GameInfo.CurrentGameState in step with the engine's own state.
 */
package com.wellelia.missiledefender;

import com.wellelia.missiledefender.AI.ActionMovUFO;
import com.wellelia.missiledefender.AI.CloudAI;
import com.wellelia.missiledefender.AI.MoveInLineAction;
import com.wellelia.missiledefender.Effects.ShowTrailEffect;
import com.wellelia.missiledefender.Effects.VibrateEffect;
import com.wellelia.missiledefender.Entity.BuildingEntity;
import com.wellelia.missiledefender.Entity.CloudEntity;
import com.wellelia.missiledefender.Entity.ExplosionEntity;
import com.wellelia.missiledefender.Entity.MissileEntity;
import com.wellelia.missiledefender.Entity.UFOEntity;
import com.wellelia.missiledefender.Events.EventPointTouch;
import com.wellelia.missiledefender.Events.EventReachedDestination;
import com.wellelia.missiledefender.Events.EventRecycleObject;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.AI.ActionMovToPosVelocity;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.ChangeJustColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.CircleCollision;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class MyEngineThread extends EngineThread {

    public MyEngineThread() {
        super();

        // A capacity of 17 matches exactly the number of add calls allocate() makes to each array,
        // so both arrays end up full. Adding another glyph there means raising both capacities.
        GameInfo.mWhiteNumberTextures = new TFixedSizeArray<>(17);
        GameInfo.mWhiteNumberTextures32 = new TFixedSizeArray<>(17);

        // init() runs after both arrays exist, although they stay empty until allocate().
        GameInfo.init();
    }

    /**
     * Order of steps: world preload, pools, primitive texture names, sounds, spawner, then
     * GameInfo's own textures.
     */
    public void preload() {

        // Preload world
        GameInfo.world.preload();
        
        // Allocate Pools
        ObjectRegistry.superPool.allocate("Game", UIObject.class, 50);
        // Together with the UIObject line above, each call reserves a fixed number of instances of
        // one class under the "Game" group. Most classes get 50; EnvironmentalEntity, FadeEffect
        // and ResizeGrowFloatEffect get 100. Any class the game takes from superPool needs its own
        // line here.
        ObjectRegistry.superPool.allocate("Game", EnvironmentalEntity.class, 100);
        ObjectRegistry.superPool.allocate("Game", MissileEntity.class, 50);
        ObjectRegistry.superPool.allocate("Game", ExplosionEntity.class, 50);
        ObjectRegistry.superPool.allocate("Game", ActionMovToPosVelocity.class, 50);
        ObjectRegistry.superPool.allocate("Game", ShowTrailEffect.class, 50);
        ObjectRegistry.superPool.allocate("Game", FadeEffect.class, 100);
        ObjectRegistry.superPool.allocate("Game", ResizeGrowFloatEffect.class, 100);
        ObjectRegistry.superPool.allocate("Game", EventReachedDestination.class, 50);
        ObjectRegistry.superPool.allocate("Game", EventRecycleObject.class, 50);
        ObjectRegistry.superPool.allocate("Game", EventPointTouch.class, 50);
        ObjectRegistry.superPool.allocate("Game", CircleCollision.class, 50);
        ObjectRegistry.superPool.allocate("Game", BuildingEntity.class, 50);
        ObjectRegistry.superPool.allocate("Game", DrawableNumber.class, 50);
        ObjectRegistry.superPool.allocate("Game", MoveInLineAction.class, 50);
        ObjectRegistry.superPool.allocate("Game", CloudEntity.class, 50);
        ObjectRegistry.superPool.allocate("Game", CloudAI.class, 50);
        ObjectRegistry.superPool.allocate("Game", BobbleScaleEffect.class, 50);
        ObjectRegistry.superPool.allocate("Game", ChangeJustColorEffect.class, 50);
        ObjectRegistry.superPool.allocate("Game", ChangeColorEffect.class, 50);
        ObjectRegistry.superPool.allocate("Game", UFOEntity.class, 50);
        ObjectRegistry.superPool.allocate("Game", ActionMovUFO.class, 50);
        ObjectRegistry.superPool.allocate("Game", VibrateEffect.class, 50);

        	
        // Primitive Textures
        ObjectRegistry.libraryPrimative.allocateTexture("missile", -1);
        // Each name is registered with -1 in the primitive texture library. The plain set and the
        // _32 set below each list 16 distinct names: ten digits plus plus, minus, comma, x, pct
        // and equal. allocate() later passes these same names without the -1.
        ObjectRegistry.libraryPrimative.allocateTexture("missile_nuke", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("explosion", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("target", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("flame", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_0", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_1", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_2", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_3", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_4", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_5", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_6", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_7", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_8", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_9", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_plus", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_minus", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_comma", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_x", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_pct", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_equal", -1);

        // Mirrors the plain set name for name, with a _32 suffix; these feed
        // mWhiteNumberTextures32.
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_0_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_1_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_2_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_3_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_4_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_5_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_6_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_7_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_8_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_9_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_plus_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_minus_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_comma_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_x_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_pct_32", -1);
        ObjectRegistry.libraryPrimative.allocateTexture("ui_white_equal_32", -1);


        // Preload the sounds
        ObjectRegistry.soundLibrary.getSound(R.raw.tree);
        // The returned sounds are discarded, so each call only asks the library for the resource.
        // R.raw.gunpump is the sound that MyEngine's purchase callback later plays through the
        // same soundLibrary.
        ObjectRegistry.soundLibrary.getSound(R.raw.click);
        ObjectRegistry.soundLibrary.getSound(R.raw.birds1);
        ObjectRegistry.soundLibrary.getSound(R.raw.birds2);
        ObjectRegistry.soundLibrary.getSound(R.raw.wind);
        ObjectRegistry.soundLibrary.getSound(R.raw.missile_empty);
        ObjectRegistry.soundLibrary.getSound(R.raw.missile_fire);
        ObjectRegistry.soundLibrary.getSound(R.raw.explosion1);
        ObjectRegistry.soundLibrary.getSound(R.raw.explosion2);
        ObjectRegistry.soundLibrary.getSound(R.raw.explosion3);
        ObjectRegistry.soundLibrary.getSound(R.raw.building);
        ObjectRegistry.soundLibrary.getSound(R.raw.crickets);
        ObjectRegistry.soundLibrary.getSound(R.raw.gunpump);
        ObjectRegistry.soundLibrary.getSound(R.raw.warning);
        ObjectRegistry.soundLibrary.getSound(R.raw.score);
        ObjectRegistry.soundLibrary.getSound(R.raw.score2);
        ObjectRegistry.soundLibrary.getSound(R.raw.applause);
        ObjectRegistry.soundLibrary.getSound(R.raw.woosh);
        ObjectRegistry.soundLibrary.getSound(R.raw.ufo_explosion);
        ObjectRegistry.soundLibrary.getSound(R.raw.ufo_hit);
        ObjectRegistry.soundLibrary.getSound(R.raw.ufo_enter);
        ObjectRegistry.soundLibrary.getSound(R.raw.nuke_explosion);
        ObjectRegistry.soundLibrary.getSound(R.raw.tone1);
        ObjectRegistry.soundLibrary.getSound(R.raw.tone2);
        ObjectRegistry.soundLibrary.getSound(R.raw.tone3);
        ObjectRegistry.soundLibrary.getSound(R.raw.tone4);

        // Allocate SuperSpawner
        SuperSpawner.allocate();

        // GameInfo's textures are preloaded last, after the spawner has been allocated.
        GameInfo.preloadTextures();
    }

    /**
     * The order of the add calls sets each glyph's index. Digit d lands at index d for d from 0 to
     * 9, the symbols follow from index 10, and equal is added last, at index 16.
     */
    public void allocate() {
        // The world is allocated before the number textures and before GameInfo.allocate().
        GameInfo.world.allocate();

        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_0"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_1"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_2"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_3"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_4"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_5"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_6"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_7"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_8"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_9"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_plus"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_minus"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_comma"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_x"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_pct"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_pct"));
        GameInfo.mWhiteNumberTextures.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_equal"));

        // Same sequence as the plain array, so a given index names the same glyph in both arrays.
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_0_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_1_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_2_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_3_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_4_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_5_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_6_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_7_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_8_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_9_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_plus_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_minus_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_comma_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_x_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_pct_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_pct_32"));
        GameInfo.mWhiteNumberTextures32.add(ObjectRegistry.libraryPrimative.allocateTexture("ui_white_equal_32"));

        // Runs only after both number arrays are full.
        GameInfo.allocate();
    }

    public void initialize() { 
        
    }

    /**
     * Each engine tick goes straight to GameLogic.update(); no other per-frame work happens in
     * this class.
     */
    public void update() {
        GameLogic.update();
    }

    /**
     * The engine's request to show a pause screen is answered by pausing directly, with no screen
     * of its own.
     */
    @Override
    public void showPauseScreenAndPause() {
        // Force game to pause
        pauseGame();
    }

    @Override
    public void pauseGame() {
        // The base engine pauses first, then the sound system, and only then is the state set to
        // Paused. resumeGame repeats the same three steps in the same order, ending in Play.
        super.pauseGame();
        ObjectRegistry.soundSystem.pause();
        GameInfo.CurrentGameState = GameInfo.GameState.Paused;
    }


    @Override
    public void resumeGame() {
        // CurrentGameState becomes Play after every resume, whatever state the game was in before
        // it paused.
        super.resumeGame();
        ObjectRegistry.soundSystem.resume();
        GameInfo.CurrentGameState = GameInfo.GameState.Play;
    }

    /**
     * Empty override with no super call, so nothing runs on reset.
     */
    @Override
    public void reset() {

    }

    /**
     * Empty override with no super call, so nothing runs on stop.
     */
    @Override
    public void stop() {

    }
}
