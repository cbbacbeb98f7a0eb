/*
 * Wraps Google Play in-app billing through IabHelper. The caller adds SKUs, registers the four
 * callbacks and then calls setup. A successful setup starts an inventory query. The inventory
 * listener consumes any owned consumables, reports owned premium purchases and then signals that
 * it has finished. buySKU launches a purchase on the game activity, and that activity must pass
 * its results back through handleActivityResult. The purchase listener then consumes consumables
 * or reports premium items, and onDestroy disposes the helper.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Context;
import android.content.Intent;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.ArrayList;

public class GoogleIAP extends PixelIAP {
	private IabHelper iapHelper;
	private PixelIAPCallback onPremiumBought, onProductConsume;
	private PixelIAPArryCallback onPremiumFound;
	private GenericCallback onInventoryFinish;

	public GoogleIAP(Context contex, String publicKey) {
		iapHelper = new IabHelper(contex, publicKey);
	}

	@Override
	public void setup() {
		// A missing callback is only logged and setup still starts, so each listener below checks
		// its callback for null before calling it.
		if (onInventoryFinish == null || onPremiumFound == null
				|| onPremiumBought == null || onProductConsume == null) {
			DebugLog.e(TAG, "Error: Set callbacks...");
		}
		iapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					DebugLog.e(TAG, "Problem setting up in-app billing: "
							+ result);
				} else {
					DebugLog.d(TAG, "Setup successful.");
					// The inventory is queried only after setup succeeds, because the helper
					// cannot query before it is set up.
					updateInventory();
				}
			}
		});
	}

	@Override
	public void setOnConsumeProduct(PixelIAPCallback cb) {
		onProductConsume = cb;
	}

	@Override
	public void setOnPremiumFound(PixelIAPArryCallback cb) {
		onPremiumFound = cb;
	}

	@Override
	public void setOnPremiumBought(PixelIAPCallback cb) {
		onPremiumBought = cb;
	}

	@Override
	public void setOnInventoryFinish(GenericCallback cb) {
		onInventoryFinish = cb;
	}

    @Override
    public void updateInventory() {
        if (iapHelper != null) {
            // Empty SKU lists only cause a warning, and the query is still sent with the list that
            // getAllSKUs rebuilds from both lists.
            if (allConsumableSKUs.size() == 0 && allPremiumSKUs.size() == 0) {
                DebugLog.e(TAG, "Warning!! Empty SKUs.");
            }
            DebugLog.d(TAG, "Querying inventory.");
            iapHelper.queryInventoryAsync(true, getAllSKUs(), mGotInventoryListener);
        }
    }

    @Override
	public void buySKU(String sku) {
        if (iapHelper != null) {
            try {
                // Uses request code 1001 and an empty developer payload. If launching throws, the
                // error is logged and the user sees a market-unavailable alert instead.
                iapHelper.launchPurchaseFlow(ObjectRegistry.gameActivity, sku,
                        1001, mPurchaseFinishedListener, "");
            } catch (Exception e) {
                DebugLog.e("GoogleIAP", e.toString());
                PixelHelper.alert("Sorry, the market is not avavilable.");
            }
        }
	}

	@Override
	public void onDestroy() {
		if (iapHelper != null) {
			iapHelper.dispose();
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returns the helper's answer unchanged, so the activity can tell whether the billing flow
		// took this result.
		return iapHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			DebugLog.d(TAG, "Query inventory finished.");
			// Is it a failure?
			if (result.isFailure()) {
				return;
			}
			DebugLog.d(TAG, "Query inventory was successful.");
			// Stores the result in the static field that PixelIAP.getInventory returns, so later
			// reads see this query.
			GoogleIAP.inventory = inventory;
			// Consume any owned consumables, collect owned premium items
			for (String sku : allConsumableSKUs) {
				Purchase p = inventory.getPurchase(sku);
				if (p != null) {
					iapHelper.consumeAsync(p, mConsumeListener);
				}
			}

			ArrayList<Purchase> purchases = new ArrayList<Purchase>();
			for (String sku : allPremiumSKUs) {
				Purchase p = inventory.getPurchase(sku);
				// Premium purchases are collected only when onPremiumFound is set, and the
				// callback gets the list even when it is empty.
				if (p != null && onPremiumFound != null) {
					DebugLog.d(TAG, "Purchased: " + p);
					purchases.add(p);
				}
			}
			if (onPremiumFound != null) {
				onPremiumFound.doCallback(purchases);
			}
			if (onInventoryFinish != null) {
				onInventoryFinish.doCallback();
			}
		}
	};

	public IabHelper.OnConsumeFinishedListener mConsumeListener = new IabHelper.OnConsumeFinishedListener() {
		// Serves consumes from both the inventory query and the purchase flow, and fires
		// onProductConsume whatever the result, which is only logged.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			DebugLog.d(TAG, "On Consume:" + result);
			if (onProductConsume != null) {
				onProductConsume.doCallback(purchase);
			}
		}
	};

	// Callback for when a purchase is finished
	public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			DebugLog.d(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			if (result.isFailure()) {
				return;
			}
			// A purchase that fails payload verification is dropped without any callback.
			if (!IabHelper.verifyDeveloperPayload(purchase)) {
				return;
			}
			// The consumable list is checked first, so a SKU in both lists is consumed and never
			// reported as premium, and a SKU in neither list is ignored.
			if (allConsumableSKUs.contains(purchase.getSku())) {
				iapHelper.consumeAsync(purchase, mConsumeListener);
			} else if (allPremiumSKUs.contains(purchase.getSku())) {
				if (onPremiumBought != null) {
					onPremiumBought.doCallback(purchase);
				}
			}
		}
	};

}
