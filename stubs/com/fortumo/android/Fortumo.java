// Stand-in for the Fortumo Android SDK, which no package registry serves: only the members the game calls.
package com.fortumo.android;

import android.content.Context;

public class Fortumo {
    public static final int MESSAGE_STATUS_NOT_SENT = 0;

    public static void enablePaymentBroadcast(Context context, String permission) {
    }

    // nothing is ever billed
    public static int getNonConsumablePaymentStatus(Context context, String serviceId, String inAppSecret, String productName) {
        return MESSAGE_STATUS_NOT_SENT;
    }
}
