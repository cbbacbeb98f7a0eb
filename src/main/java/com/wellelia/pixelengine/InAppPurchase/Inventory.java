/*
 * Maps SKUs to their details and to purchases in two concurrent maps; a null SKU looks up to null
 * rather than the NullPointerException ConcurrentHashMap throws.
 */
package com.wellelia.pixelengine.InAppPurchase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Inventory {
	Map<String, SkuDetails> mSkuMap = new ConcurrentHashMap<String, SkuDetails>();
	Map<String, Purchase> mPurchaseMap = new ConcurrentHashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) {
		return sku == null ? null : mSkuMap.get(sku);
	}

	public void addSkuDetails(SkuDetails d) {
		// A second entry with the same SKU replaces the first.
		mSkuMap.put(d.getSku(), d);
	}

	public Purchase getPurchase(String sku) {
		return sku == null ? null : mPurchaseMap.get(sku);
	}

	public void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
