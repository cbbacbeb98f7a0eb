// Stand-in for the Amazon In-App Purchasing API v1, which no package registry serves: only the members the game calls.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    public enum PurchaseRequestStatus { SUCCESSFUL, ALREADY_ENTITLED, FAILED }

    private final PurchaseRequestStatus status;
    private final Receipt receipt;
    private final String requestId;

    PurchaseResponse(PurchaseRequestStatus status, Receipt receipt, String requestId) {
        this.status = status;
        this.receipt = receipt;
        this.requestId = requestId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public String getRequestId() {
        return requestId;
    }
}
