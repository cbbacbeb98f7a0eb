// Stand-in for the Fortumo Android SDK, which no package registry serves: only the members the game calls.
package com.fortumo.android;

import android.app.Activity;
import android.util.Log;

public class PaymentActivity extends Activity {
    // takes no payment and so sends no billing broadcast
    public void makePayment(PaymentRequest request) {
        Log.i("Fortumo", "No payment taken for " + request.productName);
    }
}
