// Stand-in for the Fortumo Android SDK, which no package registry serves: only the members the game calls.
package com.fortumo.android;

public class PaymentRequestBuilder {
    private String productName;

    public void setService(String serviceId, String inAppSecret) {
    }

    public void setDisplayString(String displayString) {
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setConsumable(boolean consumable) {
    }

    public PaymentRequest build() {
        return new PaymentRequest(productName);
    }
}
