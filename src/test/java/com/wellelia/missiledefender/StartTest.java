/*
 * Checks a cold start: within 30 s the game reaches the Menu state, and tapping Play must start
 * night one with the HUD showing within 5 s.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.Device;

import org.junit.Test;

public class StartTest extends GameTestBase {
    @Test
    public void reachesTheMenuAndPlayStartsNightOne() {
        device.start(30000);
        assertEquals(GameInfo.GameState.Menu, GameInfo.CurrentGameState);
        assertTrue(device.tapButton("Play"));
        assertTrue(device.waitFor(5000, () -> GameInfo.NightCount == 1 && Device.screens().contains(GameInfo.hudScreen)));
    }
}
