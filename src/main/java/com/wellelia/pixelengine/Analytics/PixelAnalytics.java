/*
 * Wraps one tracker for the given id; every report, whether event, purchase or finish, is sent as
 * a screen view whose path carries its name.
 */
package com.wellelia.pixelengine.Analytics;

import android.app.Activity;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.wellelia.pixelengine.InAppPurchase.Purchase;

/**
 * The game's events, sent to Google Analytics.
 */
public class PixelAnalytics
{
	private final Tracker mTracker;

	public PixelAnalytics(Activity activity, String trackingId)
	{
		mTracker = GoogleAnalytics.getInstance(activity).getTracker(trackingId);
	}

	public void trackEvent(String event)
	{
		mTracker.sendView(event);
	}

	public void trackPurchase(Purchase purchase)
	{
		// For example, a purchase of SKU coins is reported as the view /Purchase/coins.
		mTracker.sendView("/Purchase/" + purchase.getSku());
	}

	public void onFinish()
	{
		mTracker.sendView("/Finish");
	}
}
