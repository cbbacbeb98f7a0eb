/*
 * Runs one level of play each frame and saves and restores progress. In update, world entities
 * advance unless the game is paused. An if/else chain then runs at most one branch per frame: the
 * game-over countdown once no cities remain, a timed pause in enemy fire after enough city hits,
 * missile spawning until the quota is met, the end of the level, the stamp and achievement tally,
 * and the score screen. The static counters and breather flags persist across frames and levels,
 * so startLevel must reset them before each level. saveGame and loadGame store each value as a row
 * of SaveTable, keyed by name.
 */
package com.wellelia.missiledefender;

import android.content.ContentValues;

import com.wellelia.missiledefender.AI.ActionMovUFO;
import com.wellelia.missiledefender.Callbacks.ReachDestinationCallback;
import com.wellelia.missiledefender.Entity.MyEntityManager;
import com.wellelia.missiledefender.Entity.UFOEntity;
import com.wellelia.missiledefender.GameInfo.GameState;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.CircleCollision;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class GameLogic 
{
	/**
	 * Length of the current breather: the starting 2000 is replaced with citiesHitLimit * 500 each
	 * time a breather begins.
	 */
	private static Timer wait = new Timer(2000);
	/**
	 * While true, the next frame may start a breather. It is cleared as soon as one starts.
	 */
	private static boolean checkGiveBreather = true;
	private static boolean giveBreather = false;
	/**
	 * Number of city hits that starts a breather. It grows by 2 each time, so the first breather
	 * comes at 2 hits and the limit then becomes 4.
	 */
	private static int citiesHitLimit = 2;
	public static int citiesHit = 0;
	public static int treesHit = 0;
	
	/**
	 * Restores every per-level counter and flag to its starting value. Without it, hits and
	 * breather state from the last level would carry into the next.
	 */
	public static void startLevel() 
	{
		wait.reset();
		citiesHit = 0;
		treesHit = 0;
		checkGiveBreather = true;
		giveBreather = false;
		citiesHitLimit = 2;
	}

	public static void update() 
	{
		// The world keeps moving in every state except Paused, so explosions still play out during
		// the stamp and end-level states.
		if(GameInfo.CurrentGameState != GameState.Paused)
		{
			GameInfo.world.update();
		}
		// This branch is checked first, so losing every city takes priority over breathers,
		// spawning and the end of the level.
		if(GameInfo.CurrentGameState == GameState.Play && GameInfo.CurrentCities == 0)
		{
			// Wait for end timer
			GameInfo.endTimer.update();
			if(GameInfo.endTimer.isTimeUp())
			{
				GameInfo.endTimer.reset();
				GameInfo.showGameOver();
				checkGiveBreather = true;
				giveBreather = false;
			}
		}
		// Check to see if we need to give player a breather
		else if(checkGiveBreather && citiesHit >= citiesHitLimit && (GameInfo.EnemyMissilesQuota - GameInfo.EnemyMissilesShot) > 10)
		{
			// Example: at the first check the limit is 2, so the wait becomes 2 * 500 = 1000 and
			// the limit moves to 4. A breather starts only if more than 10 missiles remain in the
			// quota.
			wait.set(citiesHitLimit * 500);
			citiesHitLimit += 2;
			checkGiveBreather = false;
			giveBreather = true;
		}
		// Give a breather
		else if(giveBreather)
		{
			// The breather clock ticks only while no enemy missile is in flight, so the pause
			// begins once the sky is clear.
			if(((MyEntityManager)ObjectRegistry.entityManager).enemyMissiles.getCount() == 0) 
			{
				wait.update();
				if(wait.isTimeUp())
				{
					// Checking is re-armed only while the limit is at most 3. Starting from 2, one
					// breather raises the limit to 4, so with startLevel's values a level gets at
					// most one breather.
					if(citiesHitLimit <= 3)
						checkGiveBreather = true;
					giveBreather = false;
				}
			}
		}
		// Spawn enemy missiles until the quota is reached
		else if(GameInfo.EnemyMissilesShot < GameInfo.EnemyMissilesQuota && GameInfo.CurrentGameState == GameState.Play)
		{
			GameInfo.UfoTimer.update();
			GameInfo.EnemyMissileTimer.update();		
			
			// The start timer delays the first launch of the level, while the missile and UFO
			// timers keep ticking.
			GameInfo.startTimer.update();
			if(GameInfo.startTimer.isTimeUp())
			{
				if(GameInfo.EnemyMissileTimer.isTimeUp())
				{
					// chance of several missiles raining down at once
					int mToSpawn = 1;
					// Multi-shot roll: if the percentage beats the random roll, 2 or 3 missiles
					// launch, capped by what is left of the quota. For example, with a quota of 20
					// and 19 shot, only 1 launches.
					if (GameInfo.EnemyMissileMultiShotPct> Utility.getRandomInt(0, 100)) mToSpawn = Math.min(Utility.getRandomInt(2, 3), GameInfo.EnemyMissilesQuota - GameInfo.EnemyMissilesShot);
					
					for (int i=0;i<mToSpawn;i++) 
					{
						GameInfo.EnemyMissileTimer.reset();					
							
						// With chance EnemyMissileHitCityPct, the missile aims at the first
						// surviving city. Otherwise, or if every city is gone, the spawner picks
						// the target.
						if(GameInfo.EnemyMissileHitCityPct > Utility.getRandomInt(0, 100))
						{
							Vector3 pos = getAvailableCityPos();
							if(pos != null) spawnMissile(null,pos);			
							else	spawnMissile(null,null);
						}
						else spawnMissile(null,null);
					}

				}
			}
		}
		// Check for end level
		else if(GameInfo.CurrentGameState == GameState.Play && GameInfo.EnemyMissilesShot >= GameInfo.EnemyMissilesQuota && 
				((MyEntityManager)ObjectRegistry.entityManager).enemyMissiles.getCount() == 0 &&
					((MyEntityManager)ObjectRegistry.entityManager).ufoList.getCount() == 0 )
		{
			// The level ends only once the quota is used up and no enemy missile or UFO is left on
			// screen.
			GameInfo.CurrentGameState = GameState.ShowStamp;
		}
		// Show stamps if earned
		else if(GameInfo.CurrentGameState == GameState.ShowStamp && 
				((MyEntityManager)ObjectRegistry.entityManager).explosions.getCount() == 0 &&
				((MyEntityManager)ObjectRegistry.entityManager).myMissiles.getCount() == 0 )
		{
			GameInfo.endTimer.update();
			if(GameInfo.endTimer.isTimeUp())
			{
				// A level with no tree hits extends the environmentalist streak. If there were
				// also no city hits, the perfect-day streak grows and the stamp screen opens. Any
				// hit resets the matching streak to zero.
				if(treesHit == 0)
				{
					GameInfo.achieve_environmentalist++;
					if(citiesHit == 0)
					{
						GameInfo.achieve_perfect_day++;
						GameInfo.stampScreen.activate();
					}
				}
				if(treesHit != 0) GameInfo.achieve_environmentalist = 0;
				if(citiesHit != 0) GameInfo.achieve_perfect_day = 0;				
				GameInfo.saveAchievements();
				GameInfo.checkAchievements();				
				// EndLevel then waits for the stamp screen to close before the score is shown.
				GameInfo.CurrentGameState = GameState.EndLevel;
			}
		}
		// Show the score screen
		else if(GameInfo.CurrentGameState == GameState.EndLevel && !GameInfo.stampScreen.isActive())
		{
			GameInfo.showScore();
			checkGiveBreather = false;
		}				
		// Drawing is scheduled every frame, whichever branch ran and even while paused.
		GameInfo.world.scheduleForDraw();

	}
	
	/**
	 * Launches the rest of the quota at once, with the same city-aiming roll as update but no nuke
	 * or UFO roll. Each missile counts toward EnemyMissilesShot, so spawning in update then stops.
	 * Example: quota 30 with 25 shot launches 5 missiles.
	 */
	public static void spawnAirStrike() 
	{
		for (int i=GameInfo.EnemyMissilesShot;i<GameInfo.EnemyMissilesQuota;i++) 
		{				
			GameInfo.EnemyMissilesShot++;					
			if(GameInfo.EnemyMissileHitCityPct> Utility.getRandomInt(0, 100))
			{
				Vector3 pos = getAvailableCityPos();
				if(pos != null) SuperSpawner.enemyMissileSpawner.spawnMissileAtTarget(pos);			
				else			SuperSpawner.enemyMissileSpawner.spawnMissile();
			}
			else SuperSpawner.enemyMissileSpawner.spawnMissile();
		}

	}


	/**
	 * Counts one shot against the quota. With no destination, a nuke may launch instead, or a
	 * missile from pos or from the spawner's choice. A given destination always gets an aimed
	 * normal missile. A UFO roll follows on its own either way.
	 */
	public static void spawnMissile(Vector3 pos, Vector3 dest) 
	{
		GameInfo.EnemyMissilesShot++;
		
		if(dest == null)
		{
			if(GameInfo.EnemyNukeSpwnPct > Utility.getRandomInt(0, 100))
			{
				ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.warning), false, 0.5f, 1);
				SuperSpawner.enemyMissileSpawner.spawnNuke();
			}
			else if(pos == null)
				SuperSpawner.enemyMissileSpawner.spawnMissile();
			else
				SuperSpawner.enemyMissileSpawner.spawnMissile(pos);		
		}
		else
			SuperSpawner.enemyMissileSpawner.spawnMissileAtTarget(dest);	
		
		
		// This chance is compared with Utility.getRandom(), not with the 0 to 100 integer roll
		// used for the other chances.
		if(GameInfo.UFOSpawnPct > Utility.getRandom())
		{
			GameInfo.UfoTimer.reset();
			// 1 = enter from the left and fly to the right
			int side = 1;

			UFOEntity ufo = (UFOEntity)ObjectRegistry.superPool.get(UFOEntity.class);
			PrimativeQuad pq = new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("ufo"));	
			DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(pq);
			
			ufo.setImage(image);
			// It starts at 0.43 of the half view height and targets one third of it, so its height
			// changes slightly as it crosses.
			ufo.setPosition(-1.05f*ObjectRegistry.contextParameters.halfViewWidthInGame*side, .43f*ObjectRegistry.contextParameters.halfViewHeightInGame, 0);
			ufo.imageScale.setBaseValue(.25f);
			ufo.entityScale.setBaseValue(.25f);
			ufo.isEnemy = true;

			CircleCollision cc = (CircleCollision)ObjectRegistry.superPool.get(CircleCollision.class);
			// The hit circle is centered on the UFO, with a radius of half its half height, which
			// is a quarter of its height.
			cc.init(ufo, 0, 0, ufo.getHalfHeight()/2);
			ufo.collisionManager.add(cc);
			ActionMovUFO mover = (ActionMovUFO)ObjectRegistry.superPool.get(ActionMovUFO.class);
			mover.setTarget(1.05f*ObjectRegistry.contextParameters.halfViewWidthInGame*side, ObjectRegistry.contextParameters.halfViewHeightInGame/3, 0);
			mover.setSpeed(GameInfo.UFOSpeed);
			ReachDestinationCallback rdc = new ReachDestinationCallback();
			rdc.setOwner(ufo);
			mover.setCallback(rdc);
			ufo.addAIAction(mover);
			
			ObjectRegistry.entityManager.add(ufo);	
			ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.ufo_enter), false, 1, 1);
			GameInfo.UFOSpawned++;
		}
	}
	
	/**
	 * Scans cities in array order, so aimed missiles always go to the lowest-index city with HP
	 * above zero. Returns null when every city is destroyed.
	 */
	public static Vector3 getAvailableCityPos()
	{
		for(int i=0; i< GameInfo.world.cities.length; i++)
		{
			if(GameInfo.world.cities[i].getCurrentHP() > 0)
				return GameInfo.world.cities[i].position;
		}

		return null;
	}
	
	/**
	 * Only the GameSaved flag is cleared. The other saved rows keep their old values.
	 */
	public static void clearSavedGame()
	{
		ContentValues cv = new ContentValues();
		cv.put("value", "0");
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "GameSaved", cv);	
	}
	
	/**
	 * Each value is written as a string into the value column of the row with the matching name.
	 * The one ContentValues is cleared between writes, so each update carries only that value.
	 * City HP is read from indices 0 to 4, so exactly five cities are expected.
	 */
	public static void saveGame(int nightCount) 
	{
		ContentValues cv = new ContentValues();
		cv.put("value", ""+GameInfo.UpgradeSpeedLevel);
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "Speed", cv);	
		cv.clear();
		cv.put("value", ""+GameInfo.UpgradeRateLevel);
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "Rate", cv);
		cv.clear();
		cv.put("value", ""+GameInfo.UpgradeTimeLevel);
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "Duration", cv);
		cv.clear();
		cv.put("value", ""+GameInfo.UpgradePowerLevel);
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "Power", cv);
		cv.clear();
		cv.put("value", ""+GameInfo.TotalScore);
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "Score",cv);
		cv.clear();
		cv.put("value", ""+nightCount);
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "Night",cv);		
		GameInfo.saveRepairPoints();
		cv.clear();
		cv.put("value", ""+GameInfo.world.cities[0].getCurrentHP());
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "City1",cv);	
		cv.clear();
		cv.put("value", ""+GameInfo.world.cities[1].getCurrentHP());
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "City2",cv);	
		cv.clear();
		cv.put("value", ""+GameInfo.world.cities[2].getCurrentHP());
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "City3",cv);	
		cv.clear();
		cv.put("value", ""+GameInfo.world.cities[3].getCurrentHP());
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "City4",cv);		
		cv.clear();
		cv.put("value", ""+GameInfo.world.cities[4].getCurrentHP());
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "City5",cv);		
		cv.clear();
		// The saved flag is written after all other rows, so it is set only once every other
		// update has run.
		cv.put("value", "1");
		ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "GameSaved", cv);		
		GameInfo.saveAchievements();
	}
	
	/**
	 * Resets the game first, then replays each stored upgrade level through the upgrade screen so
	 * its effects apply. Achievement counts come from preferences (default 0), not from SaveTable.
	 */
	public static void loadGame()
	{
		GameInfo.resetGame();
		GameInfo.upgradeScreen.doSpeedUpgrade(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "Speed"));		
		GameInfo.upgradeScreen.doRateUpgrade(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "Rate"));
		GameInfo.upgradeScreen.doDurationUpgrade(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "Duration"));
		GameInfo.upgradeScreen.doPowerUpgrade(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "Power"));
		GameInfo.TotalScore = ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "Score");
		GameInfo.loadRepairPoints();				
		GameInfo.NightCount=ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "Night");	
		GameInfo.world.cities[0].setWorkingHP(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "City1"));
		GameInfo.world.cities[1].setWorkingHP(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "City2"));
		GameInfo.world.cities[2].setWorkingHP(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "City3"));
		GameInfo.world.cities[3].setWorkingHP(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "City4"));
		GameInfo.world.cities[4].setWorkingHP(ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value","name", "City5"));
		GameInfo.achieve_alien_defender = PixelHelper.getPrefInt("achieve_alien_defender", 0);       
		GameInfo.achieve_environmentalist = PixelHelper.getPrefInt("achieve_environmentalist", 0);       
		GameInfo.achieve_interceptor = PixelHelper.getPrefInt("achieve_interceptor", 0);       
		GameInfo.achieve_perfect_day = PixelHelper.getPrefInt("achieve_perfect_day", 0);             
	}
}
