/*
 * Boots the game's engine: it puts the entity manager and the game database into ObjectRegistry
 * and, when in-app purchases are enabled, picks a purchase backend from
 * PixelEngineSettings.Platform. Each backend gets the consumable SKU list built from the SKU
 * fields in Global. One shared consume callback then turns a bought SKU into repair points, an
 * alert and a sound, refreshes the shop and reports to analytics. setup() is called only after all
 * four callbacks are registered.
 */
package com.wellelia.missiledefender;

import android.content.Context;

import com.wellelia.missiledefender.Entity.MyEntityManager;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;
import com.wellelia.pixelengine.Engine;
import com.wellelia.pixelengine.InAppPurchase.AmazonIAP;
import com.wellelia.pixelengine.InAppPurchase.FortumoIAP;
import com.wellelia.pixelengine.InAppPurchase.GoogleIAP;
import com.wellelia.pixelengine.InAppPurchase.Inventory;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.InAppPurchase.SkuDetails;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEngine extends Engine {

	public MyEngine(Context p_context) {
		super(p_context);
	}

	@Override
	public void onBootstrap() {
		// 512 and 5 are passed as given to MyEntityManager and MissileDatabase. Both objects are
		// stored in ObjectRegistry before any purchase code runs.
		ObjectRegistry.entityManager = new MyEntityManager(512);
		ObjectRegistry.gameDatabase = new MissileDatabase(ObjectRegistry.context, 5);

		if (PixelEngineSettings.isSupportIAP) {
			if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.android)){
				Global.SKU_COINS200 = "repair200";
				Global.SKU_COINS800 = "repair800";

				// The consume callback below compares purchases against these same Global fields,
				// so changing a SKU string here changes which of its branches fires.
				Global.allConsumableSKUs = Arrays.asList(Global.SKU_COINS200, Global.SKU_COINS400, Global.SKU_COINS800);

				// Setup IAB billing
				ObjectRegistry.pixelIAP = new GoogleIAP(ObjectRegistry.context, "YOUR_GOOGLE_PLAY_PUBLIC_KEY");
				ObjectRegistry.pixelIAP.addToConsumable(Global.allConsumableSKUs);
			}else if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon)){
				Global.SKU_COINS200 = "repair200";
				Global.SKU_COINS400 = "repair400";
				Global.SKU_COINS800 = "repair800";

				Global.allConsumableSKUs = Arrays.asList(Global.SKU_COINS200, Global.SKU_COINS400, Global.SKU_COINS800);

				ObjectRegistry.pixelIAP = new AmazonIAP();
				ObjectRegistry.pixelIAP.addToConsumable(Global.allConsumableSKUs);
			}else if(PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.nook)){
				Global.SKU_COINS200 = "repair200";
				Global.SKU_COINS400 = "repair400";
				Global.SKU_COINS800 = "repair800";

				// This list also carries android.test.purchased, which the consume callback
				// answers with 100 points.
				Global.allConsumableSKUs = Arrays.asList(Global.SKU_COINS200, Global.SKU_COINS400, Global.SKU_COINS800,"android.test.purchased");

				// Fill out Fortumo service details
				Inventory inv = PixelIAP.getInventory();

				// A JSONException jumps straight to the catch, so a failure while filling the
				// first object also skips the second.
				try {
					JSONObject sku = new JSONObject();
					sku.put("productId", Global.SKU_COINS400);
					sku.put("type", "consumable");
					sku.put("price", "$1.99");
					sku.put("title", "400 Repair Points");
					sku.put("description", "400 Points");
					sku.put("serviceID", "YOUR_FORTUMO_SERVICE_ID_400");
					sku.put("inAppSecret", "YOUR_FORTUMO_IN_APP_SECRET_400");
					SkuDetails sku1 = new SkuDetails(sku);
					inv.addSkuDetails(sku1);

					JSONObject sku2 = new JSONObject();
					sku2.put("productId", Global.SKU_COINS800);
					sku2.put("type", "consumable");
					sku2.put("price", "$2.99");
					sku2.put("title", "800 Repair Points");
					sku2.put("description", "800 Points");
					sku2.put("serviceID", "YOUR_FORTUMO_SERVICE_ID_800");
					sku2.put("inAppSecret", "YOUR_FORTUMO_IN_APP_SECRET_800");
					SkuDetails sku3 = new SkuDetails(sku2);
					inv.addSkuDetails(sku3);
				} catch (JSONException e) { }

				ObjectRegistry.pixelIAP = new FortumoIAP("com.wellelia.missiledefender.PAYMENT_BROADCAST_PERMISSION");
				ObjectRegistry.pixelIAP.addToConsumable(Global.allConsumableSKUs);
				// Only this branch registers Global.allEntitledSKUs as premium.
				ObjectRegistry.pixelIAP.addToPremium(Global.allEntitledSKUs);
			}

			// Runs once per consumed purchase. The SKU is checked against the Global fields in
			// order, and the first match adds its amount through GameInfo.addPremiumPoints; for
			// example, a repair800 purchase adds 800, shows the 800 alert and plays gunpump. A SKU
			// that matches nothing adds no points, but the shop refresh and analytics below still
			// run.
			ObjectRegistry.pixelIAP.setOnConsumeProduct(new PixelIAPCallback() {
				@Override
				public void doCallback(Purchase purchase) {

					if (purchase.getSku().equals(Global.SKU_COINS200)) {
						GameInfo.addPremiumPoints(200);
						PixelHelper.alert("Thanks for purchasing 200 repair points!");
						ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.gunpump), false);
					}
					else if (purchase.getSku().equals(Global.SKU_COINS400)) {
						GameInfo.addPremiumPoints(400);
						PixelHelper.alert("Thanks for purchasing 400 repair points!");
						ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.gunpump), false);
					}
					else if (purchase.getSku().equals(Global.SKU_COINS800)) {
						GameInfo.addPremiumPoints(800);
						PixelHelper.alert("Thanks for purchasing 800 repair points!");
						ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.gunpump), false);
					}else if (purchase.getSku().equals("android.test.purchased")){
						GameInfo.addPremiumPoints(100);
						PixelHelper.alert("Thanks for purchasing 100 repair points!");
					}

					// GameInfo.menuScreen is dereferenced after every consumed purchase, so it has
					// to exist by the time one arrives.
					GameInfo.menuScreen.updateShop();
					//Analytics
					if (ObjectRegistry.analytics != null) ObjectRegistry.analytics.trackPurchase(purchase);
				}
			});


			// Premium purchases get no handling, and the premium-found and inventory-finished
			// callbacks only write a log line.
			ObjectRegistry.pixelIAP.setOnPremiumBought(new PixelIAPCallback() {
				@Override
				public void doCallback(Purchase purchase) {
				}
			});

			ObjectRegistry.pixelIAP.setOnPremiumFound(new PixelIAPArryCallback() {
				@Override
				public void doCallback(ArrayList<Purchase> purchase) {
					DebugLog.e(PixelEngineSettings.TAG,"Found premium");
				}
			});

			ObjectRegistry.pixelIAP.setOnInventoryFinish(new GenericCallback() {
				@Override
				public void doCallback() {
					DebugLog.e(PixelEngineSettings.TAG,"Inventory found");
				}
			});
			// Called last, after all four callbacks are set on the chosen backend.
			ObjectRegistry.pixelIAP.setup();

		}//End if support IAP
	}
}
