// Stand-in for the Google Play services Mobile Ads SDK, which no package registry serves: only the members the game calls.
package com.google.android.gms.ads;

import android.app.Activity;
import android.view.View;

// A banner view that loads no ad: it stays empty and zero high.
public class AdView extends View {
    public AdView(Activity activity) {
        super(activity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
