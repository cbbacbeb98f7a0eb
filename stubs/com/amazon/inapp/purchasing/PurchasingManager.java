// Stand-in for the Amazon In-App Purchasing API v1, which no package registry serves: only the members the game calls.
package com.amazon.inapp.purchasing;

import java.util.Collections;
import java.util.Set;

// The Amazon store is not reachable: every request is answered with a failure.
public class PurchasingManager {
    private static BasePurchasingObserver observer;

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
    }

    public static void initiateItemDataRequest(Set<String> skus) {
        observer.onItemDataResponse(new ItemDataResponse(ItemDataResponse.ItemDataRequestStatus.FAILED, Collections.<String, Item>emptyMap()));
    }

    public static void initiatePurchaseUpdatesRequest(Offset offset) {
        observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED, Collections.<Receipt>emptySet()));
    }

    public static void initiatePurchaseRequest(String sku) {
        observer.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null, sku));
    }
}
