/*
 * Keeps the game's shared state in static fields: difficulty settings, upgrade levels and costs,
 * score and night counters, repair-point balances, achievement counters and the screen objects.
 * init must run first, because it builds the world, timers, screens, growable player values and
 * colors and then calls resetGame, which uses them. preloadTextures creates effectScreen, so it
 * must run before allocate, which calls it. startGame and continueGame prepare a night through
 * GameLogic and setupLevel. The show methods set CurrentGameState, move the world's day phase and
 * swap the active screens. Repair points are kept in a per-game balance and a premium balance
 * stored in preferences, and spendPoints takes from the per-game balance first.
 */
package com.wellelia.missiledefender;

import android.app.Application;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AmazonGames;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.wellelia.missiledefender.Entity.MyEntityManager;
import com.wellelia.missiledefender.Screens.DialogScreen;
import com.wellelia.missiledefender.Screens.EffectScreen;
import com.wellelia.missiledefender.Screens.FadeWhiteScreen;
import com.wellelia.missiledefender.Screens.FlashWhiteScreen;
import com.wellelia.missiledefender.Screens.GameOverScreen;
import com.wellelia.missiledefender.Screens.HUDScreen;
import com.wellelia.missiledefender.Screens.HighScoreScreen;
import com.wellelia.missiledefender.Screens.MenuScreen;
import com.wellelia.missiledefender.Screens.RepairScreen;
import com.wellelia.missiledefender.Screens.ScoreScreen;
import com.wellelia.missiledefender.Screens.StampScreen;
import com.wellelia.missiledefender.Screens.TutorialScreen;
import com.wellelia.missiledefender.Screens.UpgradeScreen;
import com.wellelia.missiledefender.World.World;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.TransitionColorScreen;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.GrowAdditiveFloat;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;
import com.wellelia.pixelengine.Utility.Timer;

import java.util.EnumSet;

public class GameInfo {
	public static final boolean isShowAds = false;
	public static final float oneToOne = 1;
	
	public static boolean isGoogleTV = false;
	public static boolean isKindleFire = false;
	
	public static Application thisGame;
	/**
	 * Put in front of page names by trackPageView, so "Menu" is sent as "AndroidMenu".
	 */
	public static String trackerPrefix = "Android";
	
	public static enum GameState {
		Play,
		Paused,
		EndLevel,
		ShowStamp,
		GameOver,
		StartLevel,
		Score,
		Repair,
		Upgrade,
		Menu,
	}
	
	/**
	 * Created by init; startTimer and endTimer run for 1500 ms and are reset at the start of each
	 * night.
	 */
	public static Timer startTimer, endTimer, EnemyMissileTimer, PlayerMissileRefreshTimer;
	public static World world;
	
	/**
	 * The initial values of this group are replaced by setupLevel each night, so the numbers here
	 * apply only before the first night is set up.
	 */
	public static int EnemyMissilesQuota = 15;

	public static int EnemyMissilesSpeed = 100; // in work units
	public static long EnemyMissilesTime = 2600; // in ms
	public static int EnemyMissileSplitPct = 5;
	public static int EnemyMissileMultiShotPct = 80;
	public static int EnemyNukeSpwnPct = 10;
	public static int EnemyMissileHitCityPct = 5;
	
	/**
	 * Built with a 5000 ms target when the class loads, unlike the other timers, which are built
	 * in init.
	 */
	public static Timer UfoTimer = new Timer(5000);
	public static int UFOQuota = 2, UFOSpawned = 0, UFOSpeed = 100;
	/**
	 * Despite the name, setupLevel stores a ratio here, UFOQuota divided by the missile quota,
	 * e.g. 1 / 35 is about 0.029; resetGame sets it to 5.
	 */
	public static double UFOSpawnPct = 25;
	public static int UFOMissilePct = 25;
	public static boolean UFOLevel = false;
	
	public static GameInfo.GameState CurrentGameState = GameInfo.GameState.Paused;
	
	/**
	 * resetGame sets this to 35, so a new game starts with 35 rather than 20.
	 */
	public static int PlayerMissileAvailableCount = 20;
	public static long PlayerMissileRefreshTime = 2500;
	/**
	 * Created in init; resetGame gives each one its base value and then resets it.
	 */
	public static GrowAdditiveFloat PlayerExplosionSizeStart, PlayerExplosionSizeEnd, PlayerMissileSpeed, PlayerMissileTime, PlayerExplosionTime;
	
