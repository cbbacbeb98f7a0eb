package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void reachesMenu() throws Exception {
        Robolectric.buildActivity(MissileActivity.class).setup();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && GameInfo.CurrentGameState != GameInfo.GameState.Menu) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(GameInfo.GameState.Menu, GameInfo.CurrentGameState);
    }
}
