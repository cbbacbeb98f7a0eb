/*
 * Keeps the game's SQLite data on top of GameDatabase. Table creation, deletion and the first rows
 * run SQL kept in string resources. The score methods let callers count, find the lowest score,
 * delete the lowest row and read back up to MAX_SCORES rows, best first.
 */
package com.wellelia.missiledefender;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellelia.missiledefender.UI.Highscore;
import com.wellelia.pixelengine.Database.GameDatabase;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class MissileDatabase extends GameDatabase
{
	/**
	 * Caps the rows getTopScores reads and sizes its TFixedSizeArray, so the LIMIT keeps the array
	 * from overflowing.
	 */
	public static final int MAX_SCORES = 30;

	public MissileDatabase(Context context, int databaseVersion)
	{
		super(context, databaseVersion);
	}

	@Override
	protected void onCreateTable(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.CreateGameDatabase, db);
	}

	@Override
	protected void onDeleteTables(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.DeleteGameDatabase, db);
	}

	@Override
	protected void initializeTables(SQLiteDatabase db)
	{
		executeSQLFromXML(R.string.InitializeSaveData, db);
		executeSQLFromXML(R.string.InitializeScoreData, db);
		executeSQLFromXML(R.string.InitializeSettingData, db);
		executeSQLFromXML(R.string.InitializeSuperPoolData, db);
	}

	@Override
	protected void preUpgradeReset(SQLiteDatabase db, int oldVersion)
	{
	}

	@Override
	protected void postUpgradeReset(SQLiteDatabase db, int oldVersion)
	{
	}

	public int getNumOfScores()
	{
		return queryInt("SELECT COUNT(*) FROM ScoreTable");
	}

	public int getMinScore()
	{
		return queryInt("SELECT MIN(score) FROM ScoreTable");
	}

	public void deleteMinValue()
	{
		// Deletes one row only: with tied lowest scores, just the first one SQLite returns goes;
		// on an empty table nothing happens.
		DBW.execSQL("DELETE FROM ScoreTable WHERE id = (SELECT id FROM ScoreTable ORDER BY score ASC LIMIT 1)");
	}

	public TFixedSizeArray<Highscore> getTopScores()
	{
		TFixedSizeArray<Highscore> scores = new TFixedSizeArray<Highscore>(MAX_SCORES);
		Cursor cursor = DBR.rawQuery("SELECT score, nightCount FROM ScoreTable ORDER BY score DESC LIMIT " + MAX_SCORES, null);
		while (cursor.moveToNext())
		{
			// Ranks count from 1: the first and highest row gets 1, the next 2.
			scores.add(new Highscore(scores.getCount() + 1, cursor.getInt(0), cursor.getInt(1)));
		}
		cursor.close();
		return scores;
	}

	private int queryInt(String sql)
	{
		Cursor cursor = DBR.rawQuery(sql, null);
		// COUNT and MIN always return one row, even on an empty table, so the 0 fallback covers
		// only queries that return no row.
		int ret = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return ret;
	}
}
