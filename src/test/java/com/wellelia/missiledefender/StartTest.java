package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Device device = new Device();

    @After
    public void close() {
        device.stop();
    }

    @Test
    public void reachesTheMenuAndPlayStartsNightOne() {
        device.start(30000);
        assertEquals(GameInfo.GameState.Menu, GameInfo.CurrentGameState);
        assertTrue(device.tapButton("Play"));
        assertTrue(device.waitFor(5000, () -> GameInfo.NightCount == 1 && Device.screens().contains(GameInfo.hudScreen)));
    }
}
