/*
 * Tests the points shop and the rate-me prompt on several store platforms. startAs launches the
 * device and sets PixelEngineSettings.Platform right after launch, then waits for the menu. Each
 * test checks which ObjectRegistry.pixelIAP implementation the game picked and whether the premium
 * point total, 400 at the menu, changes. buy opens the shop from the menu and taps a pack by its
 * label.
 */
package com.wellelia.missiledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.wellelia.pixelengine.InAppPurchase.AmazonIAP;
import com.wellelia.pixelengine.InAppPurchase.FortumoIAP;
import com.wellelia.pixelengine.InAppPurchase.GoogleIAP;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;

import device.Device;

import org.junit.Test;

public class ShopTest extends GameTestBase {
    private void startAs(PixelEngineSettings.PlatformType platform) {
        device.launch();
        PixelEngineSettings.Platform = platform;
        // Waits up to 30 s for the menu screen to be listed with at least one button on screen.
        assertTrue(device.waitFor(30000, () -> Device.screens().contains(GameInfo.menuScreen) && !Device.buttons().isEmpty()));
    }

    private void buy(String pack) {
        // The shop button is found by its label prefix, whatever the current total.
        assertTrue(device.tapButton("Points: "));
        assertTrue(device.tapButton(pack));
    }

    @Test
    public void theShopListsThePacksAndCancelClosesIt() {
        startAtMenu();
        // The menu shows 400 points at start, and the shop dialog lists each pack with its price.
        assertTrue(device.tapButton("Points: 400"));
        assertTrue(Device.texts(GameInfo.dialogScreen).contains("Buy 200 points ($0.99)"));
        assertTrue(Device.texts(GameInfo.dialogScreen).contains("Buy 800 points ($2.99)"));
        assertTrue(device.tapButton("CANCEL"));
        assertFalse(Device.screens().contains(GameInfo.dialogScreen));
    }

    @Test
    public void onAndroidBillingIsNotSetUpAndABuyIsRefused() {
        startAtMenu();
        assertTrue(ObjectRegistry.pixelIAP instanceof GoogleIAP);
        // Billing setup fails under test and is logged. A buy then shows the market alert and
        // leaves the points at 400.
        assertTrue(logged("PixelEngine", "Problem setting up in-app billing"));
        buy("Buy 200 points");
        assertTrue(alertText().contains("the market is not avavilable"));
        assertEquals(400, GameInfo.getPremiumPoints());
    }

    @Test
    public void onAmazonNothingIsBoughtUnlessTheStoreReportsAPurchase() {
        startAs(PixelEngineSettings.PlatformType.amazon);
        assertTrue(ObjectRegistry.pixelIAP instanceof AmazonIAP);
        buy("Buy 200 points");
        assertEquals(400, GameInfo.getPremiumPoints());

        // Only reportPurchase delivers a successful purchase. repair200 takes 400 to 600, shows
        // the thanks alert after 200 ms and updates the menu label. repair400 and repair800 then
        // bring the total to 1800.
        PurchasingManager.reportPurchase("repair200");
        assertEquals(600, GameInfo.getPremiumPoints());
        device.waitMs(200);
        assertTrue(alertText().contains("Thanks for purchasing 200 repair points!"));
        assertTrue(Device.texts(GameInfo.menuScreen).contains("Points: 600"));
        PurchasingManager.reportPurchase("repair400");
        PurchasingManager.reportPurchase("repair800");
        assertEquals(600 + 400 + 800, GameInfo.getPremiumPoints());
    }

    @Test
    public void onNookFortumoStartsAndTakesNoPayment() {
        startAs(PixelEngineSettings.PlatformType.nook);
        assertTrue(ObjectRegistry.pixelIAP instanceof FortumoIAP);
        // The Fortumo inventory describes repair400 as 400 Points. Buying opens FortumoIAPHelper
        // but adds no points.
        assertEquals("400 Points", PixelIAP.getInventory().getSkuDetails("repair400").getDescription());
        buy("Buy 400 Points ($1.99)");
        assertTrue(device.intents.contains("opened FortumoIAPHelper"));
        assertEquals(400, GameInfo.getPremiumPoints());
    }

    @Test
    public void activityResultsReachTheStore() {
        startAtMenu();
        int[] seen = new int[1];
        // Replaces pixelIAP with a GoogleIAP that records the request code. Sending a result for
        // request 1001 to the game activity must reach it, so activity results are forwarded to
        // the store object.
        ObjectRegistry.pixelIAP = new GoogleIAP(ObjectRegistry.context, "") {
            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                seen[0] = requestCode;
                return true;
            }
        };
        device.game.get().startActivityForResult(new Intent("buy"), 1001);
        org.robolectric.Shadows.shadowOf(device.game.get()).receiveResult(new Intent("buy"), -1, new Intent());
        assertEquals(1001, seen[0]);
    }

    /**
     * Plays night one, jumps NightCount to 8 and ends the night with endNight(-1). It then waits
     * up to 30 s for a two-button dialog with input unblocked.
     */
    private void perfectNightEight() {
        playNightOne();
        GameInfo.NightCount = 8;
        endNight(-1);
        assertTrue(device.waitFor(30000, () -> Device.screens().contains(GameInfo.dialogScreen)
                && Device.buttons(GameInfo.dialogScreen).size() == 2 && !InputSystem.isBlockInput()));
    }

    @Test
    public void rateMeOpensTheStorePageAndRewardsOnce() {
        perfectNightEight();
        assertTrue(device.tapButton("OK"));
        assertTrue(device.intents.toString().contains("market://details?id=com.wellelia.missiledefender"));
        // Tapping OK sends the store intent for this game and raises the points from 400 to 450.
        // It sets showRateMeCount to 100, and 1.5 s later the total is still 450, so the reward is
        // not paid twice.
        assertTrue(device.waitFor(3000, () -> GameInfo.getPremiumPoints() == 450));
        assertEquals(100, PixelHelper.getPrefInt("showRateMeCount", 0));
        device.waitMs(1500);
        assertEquals(450, GameInfo.getPremiumPoints());
    }

    @Test
    public void rateMeLaterCountsARefusal() {
        perfectNightEight();
        assertTrue(device.tapButton("LATER"));
        // LATER raises showRateMeCount from 0 to 1 and pays nothing.
        assertEquals(1, PixelHelper.getPrefInt("showRateMeCount", 0));
        assertEquals(400, GameInfo.getPremiumPoints());
    }
}