	/**
	 * The levels start at 0 and the costs at 15 after resetGame; UpgradeMaxLevel is the level
	 * limit.
	 */
	public static int UpgradePowerLevel = 0;
	public static int UpgradeRateLevel = 0;
	public static int UpgradeTimeLevel = 0;
	public static int UpgradeSpeedLevel = 0;
	
	public static int UpgradePowerCost = 0;
	public static int UpgradeRateCost = 0;
	public static int UpgradeTimeCost = 0;
	public static int UpgradeSpeedCost = 0;
	
	/**
	 * City requirements per upgrade; resetGame sets them to 6, 8, 9 and 10.
	 */
	public static int UpgradePowerCityReq = 0;
	public static int UpgradeRateCityReq = 0;
	public static int UpgradeTimeCityReq = 0;
	public static int UpgradeSpeedCityReq = 0;
	
	public static int UpgradeMaxLevel = 5;
	
	/**
	 * Sum of getCurrentHP over world.cities, recomputed in startGame, continueGame and showRepair;
	 * resetGame sets it to 16 without summing.
	 */
	public static int CurrentCities = 0;
	public static int CurrentForest = 0;
	
	/**
	 * Cleared at the start of each night and added to TotalMissileDestroyed by showGameOver and
	 * showScore.
	 */
	public static int CurrentMissileHits = 0; 
	
	/**
	 * Kept in memory only and written under "repairPoints" by saveRepairPoints; resetGame sets it
	 * to 0.
	 */
	private static int CurrentRepairPoints = 0; 
	/**
	 * Written to "premiumRepairPoints" whenever addPremiumPoints or spendPoints changes it;
	 * resetGame leaves it alone.
	 */
	private static int PremiumRepairPoints = 0;

	public static int TotalScore = 0;
	public static int TotalMissileDestroyed = 0;
	public static int EnemyMissilesShot = 0;
	public static int MyMissilesShot = 0;
	/**
	 * startGame increments it after setupLevel, and setupLevel uses it for every difficulty
	 * formula.
	 */
	public static int NightCount = 0;
	
	/**
	 * Compared with fixed thresholds in checkAchievements; resetGame clears only
	 * achieve_perfect_day.
	 */
	public static int achieve_perfect_day, achieve_alien_defender, achieve_interceptor, achieve_sharpshooter, achieve_environmentalist;
	
	/**
	 * Default premium balance when no preference is stored and the app name does not contain
	 * "Free".
	 */
	public static int StartPremiumPoins = 400;

	/**
	 * setupLevel sets this to a quarter of the missile quota, truncated.
	 */
	public static int RepairCost = 2;
	
	public static final int BuildingMult = 100;
	public static final int TreeMult = 50;
	public static final int AccuracyMult = 1000;
	
	public static HUDScreen hudScreen;
	public static GameOverScreen gameOverScreen;
	public static RepairScreen repairScreen;
	public static FadeWhiteScreen whiteScreen;
	public static FlashWhiteScreen flashScreen;
	public static MenuScreen menuScreen;
	public static TutorialScreen tutorialScreen;
	public static UpgradeScreen upgradeScreen;
	public static ScoreScreen scoreScreen;
	public static HighScoreScreen highScoreScreen;
	public static EffectScreen effectScreen;
	public static StampScreen stampScreen;
	public static DialogScreen dialogScreen;
	public static TransitionColorScreen transScreen;
	
	public static PixelColor whiteColor, blackColor, orangeColor, yellowColor;
	
	public static TFixedSizeArray<PrimativeImage> mWhiteNumberTextures;
	public static TFixedSizeArray<PrimativeImage> mWhiteNumberTextures32;

	/**
	 * showGameOver uses it on the Amazon platform, so it must be set before a game can end there.
	 */
	public static AmazonGames agsGameClient;
	public static EnumSet<AmazonGamesFeature> agsGameFeatures = EnumSet
			.of(AmazonGamesFeature.Leaderboards);

	/**
	 * Both callbacks do nothing; the switch has only a default branch.
	 */
	public static AmazonGamesCallback agsGameCallback = new AmazonGamesCallback() {
		public void onServiceNotReady(AmazonGamesStatus reason) {
			switch (reason) {
			default:
				break;
			}
		}
		public void onServiceReady() {}
	}; 
	
