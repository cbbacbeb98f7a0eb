/*
 * Covers what follows a night: the tally, repairs, upgrades, the save made when the next night
 * starts, Continue, game over, the high score table kept at thirty rows, the Amazon local score
 * screen and quitting. The helpers build on each other (endNightOne, then toRepair, then
 * toUpgrades), each waiting for its screen, so every test that starts later still plays night one
 * through the UI. saved reads a SaveTable value by name, and earned gives the points that are not
 * premium.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.wellelia.missiledefender.UI.Highscore;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import device.Device;

import org.junit.Test;

public class BetweenNightsTest extends GameTestBase {
    /**
     * Casts the engine's registered database to MissileDatabase, so the game's own query methods
     * can be used.
     */
    private MissileDatabase db() {
        return (MissileDatabase) ObjectRegistry.gameDatabase;
    }

    private int saved(String name) {
        return db().getIntDataFromTable("SaveTable", "value", "name", name);
    }

    /**
     * For example, 10 total points with 7 premium gives 3 earned.
     */
    private static int earned() {
        return GameInfo.getTotalPoints() - GameInfo.getPremiumPoints();
    }

    /** Night one ends with the second city hit once; the tally shows. */
    private void endNightOne() {
        // endNight(1) hits the city at index 1 once, so it ends the night at 2 health instead of
        // its seeded 3.
        playNightOne();
        endNight(1);
        assertTrue(device.waitFor(15000, () -> Device.screens().contains(GameInfo.scoreScreen)));
        // The screen can appear while input is still blocked, so unblocking is awaited on its own
        // before any tap.
        assertTrue(device.waitFor(8000, () -> !InputSystem.isBlockInput()));
    }

    private void toRepair() {
        endNightOne();
        // The first tap adds up the tally (TotalScore becomes positive) and the second moves on to
        // the repair screen.
        device.tap(400, 240);
        assertTrue(device.waitFor(5000, () -> GameInfo.TotalScore > 0));
        device.tap(400, 240);
        assertTrue(device.waitFor(5000, () -> Device.screens().contains(GameInfo.repairScreen)));
    }

    private void tapRepairButton() {
        // Taps the first button whose label starts with "repair"; if there is none it throws an
        // AssertionError, so a missing button is never mistaken for a refused repair.
        for (Device.Button b : Device.buttons()) {
            if (b.label.startsWith("repair")) {
                device.tap(b.x, b.y);
                return;
            }
        }
        throw new AssertionError("no repair button");
    }

    private void toUpgrades() {
        toRepair();
        assertTrue(device.tapButton("Upgrades"));
        assertTrue(device.waitFor(3000, () -> Device.screens().contains(GameInfo.upgradeScreen)));
    }

    @Test
    public void theTallyAddsTheCityAndTreeBonusesAndGoesOnToRepair() {
        endNightOne();
        device.tap(400, 240);
        // 11 city health points x 100, 4 trees of 2 health x 50, no shots fired
        assertTrue(device.waitFor(5000, () -> GameInfo.TotalScore == 1100 + 400));
        // A second tap leaves the tally for the Repair state.
        device.tap(400, 240);
        assertTrue(device.waitFor(5000, () -> GameInfo.CurrentGameState == GameInfo.GameState.Repair));
    }

    @Test
    public void repairSpendsEarnedPointsBeforePremiumOnes() {
        toRepair();
        // The assertions below imply exactly these 3 earned points at the tap: they are spent
        // first and the rest of RepairCost comes from premium, so with a cost of 5 it would be 3
        // earned and 2 premium.
        GameInfo.addPoints(3);
        int premium = GameInfo.getPremiumPoints();
        tapRepairButton();
        // The city hit at the end of night one goes from 2 back to 3.
        assertEquals(3, GameInfo.world.cities[1].getCurrentHP());
        assertEquals(0, earned());
        assertEquals(premium - (GameInfo.RepairCost - 3), GameInfo.getPremiumPoints());
    }

    @Test
    public void repairWithTooFewPointsIsRefusedAndOffersTheShop() {
        toRepair();
        // Leaves exactly one point, too few for the repair.
        GameInfo.spendPoints(GameInfo.getTotalPoints() - 1);
        tapRepairButton();
        // Health stays at 2, and the refusal opens a dialog.
        assertEquals(2, GameInfo.world.cities[1].getCurrentHP());
        assertTrue(device.waitFor(5000, () -> Device.screens().contains(GameInfo.dialogScreen)));
    }

    @Test
    public void upgradesAreGatedByCostAndCities() {
        toUpgrades();
        int points = GameInfo.getTotalPoints();
        float blast = GameInfo.PlayerExplosionSizeEnd.getEffectValue();
        // Action 2 buys the power upgrade: 15 points are spent, the next level costs 15 + 25 = 40,
        // and the blast's end size grows.
        GameInfo.upgradeScreen.doScreenAction(2);
        assertEquals(1, GameInfo.UpgradePowerLevel);
        assertEquals(points - 15, GameInfo.getTotalPoints());
        assertEquals(15 + 25, GameInfo.UpgradePowerCost);
        assertTrue(GameInfo.PlayerExplosionSizeEnd.getEffectValue() > blast);

        // One city short of the speed upgrade's requirement, so action 5 is refused and the level
        // stays at 0.
        GameInfo.CurrentCities = GameInfo.UpgradeSpeedCityReq - 1;
        GameInfo.upgradeScreen.doScreenAction(5);
        assertEquals(0, GameInfo.UpgradeSpeedLevel);

        // With 16 cities the city count cannot be the reason for a refusal; total T minus (T -
        // cost + 1) leaves cost - 1 points, one short.
        GameInfo.CurrentCities = 16;
        GameInfo.spendPoints(GameInfo.getTotalPoints() - GameInfo.UpgradeRateCost + 1);
        GameInfo.upgradeScreen.doScreenAction(3);
        assertEquals(0, GameInfo.UpgradeRateLevel);
        // A refused upgrade leaves the points as they were.
        assertEquals(GameInfo.UpgradeRateCost - 1, GameInfo.getTotalPoints());
    }

    @Test
    public void theNextNightSavesAndContinueRestoresIt() {
        toUpgrades();
        // Power is bought before Play, so the save below must hold level 1.
        GameInfo.upgradeScreen.doScreenAction(2);
        float blast = GameInfo.PlayerExplosionSizeEnd.getEffectValue();
        int score = GameInfo.TotalScore;
        assertTrue(device.tapButton("Play"));
        assertEquals(2, GameInfo.NightCount);
        // Tapping Play saves at once: the save flag, night 2, the score, the power level and City2
        // at 2, the health of the city hit in night one.
        assertEquals(1, saved("GameSaved"));
        assertEquals(2, saved("Night"));
        assertEquals(score, saved("Score"));
        assertEquals(1, saved("Power"));
        assertEquals(2, saved("City2"));

        assertTrue(device.waitFor(10000, () -> GameInfo.CurrentGameState == GameInfo.GameState.Play));
        // The tap at 40,40 is the pause button; the pause screen then offers Menu.
        device.tap(40, 40);
        assertTrue(device.tapButton("Menu"));
        assertTrue(device.waitFor(5000, () -> Device.screens().contains(GameInfo.menuScreen)
                && !Device.screens().contains(GameInfo.whiteScreen)));
        // The score reads 0 at the menu, so the match after Continue can only come from the save.
        assertEquals(0, GameInfo.TotalScore);
        assertTrue(device.tapButton("Continue"));
        assertEquals(2, GameInfo.NightCount);
        assertEquals(score, GameInfo.TotalScore);
        assertEquals(1, GameInfo.UpgradePowerLevel);
        assertEquals(blast, GameInfo.PlayerExplosionSizeEnd.getEffectValue(), 0.0001f);
        // The city hit in night one comes back at 2 health, not at its seeded 3.
        assertEquals(2, GameInfo.world.cities[1].getCurrentHP());
        assertTrue(Device.screens().contains(GameInfo.hudScreen));
    }

    @Test
    public void aSaveRestoresEveryValue() {
        playNightOne();
        // With the engine frozen, no frame changes a value between the save and the load.
        freeze();
        GameInfo.upgradeScreen.doSpeedUpgrade(1);
        GameInfo.upgradeScreen.doRateUpgrade(2);
        GameInfo.upgradeScreen.doDurationUpgrade(3);
        GameInfo.upgradeScreen.doPowerUpgrade(4);
        GameInfo.TotalScore = 4321;
        GameInfo.addPoints(7);
        // One city is set to 0 health, so a destroyed city must also survive the round trip.
        int[] health = {1, 0, 2, 3, 1};
        for (int i = 0; i < 5; i++) {
            GameInfo.world.cities[i].setWorkingHP(health[i]);
        }
        // saveGame takes the night number to store; loading sets NightCount to 6.
        GameLogic.saveGame(6);
        GameLogic.loadGame();
        assertEquals(1, GameInfo.UpgradeSpeedLevel);
        assertEquals(2, GameInfo.UpgradeRateLevel);
        assertEquals(3, GameInfo.UpgradeTimeLevel);
        assertEquals(4, GameInfo.UpgradePowerLevel);
        assertEquals(4321, GameInfo.TotalScore);
        assertEquals(7, earned());
        assertEquals(6, GameInfo.NightCount);
        for (int i = 0; i < 5; i++) {
            assertEquals(health[i], GameInfo.world.cities[i].getCurrentHP());
        }
    }

    @Test
    public void gameOverKeepsTheScoreClearsTheSaveAndGoesBackToTheMenu() {
        playNightOne();
        freeze();
        // A save is made first, so the test can show that game over clears it.
        GameLogic.saveGame(1);
        GameInfo.TotalScore = 1234;
        // Game over is shown while the engine is frozen and play resumes only after the score is
        // recorded; one row with 1234 is expected.
        GameInfo.showGameOver();
        unfreeze();
        assertEquals(1, db().getNumOfScores());
        assertEquals(1234, db().getTopScores().get(0).score);
        assertEquals(0, saved("GameSaved"));
        // Taps are repeated until the menu shows, since it is not known how many taps the game
        // over screens need.
        assertTrue(device.waitFor(15000, () -> {
            device.tap(400, 240);
            return Device.screens().contains(GameInfo.menuScreen);
        }));
        // With the save cleared, the menu offers no Continue.
        assertFalse(Device.texts(GameInfo.menuScreen).contains("Continue"));
    }

    @Test
    public void theBestThirtyAreKeptAndTheLowestDropped() {
        playNightOne();
        freeze();
        // Thirty rows scoring 100 to 3000 fill the table.
        for (int i = 1; i <= 30; i++) {
            ContentValues row = new ContentValues();
            row.put("name", "Anonymous");
            row.put("nightCount", 1);
            row.put("score", i * 100);
            row.put("scoreHash", "");
            db().insertIntoTable("ScoreTable", row);
        }
        // 50 is below the lowest kept score of 100, so it is left out and the table stays at 30
        // rows.
        GameInfo.TotalScore = 50;
        GameInfo.gameOverScreen.activate();
        assertEquals(30, db().getNumOfScores());
        assertEquals(100, db().getMinScore());

        // 150 beats the lowest score, so 100 is dropped and 150 becomes the new lowest, as the
        // last of 30 rows.
        GameInfo.TotalScore = 150;
        GameInfo.gameOverScreen.activate();
        assertEquals(30, db().getNumOfScores());
        assertEquals(150, db().getMinScore());
        TFixedSizeArray<Highscore> top = db().getTopScores();
        assertEquals(3000, top.get(0).score);
        assertEquals(150, top.get(29).score);
    }

    @Test
    public void theAmazonBuildShowsTheLocalHighScores() {
        startAtMenu();
        ContentValues row = new ContentValues();
        row.put("name", "Anonymous");
        row.put("nightCount", 3);
        row.put("score", 2500);
        row.put("scoreHash", "");
        db().insertIntoTable("ScoreTable", row);
        // The platform is switched after the menu is up, so only the Score button's handling sees
        // the Amazon build.
        PixelEngineSettings.Platform = PixelEngineSettings.PlatformType.amazon;
        assertTrue(device.tapButton("Score"));
        assertTrue(device.waitFor(3000, () -> Device.screens().contains(GameInfo.highScoreScreen)));
        // The screen's text shows the single row as rank 1 with its score and night.
        assertTrue(Device.texts(GameInfo.highScoreScreen).contains("rank 1, score 2500, night 3"));
        device.back();
        assertTrue(device.waitFor(5000, () -> Device.screens().contains(GameInfo.menuScreen)));
    }

    @Test
    public void quitAsksFirstThenEndsTheGameKeepingTheSettings() {
        startAtMenu();
        // Back at the menu opens the quit dialog; NO closes it and leaves the game running.
        device.back();
        assertTrue(Device.texts(GameInfo.dialogScreen).contains("Would you like to quit?"));
        assertTrue(device.tapButton("NO"));
        assertFalse(Device.screens().contains(GameInfo.dialogScreen));
        // Vibration is turned off before quitting, so the stored "0" shows that settings are
        // written when the game ends.
        ObjectRegistry.vibrationSystem.setVibration(false);
        device.back();
        assertTrue(device.tapButton("QUIT"));
        assertTrue(device.ended());
        assertEquals("0", db().getStringDataFromTable("GameSetting", "value", "uniqueKey", "vibrate"));
    }
}
