package com.wellelia.missiledefender;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.wellelia.missiledefender.Entity.MyEntityManager;
import com.wellelia.pixelengine.EngineThread;
import com.wellelia.pixelengine.ObjectRegistry;

import device.Device;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the game through MissileActivity as the device runner does, and closes it after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * JUnit makes a new test instance per test, so each test gets its own Device.
     */
    protected Device device = new Device();

    @After
    public void close() {
        device.stop();
    }

    protected void startAtMenu() {
        device.start(30000);
        assertTrue(Device.screens().contains(GameInfo.menuScreen));
    }

    /** Menu, Play, the first night's tutorial closed: the night is on. */
    protected void playNightOne() {
        startAtMenu();
        assertTrue(device.tapButton("Play"));
        assertTrue(device.waitFor(10000, () -> GameInfo.tutorialScreen.isActive()));
        // The first tap shows the whole tutorial and the second closes it.
        device.tap(400, 240);
        device.tap(400, 240);
        assertTrue(device.waitFor(3000, () -> GameInfo.CurrentGameState == GameInfo.GameState.Play));
    }

    /** Stops the engine thread's frames, so that the test alone moves the game's objects. */
    protected void freeze() {
        // ReadyWait stops the frames. The short wait lets the state change take hold before the
        // test acts.
        ObjectRegistry.engineThread.mEngineState = EngineThread.EngineState.ReadyWait;
        device.waitMs(150);
    }

    protected void unfreeze() {
        ObjectRegistry.engineThread.mEngineState = EngineThread.EngineState.ReadyRunning;
    }

    /** Ends the night: no more enemies to come and the sky cleared, with the given city hit once (or none, -1). */
    protected void endNight(int cityHit) {
        freeze();
        MyEntityManager em = (MyEntityManager) ObjectRegistry.entityManager;
        // Emptying the enemy lists means nothing else can hit the cities.
        em.enemyMissiles.recycle();
        em.ufoList.recycle();
        if (cityHit >= 0) {
            // A hit with no collider takes one health from that city.
            GameInfo.world.cities[cityHit].collidedBy(null, (byte) 0);
        }
        // Meeting the quota means no more enemies will come.
        GameInfo.EnemyMissilesShot = GameInfo.EnemyMissilesQuota;
        // The engine must run again to notice that the night is over.
        unfreeze();
    }

    protected static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static String alertText() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "" when no dialog was shown, so contains() checks fail instead of throwing.
        return alert == null ? "" : String.join(" ", Device.viewTexts(alert.getWindow().getDecorView()));
    }

    protected static Object get(Object o, String name) throws Exception {
        return field(o, name).get(o);
    }

    protected static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    /**
     * Walks up the superclasses, since getDeclaredField sees only a class's own fields.
     * setAccessible opens private ones.
     */
    private static Field field(Object o, String name) throws NoSuchFieldException {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
