// Stand-in for the Amazon In-App Purchasing API v1, which no package registry serves: only the members the game calls.
package com.amazon.inapp.purchasing;

import android.app.Activity;

public class BasePurchasingObserver {
    public BasePurchasingObserver(Activity activity) {
    }

    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
    }

    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
    }

    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
    }
}
