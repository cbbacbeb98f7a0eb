/*
 * Starts and hosts the game on Android. onCreate fills PixelEngineSettings and ObjectRegistry,
 * builds the engine, gives the layout's GL view the engine's renderer and starts loading from the
 * logo screen, then sets up ads and Facebook. The static handlers are bound to the main looper, so
 * a message sent from any thread runs its UI work there. Lifecycle callbacks pass on to the ads,
 * the engine or the GL view, and activity results go to billing before the default handling.
 */
package com.wellelia.missiledefender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import Facebook.FBShare;

import com.amazon.ags.api.AmazonGamesClient;
import com.google.android.gms.games.GamesClient;
import com.wellelia.missiledefender.Screens.LogoScreen;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Analytics.PixelAnalytics;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;

public class MissileActivity extends Activity
{
	/**
	 * Request code for the Play Games screens; onActivityResult has no branch for it, so such
	 * results reach Activity's default handling unless billing claims them.
	 */
	private static final int RC_GAMES = 5001;
	private MyEngine engine;

	// the engine thread asks the UI thread through these
	public static Handler hideUI = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			PixelHelper.hideNavBar();
		}
	};

	public static Handler showLeader = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The static handler holds no activity, so it reads the id through
			// ObjectRegistry.gameActivity; that field and Global.gamesClient are both set in
			// onCreate, which must run before any message is sent.
			showGamesScreen(Global.gamesClient.getLeaderboardIntent(ObjectRegistry.gameActivity.getString(R.string.leaderboard_id)));
		}
	};

	public static Handler showAchievement = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			showGamesScreen(Global.gamesClient.getAchievementsIntent());
		}
	};

	/**
	 * Not static like the others because it calls this instance's getApplication(), so a sender
	 * needs a reference to this activity.
	 */
	public Handler setupAmazonGameCircle = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			GameInfo.agsGameClient = AmazonGamesClient.initialize(getApplication(), GameInfo.agsGameCallback, GameInfo.agsGameFeatures);
		}
	};

	// a Play Games screen opens for a signed-in player; others are asked to sign in first
	private static void showGamesScreen(Intent intent)
	{
		if (Global.gamesClient.isConnected())
		{
			ObjectRegistry.gameActivity.startActivityForResult(intent, RC_GAMES);
		}
		else
		{
			// A failed connect reaches the listener set in onCreate, which shows the sign-in
			// alert; nothing here opens the screen after a later connect, so the player has to ask
			// again.
			Global.gamesClient.connect();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		ObjectRegistry.gameActivity = this;
		PixelEngineSettings.GameName = "MissileDefender";
		// valueOf throws IllegalArgumentException unless the resource string exactly matches the
		// name of a PlatformType constant.
		PixelEngineSettings.Platform = PixelEngineSettings.PlatformType.valueOf(getString(R.string.platform));
		PixelEngineSettings.appTheme = R.style.AppTheme;
		PixelEngineSettings.MarketID = getPackageName();
		PixelEngineSettings.isSupportIAP = true;
		PixelEngineSettings.isAdOn = true;
		PixelEngineSettings.showPromo = true;
		PixelEngineSettings.showRateMe = true;
		PixelEngineSettings.isFacebook = true;
		ObjectRegistry.analytics = new PixelAnalytics(this, "UA-XXXXXXXX-X");
		Global.gamesClient = new GamesClient(new GamesClient.OnConnectionFailedListener()
		{
			public void onConnectionFailed(String reason)
			{
				PixelHelper.alert(getString(R.string.sign_in_why));
			}
		});

		setContentView(R.layout.main);
		ObjectRegistry.glSurfaceView = (GLSurfaceView) findViewById(R.id.myGlSurfaceView);

		engine = new MyEngine(this);
		engine.bootstrap1(null);
		// Android's GLSurfaceView accepts setRenderer only once per view, and only before onPause
		// or onResume reach it, so this stays in onCreate; it reads ObjectRegistry.gameRenderer at
		// this point, after bootstrap1.
		ObjectRegistry.glSurfaceView.setRenderer(ObjectRegistry.gameRenderer);
		ObjectRegistry.engineThread = new MyEngineThread();
		ObjectRegistry.loadthread.setScreen(new LogoScreen());
		ObjectRegistry.loadthread.startFromPreload();

		if (PixelEngineSettings.isAdOn)
		{
			PixelAds.onCreate(this);
			PixelAds.createChartboost("YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
			PixelAds.createAdMobBanner("YOUR_ADMOB_BANNER_ID", PixelAds.BannerAdPosition.BOTTOM);
			// the banner shrinks the game view, whose size is known once it is laid out
			ObjectRegistry.glSurfaceView.post(new Runnable()
			{
				public void run()
				{
					PixelAds.startBannerAd();
				}
			});
		}
		if (PixelEngineSettings.isFacebook)
		{
			FBShare.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		PixelAds.onStart();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		PixelAds.onPause();
		if (GameInfo.CurrentGameState == GameInfo.GameState.Play)
		{
			GameInfo.hudScreen.doScreenAction(0);
		}
		// While the engine isn't running, the GL view's thread is paused directly; once the engine
		// runs, pausing goes through the engine instead. onResume mirrors this choice.
		if (engine.isRunning())
		{
			engine.pauseFromFocusChanged();
		}
		else
		{
			ObjectRegistry.glSurfaceView.onPause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		PixelAds.onResume();
		if (engine.isRunning())
		{
			engine.resumeFromFocusChange();
		}
		else
		{
			ObjectRegistry.glSurfaceView.onResume();
		}
		// The promotion dialog exists only after it has been created elsewhere, hence the null
		// check.
		if (Global.promotionDialog != null)
		{
			Global.promotionDialog.onResume();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		PixelAds.onStop();
		engine.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		PixelAds.onDestroy();
		if (ObjectRegistry.pixelIAP != null)
		{
			ObjectRegistry.pixelIAP.onDestroy();
		}
		engine.stopEngine();
		if (ObjectRegistry.gameDatabase != null)
		{
			ObjectRegistry.gameDatabase.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Billing gets the first claim on every result; when pixelIAP is null or returns false,
		// Activity's default handling runs.
		if (ObjectRegistry.pixelIAP == null || !ObjectRegistry.pixelIAP.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed()
	{
		// an interstitial takes Back first, then the screens once the engine runs; the menu's quit dialog ends the game
		if (!PixelAds.onBackPressed() && ObjectRegistry.screenManager != null)
		{
			ObjectRegistry.screenManager.doBackButton();
		}
	}
}
