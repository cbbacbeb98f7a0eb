/*
 * Reads a purchase's SKU and developer payload from its JSON and keeps the JSON text for toString;
 * the signature argument is not stored.
 */
package com.wellelia.pixelengine.InAppPurchase;

import org.json.JSONObject;

public class Purchase {
	private String mItemType;
	private String mSku;
	private String mDeveloperPayload;
	private String mOriginalJson;

	public Purchase(String itemType, JSONObject json, String signature) {
		mItemType = itemType;
		// optString gives an empty string, never null, for a missing key.
		mSku = json.optString("productId");
		mDeveloperPayload = json.optString("developerPayload");
		mOriginalJson = json.toString();
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String toString() {
		return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
	}
}
