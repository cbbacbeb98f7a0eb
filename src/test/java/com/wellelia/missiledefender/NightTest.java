/*
 * Plays night one and checks what happens in it: firing, scoring interceptions, nukes, UFOs, hits
 * on cities and trees, multi-touch release, the end-of-night stamp, pausing and the sound and
 * vibration settings. Many tests freeze the engine thread and then call entity methods such as
 * collidedBy and explodeNuke directly, so no frame moves objects between a call and its assertion.
 * Objects come from ObjectRegistry.superPool, and movements are read from Device.movingObjects
 * descriptions.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.wellelia.missiledefender.Entity.BuildingEntity;
import com.wellelia.missiledefender.Entity.ExplosionEntity;
import com.wellelia.missiledefender.Entity.MissileEntity;
import com.wellelia.missiledefender.Entity.UFOEntity;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.Input.TouchInput;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Sound.SoundSystemSoundPool;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import device.Device;

import org.junit.Test;

public class NightTest extends GameTestBase {
    private static boolean has(String kind) {
        // Matches by prefix, since a description also holds coordinates, as in "explosion at 400
        // 200".
        for (String o : Device.movingObjects()) {
            if (o.startsWith(kind)) {
                return true;
            }
        }
        return false;
    }

    private static int cityHealth(int i) {
        return GameInfo.world.cities[i].getCurrentHP();
    }

    private static MissileEntity enemy(boolean nuke) {
        // The pooled missile is marked as an enemy, and as a nuke when asked, before it is used.
        MissileEntity m = (MissileEntity) ObjectRegistry.superPool.get(MissileEntity.class);
        m.isEnemy = true;
        m.isNuke = nuke;
        return m;
    }

    private static ExplosionEntity blast() {
        ExplosionEntity e = (ExplosionEntity) ObjectRegistry.superPool.get(ExplosionEntity.class);
        // incrementID gives each explosion a new id, even when the pool hands back the same
        // object; the UFO test relies on a repeat hit from one explosion counting only once.
        e.incrementID();
        return e;
    }

    private static long vibrated() {
        Vibrator v = (Vibrator) ObjectRegistry.context.getSystemService(Context.VIBRATOR_SERVICE);
        // Robolectric's vibrator shadow reports the length of the last vibration.
        return shadowOf(v).getMilliseconds();
    }

    @Test
    public void playStartsNightOneAndCountsTheGame() {
        startAtMenu();
        assertTrue(device.tapButton("Play"));
        assertEquals(1, GameInfo.NightCount);
        assertTrue(Device.screens().contains(GameInfo.hudScreen));
        assertTrue(device.waitFor(10000, () -> GameInfo.tutorialScreen.isActive()));
        assertEquals(1, (int) ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value", "name", "numOfPlay"));
    }

    @Test
    public void theTutorialShowsAllOnATapAndClosesOnTheNext() {
        startAtMenu();
        device.tapButton("Play");
        assertTrue(device.waitFor(10000, () -> GameInfo.tutorialScreen.isActive()));
        assertEquals(GameInfo.GameState.Paused, GameInfo.CurrentGameState);
        device.tap(400, 240);
        assertTrue(GameInfo.tutorialScreen.isActive());
        device.tap(400, 240);
        assertFalse(GameInfo.tutorialScreen.isActive());
        assertEquals(GameInfo.GameState.Play, GameInfo.CurrentGameState);
    }

    @Test
    public void aTapFiresAMissileThatBurstsThere() {
        playNightOne();
        int before = Device.missiles();
        device.tap(400, 200);
        // One tap spends one missile.
        assertEquals(before - 1, Device.missiles());
        assertTrue(has("my missile"));
        // The player's missile bursts at the tapped point.
        assertTrue(device.waitFor(3000, () -> Device.movingObjects().contains("explosion at 400 200")));
    }

    @Test
    public void withNoMissilesLeftATapFiresNothing() throws Exception {
        playNightOne();
        set(GameInfo.hudScreen, "playerMissileCount", 0);
        device.tap(400, 200);
        assertFalse(has("my missile"));
        assertEquals(0, Device.missiles());
        SoundSystemSoundPool sounds = (SoundSystemSoundPool) ObjectRegistry.soundSystem;
        // The empty-magazine sound is checked through the shadow of the SoundPool held in the
        // sound system's field.
        assertTrue(shadowOf((SoundPool) get(sounds, "mSoundPool")).wasResourcePlayed(R.raw.missile_empty));
    }

    @Test
    public void interceptionsScoreByTheChainAndEarnRepairPoints() {
        playNightOne();
        freeze();
        int points = GameInfo.getTotalPoints();
        ExplosionEntity explosion = blast();
        // Two kills by the same explosion form a chain: the first scores 200, the second 400, 600
        // in all, and each earns one repair point.
        enemy(false).collidedBy(explosion, (byte) 0);
        assertEquals(200, GameInfo.TotalScore);
        enemy(false).collidedBy(explosion, (byte) 0);
        assertEquals(200 + 400, GameInfo.TotalScore);
        assertEquals(points + 2, GameInfo.getTotalPoints());

        // A nuke caught by a new blast scores 500 and 2 repair points, giving 1100 and points + 4.
        enemy(true).collidedBy(blast(), (byte) 0);
        assertEquals(600 + 500, GameInfo.TotalScore);
        assertEquals(points + 4, GameInfo.getTotalPoints());
    }

    @Test
    public void aLandedNukeHitsEveryCityAndTree() {
        playNightOne();
        freeze();
        int cities = GameInfo.CurrentCities;
        int forest = GameInfo.CurrentForest;
        // A landed nuke takes all 5 cities and 4 trees: the city at index 0 drops to 1 health and
        // the one at index 1 to 2, with a 300 ms vibration and the flash screen.
        enemy(true).explodeNuke();
        assertEquals(cities - 5, GameInfo.CurrentCities);
        assertEquals(forest - 4, GameInfo.CurrentForest);
        assertEquals(1, cityHealth(0));
        assertEquals(2, cityHealth(1));
        assertTrue(Device.screens().contains(GameInfo.flashScreen));
        assertEquals(300, vibrated());
    }

    @Test
    public void aUfoFallsToThreeDifferentBlasts() {
        playNightOne();
        freeze();
        UFOEntity ufo = (UFOEntity) ObjectRegistry.superPool.get(UFOEntity.class);
        ObjectRegistry.entityManager.add(ufo);
        int points = GameInfo.getTotalPoints();
        ExplosionEntity first = blast();
        ufo.collidedBy(first, (byte) 0);
        ufo.collidedBy(first, (byte) 0);
        // Two hits from the same explosion cost only one health point, so 2 are left.
        assertEquals(2, ufo.hp);
        ufo.collidedBy(blast(), (byte) 0);
        // The second different blast leaves the UFO alive and the score still at 0.
        assertEquals(0, GameInfo.TotalScore);
        ufo.collidedBy(blast(), (byte) 0);
        // The third different blast destroys it, for 1000 points and 3 repair points.
        assertEquals(1000, GameInfo.TotalScore);
        assertEquals(points + 3, GameInfo.getTotalPoints());
    }

    @Test
    public void hitCitiesLoseHealthAndTheLastOneEndsTheGame() {
        playNightOne();
        freeze();
        BuildingEntity city = GameInfo.world.cities[0];
        // A hit takes 1 health, from 2 to 1, and vibrates for 200 ms.
        city.collidedBy(enemy(false), (byte) 0);
        assertEquals(1, cityHealth(0));
        assertEquals(200, vibrated());
        city.collidedBy(enemy(false), (byte) 0);
        // The extra hit on a city already at 0 leaves it at 0.
        city.collidedBy(enemy(false), (byte) 0);
        assertEquals(0, cityHealth(0));
        // Each city is hit until its health is 0, which brings the city count to 0.
        for (BuildingEntity c : GameInfo.world.cities) {
            while (c.getCurrentHP() > 0) {
                c.collidedBy(enemy(false), (byte) 0);
            }
        }
        assertEquals(0, GameInfo.CurrentCities);
        // Game over comes only after the engine runs again.
        unfreeze();
        assertTrue(device.waitFor(5000, () -> GameInfo.CurrentGameState == GameInfo.GameState.GameOver));
    }

    @Test
    public void aMissileIsSpentOnTheFirstBuildingItHits() {
        playNightOne();
        freeze();
        BuildingEntity city = GameInfo.world.cities[0];
        BuildingEntity next = GameInfo.world.cities[1];
        // Stacking the second city on the first lets one missile touch both.
        next.setPosition(city.position.X, city.position.Y);
        int health = city.getCurrentHP() + next.getCurrentHP();
        // The missile starts at the city and aims 100 above it, so one update of the entity
        // manager finds the collisions; total health dropping by 1 shows that the missile is spent
        // on the first building.
        SuperSpawner.enemyMissileSpawner.spawnMissile(city.position.X, city.position.Y, city.position.X, city.position.Y - 100, ObjectRegistry.entityManager);
        ObjectRegistry.entityManager.update();
        assertEquals(health - 1, city.getCurrentHP() + next.getCurrentHP());
    }

    /**
     * Builds a MotionEvent for the given pointer ids, each at x = 100 + 100 * id and y = 200, and
     * sends it straight to the input system.
     */
    private static void touch(int action, int... ids) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + 100 * ids[i];
            coords[i].y = 200;
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, ids.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        ObjectRegistry.inputSystem.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aFingerLiftedWhileAnotherStaysLetsGo() throws Exception {
        playNightOne();
        freeze();
        int shift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 0);
        // The pointer index is shifted into the action's bits, so the second and third fingers go
        // down at indexes 1 and 2.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << shift), 0, 1);
        touch(MotionEvent.ACTION_POINTER_DOWN | (2 << shift), 0, 1, 2);
        // Without index bits, POINTER_UP lifts index 0: first id 0, then id 1 out of the remaining
        // ids 1 and 2.
        touch(MotionEvent.ACTION_POINTER_UP, 0, 1, 2);
        touch(MotionEvent.ACTION_POINTER_UP, 1, 2);
        int down = 0;
        // The pointers array is read by reflection, and no pointer may be left down.
        for (Object t : ((TFixedSizeArray<?>) get(ObjectRegistry.inputSystem, "pointers")).getArray()) {
            down += ((TouchInput) t).isDown ? 1 : 0;
        }
        assertEquals(0, down);
    }

    @Test
    public void aHitTreeBurns() {
        playNightOne();
        freeze();
        int forest = GameInfo.CurrentForest;
        GameInfo.world.forest[0].collidedBy(enemy(false), (byte) 0);
        assertEquals(forest - 1, GameInfo.CurrentForest);
        // GameLogic.treesHit counts the trees hit this night.
        assertEquals(1, GameLogic.treesHit);
    }

    @Test
    public void aCleanNightEndsWithThePerfectDayStampThenTheTally() {
        playNightOne();
        // With no city hit, the perfect-day stamp is expected before the Score state and the
        // tally.
        endNight(-1);
        assertTrue(device.waitFor(10000, () -> GameInfo.stampScreen.isActive()));
        assertTrue(device.waitFor(15000, () -> GameInfo.CurrentGameState == GameInfo.GameState.Score));
        assertTrue(device.waitFor(5000, () -> Device.screens().contains(GameInfo.scoreScreen)));
    }

    @Test
    public void aNightWithACityHitEndsWithoutTheStamp() {
        playNightOne();
        // A hit on the city at index 2 spoils the night, so the Score state comes without the
        // stamp.
        endNight(2);
        assertTrue(device.waitFor(10000, () -> GameInfo.CurrentGameState == GameInfo.GameState.Score));
        assertFalse(GameInfo.stampScreen.isActive());
    }

    @Test
    public void thePauseButtonPausesWithoutFiringAndTheMenuButtonLeaves() {
        playNightOne();
        int missiles = Device.missiles();
        // The tap at 40,40 hits the pause button: it pauses and fires no missile.
        device.tap(40, 40);
        assertEquals(GameInfo.GameState.Paused, GameInfo.CurrentGameState);
        assertEquals(missiles, Device.missiles());
        assertFalse(has("my missile"));
        assertTrue(device.tapButton("Continue"));
        assertEquals(GameInfo.GameState.Play, GameInfo.CurrentGameState);
        // Back during play pauses as well, and Menu then returns to the menu state.
        device.back();
        assertEquals(GameInfo.GameState.Paused, GameInfo.CurrentGameState);
        assertTrue(device.tapButton("Menu"));
        assertTrue(device.waitFor(5000, () -> GameInfo.CurrentGameState == GameInfo.GameState.Menu
                && Device.screens().contains(GameInfo.menuScreen)));
    }

    @Test
    public void theSystemPausingTheActivityPausesTheNight() {
        playNightOne();
        // An activity pause and resume leave the night paused until Continue is tapped.
        device.pause();
        device.resume();
        assertEquals(GameInfo.GameState.Paused, GameInfo.CurrentGameState);
        assertTrue(device.tapButton("Continue"));
        assertEquals(GameInfo.GameState.Play, GameInfo.CurrentGameState);
    }

    @Test
    public void soundAndVibrationSettingsFlipAndHold() {
        playNightOne();
        device.tap(40, 40);
        // Tapping the labels turns sound and vibration off.
        assertTrue(device.tapButton("Sound On"));
        assertTrue(device.tapButton("Vibrate On"));
        assertFalse(PixelEngineSettings.isSoundOn);
        assertFalse(ObjectRegistry.vibrationSystem.isVibrationEnable());
        assertTrue(device.tapButton("Menu"));
        assertTrue(device.waitFor(5000, () -> Device.screens().contains(GameInfo.menuScreen)));
        // Sound is kept in preferences and vibration in the database's GameSetting table.
        assertFalse(PixelHelper.getPrefBoolean("isSoundOn", true));
        assertEquals("0", ObjectRegistry.gameDatabase.getStringDataFromTable("GameSetting", "value", "uniqueKey", "vibrate"));

        device.stop();
        // A new Device starts the game again, and both settings must still be off.
        device = new Device();
        startAtMenu();
        assertFalse(PixelEngineSettings.isSoundOn);
        assertFalse(ObjectRegistry.vibrationSystem.isVibrationEnable());
    }
}