	/**
	 * Creates the shared objects in dependency order, ending with resetGame because that call uses
	 * world, the timers and the growable values made here; effectScreen is not created here.
	 */
	public static void init() {
		world = new World();
		
		startTimer = new Timer(1500);
		endTimer = new Timer(1500);

		menuScreen = new MenuScreen();
		hudScreen = new HUDScreen();
		repairScreen = new RepairScreen();
		scoreScreen = new ScoreScreen();
		upgradeScreen = new UpgradeScreen();
		whiteScreen = new FadeWhiteScreen();
		flashScreen = new FlashWhiteScreen();
		gameOverScreen = new GameOverScreen();
		highScoreScreen = new HighScoreScreen();
		tutorialScreen = new TutorialScreen();
		stampScreen =  new StampScreen();
		dialogScreen =  new DialogScreen();
		transScreen = new TransitionColorScreen();
		
		PlayerExplosionSizeStart = new GrowAdditiveFloat();
		PlayerExplosionSizeEnd =  new GrowAdditiveFloat();
		PlayerMissileSpeed =  new GrowAdditiveFloat();
		PlayerMissileTime =  new GrowAdditiveFloat();
		PlayerExplosionTime = new GrowAdditiveFloat();
		// Built from the current PlayerMissileRefreshTime (2500 at this point); resetGame sets it
		// again.
		PlayerMissileRefreshTimer = new Timer(PlayerMissileRefreshTime);

		EnemyMissileTimer = new Timer(EnemyMissilesTime);
		
		whiteColor = new PixelColor4();
		blackColor = new PixelColor4();
		orangeColor = new PixelColor4();
		yellowColor = new PixelColor4();
		
		orangeColor.setColorByte(255, 205, 169, 255);
		yellowColor.setColorByte(254, 255, 169, 255);
		blackColor.setColor(0, 0, 0, 1);
		
		// Must stay last so that every object resetGame touches already exists.
		resetGame();
	}
	
	/**
	 * Also creates effectScreen, so allocate cannot run before this method or
	 * effectScreen.allocate finds null.
	 */
	public static void preloadTextures() {
		menuScreen.preloadTextures();
		hudScreen.preloadTextures();
		repairScreen.preloadTextures();
		scoreScreen.preloadTextures();
		upgradeScreen.preloadTextures();
		whiteScreen.preloadTextures();
		flashScreen.preloadTextures();
		gameOverScreen.preloadTextures();
		highScoreScreen.preloadTextures();
		tutorialScreen.preloadTextures();
		stampScreen.preloadTextures();
		dialogScreen.preloadTextures();
		effectScreen =  new EffectScreen();
		effectScreen.preloadTextures();
		transScreen.preloadTextures();
	}
	
	/**
	 * Menu and dialog screens are marked blocking, and effectScreen is activated at once, so it
	 * runs from allocation on.
	 */
	public static void allocate() {
		
		menuScreen.allocate();
		hudScreen.allocate();
		repairScreen.allocate();
		scoreScreen.allocate();
		upgradeScreen.allocate();
		whiteScreen.allocate();
		flashScreen.allocate();
		gameOverScreen.allocate();
		highScoreScreen.allocate();
		tutorialScreen.allocate();
		stampScreen.allocate();
		
		menuScreen.setBlocking(true);
		
		dialogScreen.allocate();
		dialogScreen.setBlocking(true);
		
		effectScreen.allocate();
		transScreen.allocate();
		
		effectScreen.activate();
	}
	
	/**
	 * Starts a new night. setupLevel runs before NightCount++ and so uses the previous count:
	 * after resetGame, setupLevel sees 0, so there is no UFO level and quota is 20, and then
	 * NightCount becomes 1.
	 */
	public static void startGame() {

		GameLogic.startLevel();
		setupLevel();

		// Moves to dusk over 1000 ms only when it is not already dusk or night, so a night in
		// progress is not restarted.
		if (world.dayCode != World.DayCode.Dusk && world.dayCode != World.DayCode.Night)
			world.setDayCode(World.DayCode.Dusk, 1000);

		ObjectRegistry.engineThread.resumeGame();

		CurrentGameState = GameInfo.GameState.StartLevel;
		NightCount++;
		EnemyMissilesShot = 0;
		UFOSpawned = 0;
		MyMissilesShot = 0;
		CurrentMissileHits = 0;

		hudScreen.activate();

		EnemyMissileTimer.reset();
		startTimer.reset();
		endTimer.reset();

		// Totals city HP so CurrentCities matches the world after GameLogic.startLevel.
		int temp = 0;
		for (int i = 0; i < world.cities.length; i++)
			temp += world.cities[i].getCurrentHP();
		CurrentCities = temp;

		temp = 0;
		for (int i = 0; i < world.forest.length; i++)
			temp += world.forest[i].getCurrentHP();
		CurrentForest = temp;
		
		// Reloads the stored premium balance; when none is stored the default is 0 if the app name
		// contains "Free", otherwise 400.
		PremiumRepairPoints = PixelHelper.getPrefInt("premiumRepairPoints", ObjectRegistry.gameActivity.getString(R.string.app_name).contains("Free") ? 0 : StartPremiumPoins);
		updateRepairPtUI();

		// Saving starts from night 2, so the first night of a fresh game is not saved.
		if (NightCount > 1)
			GameLogic.saveGame(NightCount);
		
		// Overwrites the in-memory counters with the stored ones, so counts not yet written by
		// saveAchievements are replaced.
		loadAchievements();
	}

