/*
 * Holds one product's fields, copied from its JSON once at construction and never changed
 * afterwards. optString turns each missing key into an empty string, so no getter returns null.
 */
package com.wellelia.pixelengine.InAppPurchase;

import org.json.JSONObject;

public class SkuDetails {
	private String mSku;
	private String mType;
	private String mPrice;
	private String mDescription;
	private String mServiceID;
	private String mInAppSecret;

	public SkuDetails(JSONObject json) {
		mSku = json.optString("productId");
		mType = json.optString("type");
		mPrice = json.optString("price");
		mDescription = json.optString("description");
		mServiceID = json.optString("serviceID");
		mInAppSecret = json.optString("inAppSecret");
	}

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getServiceID() {
		return mServiceID;
	}

	public String getInAppSecret() {
		return mInAppSecret;
	}
}
