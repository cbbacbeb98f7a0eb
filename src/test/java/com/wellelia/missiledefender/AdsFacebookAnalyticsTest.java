/*
 * Drives the running game through the Device harness and checks the services around play: the
 * interstitial request after a tally, the banner's visibility and the game view's height, Facebook
 * share and invite failing without a login, the Facebook page intent, and analytics page views.
 * Log checks go through logged, which scans Robolectric's ShadowLog for a tag and a substring, so
 * they depend on the exact tag and text the game writes.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import Facebook.FBShare;

import com.google.android.gms.ads.AdView;
import com.wellelia.pixelengine.Ads.PixelAds;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.PixelHelper;

import device.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsFacebookAnalyticsTest extends GameTestBase {
    @Test
    public void everySecondTallyAsksForAnInterstitialAndPlayGoesOn() {
        playNightOne();
        // The pref is set to 1 before the night ends, so the tally that follows sees it; the test
        // name ties the interstitial request to every second tally.
        PixelHelper.setPrefInt("adBuddiz", 1);
        endNight(0);
        // Both conditions are awaited, so the taps below are sent only once input is no longer
        // blocked and the first one reaches the tally.
        assertTrue(device.waitFor(15000, () -> Device.screens().contains(GameInfo.scoreScreen) && !InputSystem.isBlockInput()));
        // The first tap adds up the score and the second leaves for Repair.
        device.tap(400, 240);
        assertTrue(device.waitFor(5000, () -> GameInfo.TotalScore > 0));
        device.tap(400, 240);
        assertTrue(device.waitFor(5000, () -> GameInfo.CurrentGameState == GameInfo.GameState.Repair));
        // Reaching Repair and then finding the "no interstitial to show" line shows that the
        // request does not stop play.
        assertTrue(device.waitFor(5000, () -> logged("Chartboost", "no interstitial to show")));
    }

    @Test
    public void theBannerSitsInTheAdAreaAndCanBeHiddenShownAndRemoved() {
        startAtMenu();
        ViewGroup adArea = device.game.get().findViewById(R.id.adview);
        assertEquals(View.VISIBLE, adArea.getVisibility());
        assertTrue(adArea.getChildAt(0) instanceof AdView);
        View game = device.game.get().findViewById(R.id.myGlSurfaceView);
        // While the banner is shown, the game view is expected at 432 pixels high; after removal
        // it goes back to MATCH_PARENT.
        assertEquals(432, game.getLayoutParams().height);
        PixelAds.hideBannerAd();
        // Each visibility change is checked after a short wait rather than at once.
        device.waitMs(100);
        assertEquals(View.GONE, adArea.getVisibility());
        PixelAds.showBannerAd();
        device.waitMs(100);
        assertEquals(View.VISIBLE, adArea.getVisibility());
        PixelAds.removeBannerAd();
        device.waitMs(100);
        assertEquals(View.GONE, adArea.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, game.getLayoutParams().height);
    }

    @Test
    public void shareAndInviteNeedALoginThatFails() {
        startAtMenu();
        // A one-element array lets the anonymous callback count failures, since it can only
        // capture effectively final locals.
        int[] failures = new int[1];
        FBShare.share(new Bundle(), null, new GenericCallback() {
            public void doCallback() {
                failures[0]++;
            }
        });
        device.waitMs(100);
        assertEquals("Error connecting to Facebook. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("GAV2", "FACEBOOK LOGIN FAIL"));
        assertEquals(1, failures[0]);
        // Null arguments are enough here, because the invite is expected to fail at the login
        // step.
        FBShare.inviteFriends("Join me", null, null, null);
        // The log lines are counted rather than checked with logged, which only reports whether
        // one exists; 2 means one failure from the share and one from the invite.
        int fails = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAV2")) {
            fails += item.msg.contains("FACEBOOK LOGIN FAIL") ? 1 : 0;
        }
        assertEquals(2, fails);
    }

    @Test
    public void theFacebookPageOpensInTheFacebookApp() {
        startAtMenu();
        FBShare.gotoFacebookPage("1234");
        device.waitMs(100);
        assertTrue(device.intents.toString().contains("fb://page/1234"));
    }

    @Test
    public void pageViewsAndTheQuitReachAnalytics() {
        startAtMenu();
        assertTrue(logged("GAV2", "Android/Menu"));
        assertTrue(device.tapButton("Play"));
        assertTrue(logged("GAV2", "Android/Night1"));
        device.stop();
        // A fresh Device gives a new game start, so the quit is tested from a newly opened menu.
        device = new Device();
        startAtMenu();
        // Back at the menu opens the quit dialog that holds the QUIT button.
        device.back();
        assertTrue(device.tapButton("QUIT"));
        assertTrue(logged("GAV2", "/Finish"));
    }
}