	/**
	 * Same flow as startGame, except GameLogic.loadGame runs before setupLevel so the loaded state
	 * feeds the formulas, and NightCount is not incremented, nothing is saved and the premium
	 * balance is not reloaded.
	 */
	public static void continueGame() {

		GameLogic.startLevel();
		GameLogic.loadGame();
		setupLevel();
		if (world.dayCode != World.DayCode.Dusk && world.dayCode != World.DayCode.Night)
			world.setDayCode(World.DayCode.Dusk, 1000);
		
		ObjectRegistry.engineThread.resumeGame();

		CurrentGameState = GameInfo.GameState.StartLevel;
		EnemyMissilesShot = 0;
		UFOSpawned = 0;
		MyMissilesShot = 0;
		CurrentMissileHits = 0;

		hudScreen.activate();

		EnemyMissileTimer.reset();
		startTimer.reset();
		endTimer.reset();

		int temp = 0;
		for (int i = 0; i < world.cities.length; i++)
			temp += world.cities[i].getCurrentHP();
		CurrentCities = temp;

		temp = 0;
		for (int i = 0; i < world.forest.length; i++)
			temp += world.forest[i].getCurrentHP();
		CurrentForest = temp;
		
		loadAchievements();
	}

	/**
	 * Worked values for NightCount 10: speed 90, quota 35, split 10, multishot 31, repair cost 8,
	 * nuke 10, UFO level on, UFO quota 1, spawn ratio 1/35, UFO speed 90, missile interval 1500
	 * ms.
	 */
	public static void setupLevel() {
		
		// These grow with each night.
		EnemyMissilesSpeed = Math.min(30 + (NightCount * 6), 330); // in work units
		// Speed reaches its 330 cap at night 50; the quota has no cap and grows 1.5 per night,
		// truncated.
		EnemyMissilesQuota = (int) (20 + (NightCount * 1.50f));
		
		// These start out low, get higher, then max out.
		EnemyMissileSplitPct = (int) Math.min(25,8 + (NightCount * .235f)); 											

		// Multishot reaches its 70 cap at night 75; the split chance above reaches 25 at night 73.
		EnemyMissileMultiShotPct = (int) Math.min(70,25 + (NightCount * .6f));	

		// Truncated, e.g. a quota of 26 gives 6.
		RepairCost = (int) (EnemyMissilesQuota * 0.25f);
		
		// Reaches its cap of 20 at night 48.
		EnemyNukeSpwnPct = (int) Math.min(20, 8 + (NightCount * .25f));
		
		// UFO settings.
		UFOLevel =  (NightCount % 2) == 0 && NightCount != 0; // every other night, if first night there is no UFO
		// Integer division from night 10 on: nights 10 and 11 give 1, night 12 gives 2, night 18
		// gives 3.
		UFOQuota =  NightCount >= 10 ? NightCount / 6 : 1; // Number of UFOs		
		// The float cast keeps this from being integer division, which would give 0.
		UFOSpawnPct = UFOQuota / (float)EnemyMissilesQuota; // percent to spawn		
		UFOSpeed = Math.min(40 + (NightCount * 5), 200);
		UfoTimer.setElapsed(UfoTimer.getTargetTime());
		

		// Each branch also retargets EnemyMissileTimer; nights 3 to 6 and 7 to 14 share the 1500
		// ms interval.
		if (NightCount <= 2) {
			EnemyMissilesTime = 2600;
			EnemyMissileTimer.set(EnemyMissilesTime); // in ms
		} else if (NightCount <= 6) {
        	EnemyMissilesTime = 1500;
			EnemyMissileTimer.set(EnemyMissilesTime); // in ms
        } else if (NightCount <= 14) {
        	EnemyMissilesTime = 1500;
			EnemyMissileTimer.set(EnemyMissilesTime); // in ms
        } else if (NightCount <= 20) {
        	EnemyMissilesTime = 1290;
			EnemyMissileTimer.set(EnemyMissilesTime); // in ms
        } else if (NightCount <= 30) {
        	EnemyMissilesTime = 1130;
			EnemyMissileTimer.set(EnemyMissilesTime); // in ms
        } else if (NightCount <= 40) {
        	EnemyMissilesTime = 1100;
			EnemyMissileTimer.set(EnemyMissilesTime); // in ms
        } else {
        	EnemyMissilesTime = 1000;
			EnemyMissileTimer.set(EnemyMissilesTime); // in ms
		}		
	}
	
