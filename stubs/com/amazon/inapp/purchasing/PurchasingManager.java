// Stand-in for the Amazon In-App Purchasing API v1, which no package registry serves: only the members the game calls.
package com.amazon.inapp.purchasing;

import java.util.Collections;
import java.util.Set;

// The Amazon store is not reachable: every request is answered with a failure, nothing is bought.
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

    // Only a test's own call makes the store report a purchase: the consumable sku was bought.
    public static void reportPurchase(String sku) {
        observer.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                new Receipt(sku, Item.ItemType.CONSUMABLE, "token-" + sku), sku));
    }

    public static void initiatePurchaseRequest(String sku) {
        observer.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null, sku));
    }
}
