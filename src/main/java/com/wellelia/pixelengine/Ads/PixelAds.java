/*
 * Static helper that links an Activity's lifecycle to Chartboost interstitials and an AdMob
 * banner. onCreate must supply the Activity first, because most later calls read gameActivity. The
 * lifecycle methods forward only to SDK objects that already exist. createAdMobBanner measures the
 * screen and places the AdView in the adview container. startBannerAd then shrinks the game view,
 * requests an ad, and finishes the resize on a background thread once the banner has a height.
 * View changes are posted to the UI thread.
 */
package com.wellelia.pixelengine.Ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PixelAds {
	
	private static Chartboost cb;
	private static InterstitialAd interstitial;
	private static AdView mAdView;
	private static Activity gameActivity;
	private static String adMobAdID;
	/**
	 * Set once by startBannerAd. It stops a second start and tells removeBannerAd there is
	 * something to undo.
	 */
	private static boolean isBannerAdStarted = false;
	/**
	 * Nothing here ever clears this, so resizeGameView does its work only once.
	 */
	private static boolean isViewResized     = false;
	/**
	 * Measured in createAdMobBanner. The height math in startBannerAd and resizeGameView depends
	 * on it.
	 */
	private static int screenWidth, screenHeight;
	private static BannerAdPosition bannerPosition;
	
	/**
	 * TOP pins the game view to the bottom, BOTTOM aligns the banner to the bottom, and
	 * TOP_OVERLAY draws the banner over the game without shrinking it.
	 */
	public enum BannerAdPosition {
		TOP, BOTTOM, TOP_OVERLAY
	}

	public static void onCreate(Activity gameActivity) {
		PixelAds.gameActivity = gameActivity;
	}
	
	/**
	 * Also calls createAdMobInterstitial with the given id.
	 */
	public static void onCreate(Activity gameActivity, String adMobId) {
		PixelAds.gameActivity = gameActivity;
		createAdMobInterstitial(adMobId);
	}
	
	public static void createInterstital(String adMobId) {
		createAdMobInterstitial(adMobId);
	}

	/**
	 * Needs onCreate first, because gameActivity is passed to the SDK.
	 */
	public static void createChartboost(String appId, String appSignature, ChartboostDelegate delegate) {
		cb = Chartboost.sharedChartboost();
		cb.onCreate(gameActivity, appId, appSignature, delegate);
	}

	public static void createChartboost(String appId, String appSignature) {
		createChartboost(appId, appSignature, null);
	}
	
	/**
	 * Starts a session and caches an interstitial ahead of time, so showChartboost has one ready.
	 */
	public static void onStart() {
		if (cb!=null) {
			cb.onStart(gameActivity);
			cb.startSession();
			cb.cacheInterstitial();
		}
	}
	
	public static void onResume() {
		if (mAdView!=null) {
			mAdView.resume();
		}
	}
	
	public static void onPause() {
		if (mAdView!=null) {
			mAdView.pause();
		}
	}
	
	public static void onStop() {
		if (cb!=null) {
			cb.onStop(gameActivity);
		}
	}
	
	public static void onDestroy() {
		if (cb!=null) {
			cb.onDestroy(gameActivity);
		}
		if (mAdView!=null) {
			mAdView.destroy();
		}
	}
	
	/**
	 * Returns the SDK's answer when Chartboost exists, and false otherwise.
	 */
	public static boolean onBackPressed() {
		if (cb!=null)
			return cb.onBackPressed();
		else
			return false;
	}
	
	/**
	 * The next interstitial is cached straight after one is shown.
	 */
	public static void showChartboost() {
		if (cb!=null) {
			cb.showInterstitial();
			cb.cacheInterstitial();
		}
	}
	
	/**
	 * Changes views directly, so under Android's rules it has to be called on the UI thread, after
	 * onCreate.
	 */
	public static void createAdMobBanner(String adMobBannerId, BannerAdPosition position) {
		bannerPosition = position;
		Display display = gameActivity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// Display.getSize exists from API 13, and older devices fall back to getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		}
		else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		// Devices whose model name contains "kindle", in any case, lose 20 pixels of usable
		// height.
		if (Build.MODEL.matches("(?i).*kindle.*")) {
			screenHeight -= 20;
		}
    	// Create an ad.
    	mAdView = new AdView(gameActivity);
    	// With SMART_BANNER the SDK picks the height from the screen, which is why the height is
    	// only read after the ad loads.
    	mAdView.setAdUnitId(adMobBannerId);
    	mAdView.setAdSize(AdSize.SMART_BANNER);
        RelativeLayout adDiv = (RelativeLayout)gameActivity.findViewById(R.id.adview);
        adDiv.setVisibility(View.VISIBLE);

 	   	// Add the AdView to the view hierarchy.
	   	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	   			RelativeLayout.LayoutParams.WRAP_CONTENT,
	   			RelativeLayout.LayoutParams.WRAP_CONTENT);
	   	
	   	// Code for AdMob banner overlay.
	   	if (bannerPosition == BannerAdPosition.TOP_OVERLAY) {
	   		// Re-add the ad container as the topmost child of its parent so it overlays the game view
	   		FrameLayout parent = (FrameLayout) adDiv.getParent();
	   		// The old children are cleared so a repeated call leaves no second AdView inside the
	   		// container.
	   		adDiv.removeAllViews();
	   		parent.removeView(adDiv);
	   		parent.addView(adDiv);
	   		// A fully transparent background keeps the game visible around the banner.
	   		adDiv.setBackgroundColor(Color.argb(0, 0, 0, 0));
	   	}
	   	
	   	View gameView;
	   	RelativeLayout.LayoutParams gameViewParams;
	   	
	   	// TOP_OVERLAY takes the default branch and keeps WRAP_CONTENT with no alignment rule.
	   	switch (position) {
		   	case BOTTOM:
		   		if (true) {
		   			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		   		}
		   		break;
		   	case TOP:
		   		// For TOP, pinning the game view to the bottom leaves the strip above it free for
		   		// the banner.
		   		gameView = gameActivity.findViewById(R.id.myGlSurfaceView);
		   		
		   		// Now align main view to bottom
		   		gameViewParams = (RelativeLayout.LayoutParams)gameView.getLayoutParams();
		   		gameViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		   		break;
	   		
	   		default:
	   			break;
	   	}
	   	
	   	// Add view to div
	   	adDiv.addView(mAdView, lp);
	   	// Add new layoutparams to view
	   	mAdView.setLayoutParams(lp);
	   	adDiv.setVisibility(View.VISIBLE);
	   	
	   	// The listener overrides nothing, so ad events get AdListener's default no-op handling.
	   	mAdView.setAdListener(new AdListener() {});
	}
	
	public static void refreshBannerAd()  {
		if (mAdView != null)
		{
		   ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
			   public void run() {
		   			// Posted to the UI thread because loadAd works on the view. The request marks
		   			// the emulator as a test device.
		   			mAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		   		}
		   });
		}
	}
	
	public static void startBannerAd()
	{
		if (!isBannerAdStarted) 
		{
	        isBannerAdStarted = true;
	        // The cast only holds if ObjectRegistry.context is an Activity.
	        final RelativeLayout adDiv = (RelativeLayout)((Activity) ObjectRegistry.context).findViewById(R.id.adview);
	        
	        gameActivity.runOnUiThread(new Runnable() {
		   		public void run() {
		   			adDiv.setVisibility(View.VISIBLE);
		   		}
	   		});
	        
	        // Shrink the game view and size the ad window and logo
	        final View gameLayout = gameActivity.findViewById(R.id.myGlSurfaceView);
	        final ViewGroup.LayoutParams gameParams = gameLayout.getLayoutParams();
	        final ViewGroup.LayoutParams adWindowParams;
	        final ViewGroup.LayoutParams adLogoParams;
	        // Outside overlay mode, the game gets 90% of the screen height, the ad window 10% and
	        // the logo 9%. On a 1280-pixel screen that is 1152, 128 and 115 pixels.
	        if (bannerPosition != BannerAdPosition.TOP_OVERLAY) {
		        gameParams.height = (int)(screenHeight * 0.9);
		        final View adWindowLayout = gameActivity.findViewById(R.id.ad_window);
		        adWindowParams = adWindowLayout.getLayoutParams();
		        adWindowParams.height = (int)(screenHeight * 0.10);
		        
		        final View adLogoLayout = gameActivity.findViewById(R.id.ad_logo);
		        adLogoParams = adLogoLayout.getLayoutParams();
		        adLogoParams.height = (int)(screenHeight * 0.09);
		        
		        // The params are edited on the calling thread but applied on the UI thread, and
		        // the engine is told the view size there too.
		        gameActivity.runOnUiThread(new Runnable() {
			   		public void run() {
				        gameLayout.setLayoutParams(gameParams);
				        adWindowLayout.setLayoutParams(adWindowParams);
				        adLogoLayout.setLayoutParams(adLogoParams);
				        Engine.setViewSize(gameLayout.getWidth(), gameLayout.getHeight());
			   		}
		        });
	        }
	        
	        // The banner has no height until its ad loads, which is why a polling thread follows.
	        refreshBannerAd();
	        
	        if (bannerPosition != BannerAdPosition.TOP_OVERLAY) 
	        {
		        // This code should be running on different thread, where it can read height of adview once it's loaded.
		        new Thread(new Runnable() {
		        	@Override
		        	public void run() {
		        		// Polls every 500 ms. An interrupt stops the wait, and then the resize
		        		// never happens.
		        		while (mAdView.getHeight() <= 0) {			// Waiting for adview to find it's height.
				        	try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return;
							}
		        		}
		        		
		        		resizeGameView();
		        	}
		        }).start();
			}
  		}
	}
	
	public static void hideBannerAd() {
		if (mAdView != null)
		{
		   gameActivity.runOnUiThread(new Runnable() {
			   public void run() {
				   	// Hides the container and the AdView but leaves the game view's size as it is.
				   	if (true) {
				   		RelativeLayout adDiv = (RelativeLayout)gameActivity.findViewById(R.id.adview);
				   		adDiv.setVisibility(View.GONE);
				   		mAdView.setVisibility(View.GONE);
				   	}
  				}
			});
		}
	}
	
	public static void showBannerAd() {
		if (mAdView != null)
		{
		   gameActivity.runOnUiThread(new Runnable() {
			   public void run() {
				   	if (true) {
				   		RelativeLayout adDiv = (RelativeLayout)gameActivity.findViewById(R.id.adview);
				   		adDiv.setVisibility(View.VISIBLE);
				   		mAdView.setVisibility(View.VISIBLE);
				   	}
  				}
			});
		}
	}
	
	/**
	 * Gives the game view its full height back and hides the banner. isBannerAdStarted stays true,
	 * so a later startBannerAd does nothing.
	 */
	public static void removeBannerAd()
	{
		if (isBannerAdStarted) {
			final View layout = gameActivity.findViewById(R.id.myGlSurfaceView);
			final ViewGroup.LayoutParams params  = layout.getLayoutParams();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			
		    gameActivity.runOnUiThread(new Runnable() {
		   		public void run() {
		   			layout.setLayoutParams(params);
			   	   	RelativeLayout adDiv = (RelativeLayout)gameActivity.findViewById(R.id.adview);
			   	   	adDiv.setVisibility(View.GONE);
			   	   	mAdView.setVisibility(View.GONE);
			   		Engine.setViewSize(layout.getWidth(), layout.getHeight());
			   	 }
		    });
		}
	}
	
	private static void resizeGameView() {
		if (!isViewResized) {
			isViewResized = true;
			final View glView = gameActivity.findViewById(R.id.myGlSurfaceView);
	        final ViewGroup.LayoutParams glViewParams = glView.getLayoutParams();
	        // The game view gets exactly the screen height left below the measured banner. For
	        // example, screenHeight 1280 and a 100-pixel banner give 1180.
	        glViewParams.height = screenHeight - mAdView.getHeight();
			glViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			
	        final View adWindowLayout = gameActivity.findViewById(R.id.ad_window);
			gameActivity.runOnUiThread(new Runnable() {
		   		public void run() {
		   			// INVISIBLE, unlike GONE, keeps the placeholder ad window's space in the
		   			// layout.
		   			adWindowLayout.setVisibility(View.INVISIBLE);
			        glView.setLayoutParams(glViewParams);
			   	   	Engine.setViewSize(glView.getWidth(), glView.getHeight());
			   	 }
		    });
		}
	}

	private static void createAdMobInterstitial(String adMobAd) {
	}
}
