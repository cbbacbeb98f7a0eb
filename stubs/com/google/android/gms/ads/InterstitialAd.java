// Stand-in for the Google Play services Mobile Ads SDK, which no package registry serves: only the members the game calls.
package com.google.android.gms.ads;

public class InterstitialAd {
}
