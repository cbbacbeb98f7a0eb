/*
 * Exercises MissileDatabase on Robolectric's application context without starting the game: the
 * rows seeded at creation, an upgrade from a version-4 file that has no GameSetting table, and the
 * score table queries. Each test gets a new instance from the field initializer, built with
 * database version 5.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.wellelia.missiledefender.UI.Highscore;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MissileDatabaseTest {
    private final MissileDatabase db = new MissileDatabase(RuntimeEnvironment.getApplication(), 5);

    private void addScore(int score, int night) {
        ContentValues map = new ContentValues();
        map.put("name", "Anonymous");
        map.put("nightCount", night);
        map.put("score", score);
        map.put("scoreHash", score + "k#N5f^%");
        db.insertIntoTable("ScoreTable", map);
    }

    @Test
    public void isSeededOnCreation() {
        // The Integer results are cast to int, so assertEquals compares numbers and not an Integer
        // against an int.
        assertEquals(0, (int) db.getIntDataFromTable("SaveTable", "value", "name", "GameSaved"));
        assertEquals(0, (int) db.getIntDataFromTable("SaveTable", "value", "name", "numOfPlay"));
        assertEquals(3, (int) db.getIntDataFromTable("SaveTable", "value", "name", "City2"));
        assertEquals("1", db.getStringDataFromTable("GameSetting", "value", "uniqueKey", "vibrate"));
        assertEquals("0", db.getStringDataFromTable("GameSetting", "value", "uniqueKey", "promoPrivate"));
        assertEquals(0, db.getNumOfScores());
        // An empty score table gives 0 as its lowest score.
        assertEquals(0, db.getMinScore());
    }

    @Test
    public void anUpgradeFromADatabaseWithoutSettingsSeedsThem() {
        // The instance is closed before the same "GameData" file is opened directly and changed.
        db.close();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("GameData").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Dropping GameSetting and setting the file to version 4 makes the next instance upgrade
        // from 4 to 5, and that upgrade is expected to create and seed the settings again.
        old.execSQL("DROP TABLE GameSetting");
        old.setVersion(4);
        old.close();
        MissileDatabase upgraded = new MissileDatabase(RuntimeEnvironment.getApplication(), 5);
        assertEquals("1", upgraded.getStringDataFromTable("GameSetting", "value", "uniqueKey", "vibrate"));
    }

    @Test
    public void keepsTheHighScoreTable() {
        addScore(500, 2);
        addScore(100, 1);
        addScore(900, 4);
        assertEquals(3, db.getNumOfScores());
        assertEquals(100, db.getMinScore());

        // Deletes the 100 row, so 500 becomes the lowest.
        db.deleteMinValue();
        assertEquals(2, db.getNumOfScores());
        assertEquals(500, db.getMinScore());

        // The top scores come highest first, with ranks counted from 1 and the night stored beside
        // each score.
        TFixedSizeArray<Highscore> top = db.getTopScores();
        assertEquals(2, top.getCount());
        assertEquals(900, top.get(0).score);
        assertEquals(4, top.get(0).nightCount);
        assertEquals(1, top.get(0).rank);
        assertEquals(500, top.get(1).score);
        assertEquals(2, top.get(1).rank);
    }
}