	/**
	 * Returns a new game to its defaults. The entity lists are recycled only when an entity
	 * manager exists, which is not yet the case when init calls this. These values, not the field
	 * initializers, are what a new game starts with.
	 */
	public static void resetGame() {

		if (ObjectRegistry.entityManager != null) {
			((MyEntityManager) ObjectRegistry.entityManager).myMissiles.recycle();
			((MyEntityManager) ObjectRegistry.entityManager).enemyMissiles.recycle();
			((MyEntityManager) ObjectRegistry.entityManager).ufoList.recycle();
		}	
		
		// Only this achievement counter is cleared; the others carry across games.
		achieve_perfect_day = 0;
		
		NightCount = 0;
		EnemyMissilesShot = 0;
		UFOSpawned = 0;
		MyMissilesShot = 0;
		TotalScore = 0;
		CurrentMissileHits = 0;

		CurrentGameState = GameInfo.GameState.Menu;

		world.reset();
		// A fixed count set right after world.reset instead of a sum of city HP.
		CurrentCities = 16;
		

		EnemyMissilesSpeed = 100; // in work units
		EnemyMissilesTime = 2600; // in ms
		EnemyMissileTimer.set(EnemyMissilesTime); // in ms
		EnemyMissileTimer.reset();
		EnemyMissileSplitPct = 5;
		EnemyMissileMultiShotPct = 2;

		
		PlayerExplosionSizeStart.setBaseValue(.15f);
		PlayerExplosionSizeEnd.setBaseValue(.40f);
		PlayerMissileSpeed.setBaseValue(275);
		PlayerMissileTime.setBaseValue(1000);
		PlayerExplosionTime.setBaseValue(1000);
		
		PlayerExplosionSizeStart.reset();
		PlayerExplosionSizeEnd.reset();
		PlayerMissileSpeed.reset();
		PlayerMissileTime.reset();
		PlayerExplosionTime.reset();
		
		// Missile count and refresh interval are restored, and the timer is retargeted and reset
		// so a refresh does not fire at once.
		PlayerMissileAvailableCount = 35;
		PlayerMissileRefreshTime = 2500;
		PlayerMissileRefreshTimer.set(PlayerMissileRefreshTime);
		PlayerMissileRefreshTimer.reset();
		

		UpgradePowerLevel = 0;
		UpgradeRateLevel = 0;
		UpgradeTimeLevel = 0;
		UpgradeSpeedLevel = 0;
		
		UpgradePowerCost = 15;
		UpgradeRateCost = 15;
		UpgradeTimeCost = 15;
		UpgradeSpeedCost = 15;
		
		UpgradePowerCityReq = 6;
		UpgradeRateCityReq = 8;
		UpgradeTimeCityReq = 9;
		UpgradeSpeedCityReq = 10;
		
		RepairCost = 2;
		// Per-game points are cleared, but the premium balance is kept.
		CurrentRepairPoints = 0;
		
		UFOQuota = 2;
		UFOSpeed = 100;
		UFOLevel = false;
		UFOSpawnPct = 5;
		
	}

	/**
	 * Forces dusk if needed and replaces the menu with the high score screen while the state stays
	 * Menu.
	 */
	public static void showHighScore() {
		if (world.dayCode != World.DayCode.Dusk && world.dayCode != World.DayCode.Night)
			world.setDayCode(World.DayCode.Dusk, 1000);
		CurrentGameState = GameInfo.GameState.Menu;
		menuScreen.deactivate();
		highScoreScreen.activate();
	}

