// Stand-in for the Chartboost SDK, which no package registry serves: only the members the game calls.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

// Shows no interstitial and never takes the Back key.
public class Chartboost {
    private static final Chartboost shared = new Chartboost();

    public static Chartboost sharedChartboost() {
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void startSession() {
    }

    public void cacheInterstitial() {
    }

    public void showInterstitial() {
        Log.i("Chartboost", "no interstitial to show");
    }
}
