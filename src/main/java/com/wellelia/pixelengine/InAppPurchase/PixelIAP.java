/*
 * Base class for store backends. It holds the consumable and premium SKU lists that subclasses
 * query and match purchases against, a static inventory shared by every instance, and the test SKU
 * constants. Subclasses provide setup, purchasing, inventory refresh, activity-result handling and
 * the callback setters.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Intent;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPArryCallback;
import com.wellelia.pixelengine.Callbacks.PixelIAPCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class PixelIAP {
	protected static final String TAG = "PixelEngine";

	public static final String SKU_TEST_PURCHASE = "android.test.purchased";

	public static final String SKU_TEST_CANCEL = "android.test.canceled";
	public static final String SKU_TEST_UNAVAILABLE = "android.test.item_unavailable";

	protected ArrayList<String> allSKUs = new ArrayList<String>();
	public ArrayList<String> allConsumableSKUs = new ArrayList<String>();
	public ArrayList<String> allPremiumSKUs = new ArrayList<String>();

    /**
     * This field is static, so every backend instance shares it and whichever query finishes last
     * overwrites it.
     */
    protected static Inventory inventory;

    /**
     * Lazily creates an empty Inventory when no query has stored one yet, so callers never get
     * null.
     */
    public static Inventory getInventory() {
        if (inventory == null) {
            inventory = new Inventory();
        }
        return inventory;
    }

	/**
	 * Rebuilds the list on each call, with consumables first and then premium items, keeping any
	 * duplicates. It returns the same field object every time, so a caller holding it sees the
	 * next rebuild.
	 */
	public List<String> getAllSKUs() {
		allSKUs.clear();
		allSKUs.addAll(allConsumableSKUs);
		allSKUs.addAll(allPremiumSKUs);
		return allSKUs;
	}

	public void addToConsumable(String sku) {
		allConsumableSKUs.add(sku);
	}

	/**
	 * A null list is ignored, but null elements inside a list are added as they are.
	 */
	public void addToConsumable(List<String> skus) {
		if (skus != null) {
			allConsumableSKUs.addAll(skus);
		}
	}

	public void addToPremium(String sku) {
		allPremiumSKUs.add(sku);
	}

	public void addToPremium(List<String> skus) {
		if (skus != null) {
			allPremiumSKUs.addAll(skus);
		}
	}

	public abstract void setup();

	public abstract void buySKU(String sku);

    public abstract void updateInventory();

	public abstract void onDestroy();

	public abstract boolean handleActivityResult(int requestCode,
			int resultCode, Intent data);

	public abstract void setOnConsumeProduct(PixelIAPCallback cb);

	public abstract void setOnPremiumFound(PixelIAPArryCallback cb);

	public abstract void setOnPremiumBought(PixelIAPCallback cb);

	public abstract void setOnInventoryFinish(GenericCallback cb);

}