	/**
	 * Moves toward dawn only when it is not already dawn or day.
	 */
	public static void showUpgrade() {
		if (world.dayCode != World.DayCode.Dawn && world.dayCode != World.DayCode.Day)
			world.setDayCode(World.DayCode.Dawn, 1000);
		CurrentGameState = GameInfo.GameState.Upgrade;
		upgradeScreen.activate();
	}

	/**
	 * Unlike the other screens this goes to Day, over a time the caller gives, and only when it is
	 * neither Dawn nor Day.
	 */
	public static void showMenu(long timeToChange) {
		if (world.dayCode != World.DayCode.Dawn && world.dayCode != World.DayCode.Day)
			world.setDayCode(World.DayCode.Day, timeToChange);
		CurrentGameState = GameInfo.GameState.Menu;
		menuScreen.activate();
	}

	/**
	 * Ends the run: input pointers are cleared, the HUD is swapped for the game over screen and
	 * this night's hits are added to the total.
	 */
	public static void showGameOver() {
		CurrentGameState = GameInfo.GameState.GameOver;
		ObjectRegistry.inputSystem.resetPointers();
		hudScreen.deactivate();
		gameOverScreen.activate();
		TotalMissileDestroyed += CurrentMissileHits;
		
		// On Amazon, TotalScore is sent to the "topdefenders" leaderboard; the callback does
		// nothing on success or failure.
		if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.amazon){
			LeaderboardsClient lbClient = agsGameClient.getLeaderboardsClient();    

			String leaderboardId = "topdefenders";
			long score = GameInfo.TotalScore;
			String data = "user data";
			AGResponseCallback<SubmitScoreResponse> callback;

			// Submit a player's score to a leader board
			callback = new AGResponseCallback<SubmitScoreResponse>() {
			    @Override
			    public void onComplete(SubmitScoreResponse result) {

			        if (!result.isError()) {            
			        } else {                    
			            // Score submission failed, use result.getError() to determine the cause
			        }
			    }

			};
			lbClient.submitScore(leaderboardId, score, data).setCallback(callback);
			
		}
	}

	/**
	 * Shown after a night; this night's hits are added to TotalMissileDestroyed here as well.
	 */
	public static void showScore() {
		if (world.dayCode != World.DayCode.Dawn && world.dayCode != World.DayCode.Day)
			world.setDayCode(World.DayCode.Dawn, 1000);

		CurrentGameState = GameInfo.GameState.Score;
		ObjectRegistry.inputSystem.resetPointers();
		hudScreen.deactivate();
		scoreScreen.activate();
		TotalMissileDestroyed += CurrentMissileHits;
	}

	/**
	 * Recounts city HP, restores every forest entry, refreshes the point displays, and swaps the
	 * score screen for the repair screen, so it is meant to follow showScore.
	 */
	public static void showRepair() {
		if (world.dayCode != World.DayCode.Dawn && world.dayCode != World.DayCode.Day)
			world.setDayCode(World.DayCode.Dawn, 1000);

		int temp = 0;
		for (int i = 0; i < world.cities.length; i++)
			temp += world.cities[i].getCurrentHP();
		CurrentCities = temp;

		for (int i = 0; i < world.forest.length; i++)
			world.forest[i].restore();

		updateRepairPtUI();
		CurrentGameState = GameInfo.GameState.Repair;
		ObjectRegistry.inputSystem.resetPointers();
		scoreScreen.deactivate();
		repairScreen.activate();
		
	}

	/**
	 * Unlock is requested on every call where a counter is at or above its threshold, then all
	 * five counters are logged.
	 */
	public static void checkAchievements() {
		
		if (achieve_alien_defender >= 75) 
			Global.unlockAchievement(ObjectRegistry.gameActivity.getString(R.string.achieve_alien_defender));

		if (achieve_environmentalist >= 15) 
			Global.unlockAchievement(ObjectRegistry.gameActivity.getString(R.string.achieve_environmentalist));

		if (achieve_interceptor >= 200) 
			Global.unlockAchievement(ObjectRegistry.gameActivity.getString(R.string.achieve_interceptor));

		if (achieve_perfect_day >= 20) 
			Global.unlockAchievement(ObjectRegistry.gameActivity.getString(R.string.achieve_perfect_day));

		if (achieve_sharpshooter >= 120) 
			Global.unlockAchievement(ObjectRegistry.gameActivity.getString(R.string.achieve_sharpshooter));

		DebugLog.e("Missile", "achieve_alien_defender " + achieve_alien_defender);
		DebugLog.e("Missile", "achieve_environmentalist " + achieve_environmentalist);
		DebugLog.e("Missile", "achieve_interceptor " + achieve_interceptor);
		DebugLog.e("Missile", "achieve_perfect_day " + achieve_perfect_day);
		DebugLog.e("Missile", "achieve_sharpshooter " + achieve_sharpshooter);
		
		DebugLog.e("Missile", "====================================================");
	}
	
	/**
	 * Stores four counters; achieve_sharpshooter is not among them.
	 */
	public static void saveAchievements(){
		PixelHelper.setPrefInt("achieve_alien_defender", achieve_alien_defender);
		PixelHelper.setPrefInt("achieve_environmentalist", achieve_environmentalist);
		PixelHelper.setPrefInt("achieve_interceptor", achieve_interceptor);
		PixelHelper.setPrefInt("achieve_perfect_day", achieve_perfect_day);
	}
	
	public static void loadAchievements(){
		achieve_alien_defender = PixelHelper.getPrefInt("achieve_alien_defender", 0);
		achieve_environmentalist = PixelHelper.getPrefInt("achieve_environmentalist", 0);
		achieve_interceptor = PixelHelper.getPrefInt("achieve_interceptor", 0);
		achieve_perfect_day = PixelHelper.getPrefInt("achieve_perfect_day", 0);
	}

	/**
	 * Does nothing when no analytics object is registered.
	 */
	public static void trackPageView(String page) {	
		if (ObjectRegistry.analytics != null)
			ObjectRegistry.analytics.trackEvent(trackerPrefix + page);
	}

	public static int getPremiumPoints() {
		return PremiumRepairPoints;
	}

	/**
	 * The balance spendPoints checks against.
	 */
	public static int getTotalPoints() {
		return CurrentRepairPoints + PremiumRepairPoints;
	}
	
	/**
	 * Persists at once; the amount is added without a range check.
	 */
	public static void addPremiumPoints(int premiumPoints) {
		PremiumRepairPoints += premiumPoints;
		PixelHelper.setPrefInt("premiumRepairPoints", PremiumRepairPoints);
		
		updateRepairPtUI();
	}
			
	/**
	 * Not persisted until saveRepairPoints runs.
	 */
	public static void addPoints(int points) {
		CurrentRepairPoints += points;
		updateRepairPtUI();
	}
		
	/**
	 * Takes from the per-game balance first. With 5 per-game points, 400 premium points and a
	 * spend of 8, the per-game balance drops to -3, premium becomes 397, the per-game balance is
	 * set to 0 and premium is saved. If the total is below the spend, nothing changes and the
	 * result is false.
	 */
	public static boolean spendPoints(int spend) {
		
		boolean spent = false;
		
		if (CurrentRepairPoints + PremiumRepairPoints >= spend){
			CurrentRepairPoints -= spend;
			
			if (CurrentRepairPoints < 0) {
				PremiumRepairPoints += CurrentRepairPoints;
				CurrentRepairPoints = 0;
				PixelHelper.setPrefInt("premiumRepairPoints", PremiumRepairPoints);
			}
			
			updateRepairPtUI();
			spent = true;
		}

		return spent;
	}
	
	/**
	 * Uses the same premium default rule as startGame.
	 */
	public static void loadRepairPoints() {
		GameInfo.CurrentRepairPoints = PixelHelper.getPrefInt("repairPoints", 0);
		PremiumRepairPoints = PixelHelper.getPrefInt("premiumRepairPoints", ObjectRegistry.gameActivity.getString(R.string.app_name).contains("Free") ? 0 : StartPremiumPoins);
		
		updateRepairPtUI();
	}
	
	public static void saveRepairPoints() {
		PixelHelper.setPrefInt("repairPoints", CurrentRepairPoints);
		PixelHelper.setPrefInt("premiumRepairPoints", PremiumRepairPoints);
	}
	
	/**
	 * Needs all four screens built by init, or this throws on a null screen.
	 */
	public static void updateRepairPtUI() {
		GameInfo.hudScreen.updateUI();
		GameInfo.repairScreen.updateUI();
		GameInfo.upgradeScreen.updateUI();
		GameInfo.menuScreen.updateShop();
	}
}
