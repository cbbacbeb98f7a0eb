/*
 * Runs in the background to refresh non-consumable ownership through Fortumo for every SKU in the
 * shared inventory. For each owned non-consumable it builds a Purchase and records it. It then
 * calls FortumoIAP's static onPremiumFound and onInvenFinished callbacks from the worker thread,
 * and the callbacks passed to execute are not read.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.os.AsyncTask;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;
import com.fortumo.android.Fortumo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class RetreiveInventory extends AsyncTask<GenericCallback, Void, Void> {

	@Override
	protected Void doInBackground(GenericCallback... params) {
        DebugLog.e("Fortumo", "Updating Inventory");
		Inventory inven = PixelIAP.getInventory();
		int x;
		ArrayList<Purchase> purchases = new ArrayList<Purchase>();
		// Iterates over the inventory's SKU details, so they must be loaded first or an empty
		// purchase list is reported.
		for (SkuDetails skuD : inven.mSkuMap.values()) {
			// Only status 2 counts, as the comment below notes, and only for the type
			// "nonconsumable" and while onPremiumFound is set.
			x = Fortumo.getNonConsumablePaymentStatus(ObjectRegistry.context,
					skuD.getServiceID(), skuD.getInAppSecret(), skuD.getSku());
			// status 2: non-consumable already purchased
			if (x == 2
					&& skuD.getType().equals("nonconsumable")
					&& FortumoIAP.onPremiumFound != null) {
                DebugLog.e("Fortumo", "Found nonconsumable item: "+skuD.getSku()+ " "+x+" - 2");
				JSONObject json = new JSONObject();
				try {
					json.put("orderId", Utility.getRandomUniqueID());
					json.put("packageName", "");
					json.put("productId", skuD.getSku());
					json.put("purchaseTime", 0L);
					json.put("purchaseState", 0);
					json.put("developerPayload", "");
					json.put("token", "");

				} catch (JSONException e) {
				}
				Purchase p = new Purchase(skuD.getType(), json, "");
				// Adding the purchase to the shared inventory lets later lookups by SKU find it.
				inven.addPurchase(p);
				purchases.add(p);
			}
		}

		// Both callbacks run on the AsyncTask worker thread, not the UI thread.
		if (FortumoIAP.onPremiumFound != null) {
			FortumoIAP.onPremiumFound.doCallback(purchases);
		}

		if (FortumoIAP.onInvenFinished != null) {
			FortumoIAP.onInvenFinished.doCallback();
		}
		return null;
	}
}
