/*
 * Checks the Google Play Games and Amazon GameCircle paths. Global.gamesClient stands for the
 * signed-in state through setConnected, and its actions show up as "GamesClient" log lines that
 * logged searches. While signed out, the Score and Achievements buttons show a sign-in alert; once
 * signed in, they start leaderboard and achievement intents, and unlocks and score submissions
 * happen only then.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;

import device.Device;

import org.junit.Test;

public class LeaderboardsTest extends GameTestBase {
    @Test
    public void scoreAsksANewPlayerToSignInAndOpensTheLeaderboardForASignedInOne() {
        startAtMenu();
        assertTrue(device.tapButton("Score"));
        // alertText joins the texts of the latest AlertDialog's views, or gives an empty string
        // when there is none.
        assertTrue(alertText().contains("Sign in to Google Play Games"));
        Global.gamesClient.setConnected(true);
        assertTrue(device.tapButton("Score"));
        assertTrue(device.intents.toString().contains("VIEW_LEADERBOARD"));
    }

    @Test
    public void achievementsAskToSignInAndOpenForASignedInPlayer() {
        startAtMenu();
        assertTrue(device.tapButton("Achievements"));
        assertTrue(alertText().contains("Sign in to Google Play Games"));
        Global.gamesClient.setConnected(true);
        assertTrue(device.tapButton("Achievements"));
        assertTrue(device.intents.toString().contains("VIEW_ACHIEVEMENTS"));
    }

    @Test
    public void aReachedThresholdUnlocksOnlyForASignedInPlayer() {
        playNightOne();
        // Freezing stops the engine from running its own achievement checks between the calls
        // below.
        freeze();
        // Both values are set while signed out, so neither call may log an unlock.
        GameInfo.achieve_alien_defender = 74;
        GameInfo.checkAchievements();
        GameInfo.achieve_alien_defender = 75;
        GameInfo.checkAchievements();
        assertFalse(logged("GamesClient", "unlock achieve_alien_defender"));
        Global.gamesClient.setConnected(true);
        // Once connected, a new check at 75 logs the unlock, and only for this achievement.
        GameInfo.checkAchievements();
        assertTrue(logged("GamesClient", "unlock achieve_alien_defender"));
        assertFalse(logged("GamesClient", "unlock achieve_interceptor"));
    }

    @Test
    public void gameOverSubmitsTheScoreOnlyForASignedInPlayer() {
        playNightOne();
        freeze();
        GameInfo.TotalScore = 800;
        GameInfo.showGameOver();
        // No log line containing "score" at all is allowed while signed out.
        assertFalse(logged("GamesClient", "score"));
        Global.gamesClient.setConnected(true);
        GameInfo.TotalScore = 900;
        GameInfo.showGameOver();
        // The submission names the score and the leaderboard it goes to.
        assertTrue(logged("GamesClient", "score 900 to missiledefender_leaderboard"));
    }

    @Test
    public void theAmazonBuildSetsUpGameCircleAtTheMenuAndSurvivesItsLeaderboards() {
        // launch is used instead of start, and the platform is switched right after it, so the
        // Amazon client is set up at the menu rather than the Google one.
        device.launch();
        PixelEngineSettings.Platform = PixelEngineSettings.PlatformType.amazon;
        assertTrue(device.waitFor(30000, () -> GameInfo.agsGameClient != null));
        assertTrue(device.waitFor(5000, () -> Device.screens().contains(GameInfo.menuScreen)));
        assertTrue(device.tapButton("Leader"));
        // The Leader button only logs that there is no overlay, and the game carries on to Play.
        assertTrue(logged("GameCircle", "no leaderboards overlay"));
        assertTrue(device.tapButton("Play"));
        assertTrue(device.waitFor(10000, () -> GameInfo.tutorialScreen.isActive()));
        freeze();
        GameInfo.TotalScore = 700;
        GameInfo.showGameOver();
        assertEquals(GameInfo.GameState.GameOver, GameInfo.CurrentGameState);
        // The score is still recorded locally; being the only row, it is also the lowest.
        assertEquals(700, ((MissileDatabase) ObjectRegistry.gameDatabase).getMinScore());
    }
}
