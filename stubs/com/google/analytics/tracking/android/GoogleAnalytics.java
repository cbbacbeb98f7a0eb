// Stand-in for the Google Analytics for Android v2, which no package registry serves: only the members the game calls.
package com.google.analytics.tracking.android;

import android.app.Activity;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Activity activity) {
        return instance;
    }

    public Tracker getTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
