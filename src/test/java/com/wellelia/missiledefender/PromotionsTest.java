/*
 * Exercises the game's promotion features against a local promotion server: the promoted-games bar
 * on the menu, its fallback to a kept list, the install-reward dialog, the more-games page and the
 * version check. Each test gets a fresh server, whose address goes into PixelEngineSettings before
 * the game is started, and the server is stopped after the test. Tests drive the game through the
 * device helper from GameTestBase. They read the promoted games from the static
 * PixelPromotion.promoList once the menu is up.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Promotion.GetPromoVersion;
import com.wellelia.pixelengine.Promotion.PixelPromotion;
import com.wellelia.pixelengine.Promotion.PromotionActivity;

import device.Device;
import device.PromotionServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class PromotionsTest extends GameTestBase {
    private PromotionServer server;

    @Before
    public void startServer() throws Exception {
        // The address is set before any test starts the game, so the promotion requests made at
        // startup go to this server.
        server = new PromotionServer();
        PixelEngineSettings.PromotionServer = server.address();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void startWithBar() {
        startAtMenu();
        // The bar counts as shown once its spaceminerpng button appears, within 10 s. The test
        // then waits one more second before acting on it.
        assertTrue(device.waitFor(10000, () -> device.shows("spaceminerpng")));
        device.waitMs(1000);
    }

    /**
     * Collects the name entry of each record in promoList, in list order, for comparison with the
     * expected games; a record without a name adds null.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (HashMap<String, String> item : PixelPromotion.promoList) {
            names.add(item.get("name"));
        }
        return names;
    }

    @Test
    public void theMenuBarShowsThePromotedGamesAndAnIconOpensItsStorePage() throws Exception {
        startWithBar();
        assertEquals(List.of("Space Miner", "Tower Drop"), names());
        // Tapping a game's icon must send a store-page intent for that game's package.
        assertTrue(device.tapButton("spaceminerpng"));
        assertTrue(device.intents.toString().contains("market://details?id=com.wellelia.spaceminer"));
        // Reads the menu screen's promoWidget through the base class's get helper. The bar starts
        // open, and the promotoggle button closes it.
        Object bar = get(GameInfo.menuScreen, "promoWidget");
        assertTrue((Boolean) get(bar, "isOpen"));
        assertTrue(device.tapButton("promotoggle"));
        assertFalse((Boolean) get(bar, "isOpen"));
    }

    @Test
    public void withTheServerDownTheCachedListIsUsed() {
        startWithBar();
        // Stops the device and the server, then starts a new Device. This relaunches the game with
        // no server reachable, so the matching names must come from the list kept by the first
        // run.
        device.stop();
        server.stop();
        device = new Device();
        startWithBar();
        assertEquals(List.of("Space Miner", "Tower Drop"), names());
    }

    @Test
    public void withNeitherServerNorCacheTheMenuShowsNoBar() throws Exception {
        // The server is stopped before the first start, so no list exists and promoWidget stays
        // null. The Play tap checks that the menu still works without the bar.
        server.stop();
        startAtMenu();
        device.waitMs(2000);
        assertNull(get(GameInfo.menuScreen, "promoWidget"));
        assertTrue(device.tapButton("Play"));
    }

    @Test
    public void theDialogOffersAGameAndItsInstallIsRewardedOnce() {
        // Preloads the game's shared preferences with counter 20 and promoTimeStamp 1. This test
        // relies on those values to make the promotion dialog appear on this start.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.wellelia.missiledefender", 0).edit()
                .putInt("counter", 20).putFloat("promoTimeStamp", 1f).commit();
        startWithBar();
        // Polls for up to 5 s until the latest AlertDialog is showing and its views contain the
        // text Space Miner.
        assertTrue(device.waitFor(5000, () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && Device.viewTexts(d.getWindow().getDecorView()).contains("Space Miner");
        }));
        assertTrue(device.press("Yes"));
        assertTrue(device.intents.toString().contains("market://details?id=com.wellelia.spaceminer"));
        // Installing the offered package and then cycling pause and resume brings the total to 500
        // premium points. A second cycle must leave it at 500, so an install is rewarded only
        // once.
        device.install("com.wellelia.spaceminer");
        device.pause();
        device.resume();
        assertEquals(500, GameInfo.getPremiumPoints());
        device.pause();
        device.resume();
        assertEquals(500, GameInfo.getPremiumPoints());
    }

    @Test
    public void aWatchedGameNoLongerPromotedIsStillRewardedOnInstall() {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.wellelia.missiledefender", 0).edit()
                .putString("monitorPackageNames", "com.wellelia.oldgame,").commit();
        startWithBar();
        device.install("com.wellelia.oldgame");
        device.pause();
        device.resume();
        assertEquals(500, GameInfo.getPremiumPoints());
    }

    @Test
    public void theMoreGamesPageShowsTheServersRecordsAndRunsTheirActions() {
        startAtMenu();
        // Builds the page directly with Robolectric and makes it the device's foreground, so later
        // presses target this page.
        PromotionActivity page = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        device.foreground = page;
        assertTrue(device.waitFor(5000, () -> Device.viewTexts(page.getWindow().getDecorView()).contains("Our studio")));
        assertTrue(Device.viewTexts(page.getWindow().getDecorView()).contains("Space Miner"));
        // After loading, the page stores the version the server reports, 2, under promoPrivate in
        // the GameSetting table.
        assertEquals("2", ObjectRegistry.gameDatabase.getStringDataFromTable("GameSetting", "value", "uniqueKey", "promoPrivate"));
        // Pressing a record runs its action: the trailer record sends a video intent, and Our
        // studio opens MyWebView.
        assertTrue(device.press("Tower Drop: watch the trailer"));
        assertTrue(device.intents.toString().contains("youtube.com/watch?v=dQw4w9WgXcQ"));
        assertTrue(device.press("Our studio"));
        assertTrue(device.intents.contains("opened MyWebView"));
    }

    @Test
    public void theVersionCheckRunsItsCallbackOnlyForANewerVersion() {
        startAtMenu();
        // A one-element array lets the anonymous callback increase a counter, because a captured
        // local must be effectively final.
        int[] runs = new int[1];
        GenericCallback count = new GenericCallback() {
            public void doCallback() {
                runs[0]++;
            }
        };
        // With no stored version, the first check runs the callback once.
        new GetPromoVersion().execute(count);
        assertTrue(device.waitFor(5000, () -> runs[0] == 1));
        // After promoPrivate is set to 2, the second check must finish without a call, leaving
        // runs at 1. Waiting for FINISHED shows that the callback had its chance to run.
        ObjectRegistry.gameDatabase.updateSetting("promoPrivate", "2");
        GetPromoVersion check = new GetPromoVersion();
        check.execute(count);
        assertTrue(device.waitFor(5000, () -> check.getStatus() == android.os.AsyncTask.Status.FINISHED));
        assertEquals(1, runs[0]);
    }
}
