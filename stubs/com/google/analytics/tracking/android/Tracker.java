// Stand-in for the Google Analytics for Android v2, which no package registry serves: only the members the game calls.
package com.google.analytics.tracking.android;

import android.util.Log;

// Writes each view to the log instead of sending it.
public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendView(String appScreen) {
        Log.i("GAV2", trackingId + " view: " + appScreen);
    }
}
