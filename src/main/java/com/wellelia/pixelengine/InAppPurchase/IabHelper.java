package com.wellelia.pixelengine.InAppPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The billing helper GoogleIAP uses, over Google Play's in-app billing service. That service's
 * interface is not part of this build, so the helper never connects: setup fails through its
 * listener, no purchase flow starts and nothing is bought.
 */
public class IabHelper {
	private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

	private Context mContext;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		boolean installed = !mContext.getPackageManager().queryIntentServices(new Intent(BILLING_ACTION), 0).isEmpty();
		listener.onIabSetupFinished(notConnected(installed ? "Billing service could not be bound."
				: "Billing service unavailable on device."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(notConnected("IAB helper is not set up."), null);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		throw new IllegalStateException("IAB helper is not set up. Can't perform operation: launchPurchaseFlow");
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		throw new IllegalStateException("IAB helper is not set up. Can't perform operation: consume");
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// no purchase flow is ever in progress
		return false;
	}

	public void dispose() {
	}

	public static boolean verifyDeveloperPayload(Purchase p) {
		// the purchase flow is launched with an empty payload
		return "".equals(p.getDeveloperPayload());
	}

	private static IabResult notConnected(String message) {
		return new IabResult(IabResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, message);
	}
}
