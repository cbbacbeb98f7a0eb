// Stand-in for the Fortumo Android SDK, which no package registry serves: only the members the game calls.
package com.fortumo.android;

public class PaymentRequest {
    final String productName;

    PaymentRequest(String productName) {
        this.productName = productName;
    }
}
