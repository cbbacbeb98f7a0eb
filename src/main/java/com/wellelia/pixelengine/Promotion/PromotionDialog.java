/*
 * Decides when to show an in-game dialog that promotes other apps and tracks which of them get
 * installed. Package names are held in three lists (installed, monitored after the user was sent
 * to the store, and candidates to promote), saved to preferences as comma-joined strings. create
 * restores the lists, seeds the timestamp, reconciles against promoList in sync, then calls
 * requestAd. Callers advance the request counter with incrementReqCount and call onResume so sync
 * can detect installs and fire the incentive callback.
 */
package com.wellelia.pixelengine.Promotion;

import android.graphics.Bitmap;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.StringCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Server.Server;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.wellelia.pixelengine.Utility.Utility;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PromotionDialog {
	/**
	 * Set to true in create before the first sync; sync rebuilds the candidate list only when it
	 * is true.
	 */
	private boolean isSyncedToServer;
	private ArrayList<String> installedPackageNames;
	private ArrayList<String> packageNamesFromServer;
	private ArrayList<String> promoPackageNames;
	private ArrayList<String> monitorPackageNames;
	private ArrayList<HashMap<String, String>> promoList;
	private StringCallback incentiveCallback;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * Requests since the last dialog or reset; saved under "counter" and reset by syncTime.
	 */
	private int counter = 0;
	private int counterLimit = 12;
	/**
	 * Hours that must pass since promoTimeStamp; used together with counterLimit in requestAd.
	 */
	private float timeLimit = 12f;// dialog show up every 12hours = 720minutes/60 =12 hours
	private String incentiveMessage;
		
	
	/**
	 * Static, so enableDialog and disableDialog affect every instance.
	 */
	private static boolean isEnabled = true;

	public PromotionDialog(ArrayList<HashMap<String, String>> promoList, StringCallback incentive) {
		create(promoList, incentive);
	}

	public PromotionDialog(ArrayList<HashMap<String, String>> promoList, StringCallback incentive, int counterLimit, float timeLimit,
			String incentiveMessage) {
		this.counterLimit = counterLimit;
		this.timeLimit = timeLimit;
		this.incentiveMessage = incentiveMessage;
		create(promoList, incentive);
	}

	/**
	 * readFromPref must run before sync so that stored installed and monitored packages are
	 * excluded from the candidates.
	 */
	private void create(ArrayList<HashMap<String, String>> promoList, StringCallback incentive) {
		this.incentiveCallback = incentive;
		this.promoList = promoList;

		installedPackageNames = new ArrayList<String>();
		monitorPackageNames = new ArrayList<String>();
		promoPackageNames = new ArrayList<String>();
		packageNamesFromServer = new ArrayList<String>();
		isSyncedToServer = false;
		mGaInstance = GoogleAnalytics.getInstance(ObjectRegistry.gameActivity);
		mGaTracker = mGaInstance.getTracker("UA-XXXXXXXX-X"); 
		readFromPref();
		// A zero timestamp means none has been stored yet, so the clock starts now and the first
		// timed dialog waits the full timeLimit.
		if (PixelHelper.getPrefFloat("promoTimeStamp", 0f) == 0f)
			syncTime();

		DebugLog.e("PixelPromotion", "Synced to Server");
		isSyncedToServer = true;

		// Every promoList entry must have a "packageName" key. The order of this list sets which
		// candidate showAd picks first.
		for (HashMap<String, String> promoItem : promoList) {
			packageNamesFromServer.add(promoItem.get("packageName"));
		}

		DebugLog.e("PixelPromotion", "Synced to local");
		sync();

		DebugLog.e("PixelPromotion", "Show Dialog");
		requestAd();
	}
	
	/**
	 * Re-checks installs, for example after the user comes back from the store.
	 */
	public void onResume(){
		sync();
	}

	public void setIncentiveCallback(StringCallback incentive) {
		this.incentiveCallback = incentive;
	}

	public static void enableDialog() {
		isEnabled = true;
	}

	public static void disableDialog() {
		isEnabled = false;
	}

	/**
	 * Shows the dialog once the time and request limits are reached or a new promotion version is out.
	 */
	public void requestAd() {
		if(isEnabled)
			if ((isTimeUp() && counter >= counterLimit)  || PixelPromotion.isNewPromoVersion) {
				// The timer, counter and version flag reset only when a candidate existed;
				// otherwise the request stays pending for the next call.
				if (showAd()){
					PixelPromotion.isNewPromoVersion = false;
					syncTime();
				}
			}
	}

	/**
	 * Show the dialog.
	 * @return true if there is a package left to promote
	 */
	public boolean showAd() {
		boolean result = false;
		// Always uses the first candidate. It returns true even when no dialog appears because the
		// item is missing or the message is empty.
		if (promoPackageNames.size() > 0) {
			mGaTracker.sendView(PixelEngineSettings.GameName + " - Promotion Dialog Shown withIcon");
			String packageName = promoPackageNames.get(0);
			HashMap<String, String> promoItem = getPromoItem(packageName);

			if (promoItem != null) { 
				String paidMessages = promoItem.get("paidMessages");
				String freeMessages = promoItem.get("freeMessages");
				// Boolean.parseBoolean yields false for null or any value other than "true", which
				// selects the paid messages.
				boolean isFree = Boolean.parseBoolean(promoItem.get("isFree"));
				String message = "";
				if (incentiveMessage != null) {
					message += incentiveMessage;
				}

				if (freeMessages != null && freeMessages.length() > 0 && isFree) {
					// Messages are separated by semicolons, and one is picked at random and
					// appended after any incentive message.
					String[] msgs = freeMessages.split(";");
					message = message + msgs[Utility.getRandomInt(0, msgs.length)];
				} else if (paidMessages != null && paidMessages.length() > 0 && !isFree) {// paid message
					String[] msgs = paidMessages.split(";");
					message = message + msgs[Utility.getRandomInt(0, msgs.length)];
				}

				// An incentive message alone is enough to show the dialog, even without item
				// messages.
				if (message.length() > 0) { 
					// The icon comes from the disk cache under the image name derived from the
					// item's mediaURL.
					Bitmap icon = ObjectRegistry.diskCache.getBitmapFromDiskCache(Server.getImgNameFromURL(promoItem.get("mediaURL")));					
					PixelHelper.showDialog(promoItem.get("name"), message, "Yes", "Later", new GenericCallback() { 
						@Override
						public void doCallback() {
							gotoMarket();
							mGaTracker.sendView(PixelEngineSettings.GameName + " - Yes: Go to market - withIcon");
						}
						}, new GenericCallback() {
						@Override
						public void doCallback() {
							mGaTracker.sendView(PixelEngineSettings.GameName + " - No - withIcon");
						}
						}, icon);
				} 
			}

			result = true;
		}

		return result;
	}

	/**
	 * Each call is saved at once, so the count survives restarts until syncTime clears it.
	 */
	public void incrementReqCount() {
		counter++;
		writeToPref();
	}

	private boolean isTimeUp() {
		float currentTime = System.currentTimeMillis() / 60000f;// minutes
		// A missing timestamp defaults to now, making the difference zero and the time check
		// false.
		float timeStamp = PixelHelper.getPrefFloat("promoTimeStamp", currentTime);

		// Minutes converted to hours. For example, a timestamp of 1000 and a current time of 1720
		// give 12 hours, which meets a timeLimit of 12.
		float diff = (currentTime - timeStamp) / 60f;// in hours
		return (diff >= timeLimit);
	}

	public void syncTime() {
		float currentTime = System.currentTimeMillis() / 60000f;// minutes
		PixelHelper.setPrefFloat("promoTimeStamp", currentTime);
		counter = 0;
		writeToPref();
	}

	/**
	 * Runs in two passes. First, monitored packages that are now installed move to the installed
	 * list and fire the incentive callback. Then the candidate list is rebuilt from the server's
	 * names, leaving out any that are installed or monitored.
	 */
	private void sync() {
		boolean isChange = false;
		ArrayList<String> toDeletepackageNames = new ArrayList<String>();
		for (String str : monitorPackageNames) {
			if (PixelHelper.isApplicationInstalledByPackageName(str)) {
				if (!installedPackageNames.contains(str)) {
					installedPackageNames.add(str);
					toDeletepackageNames.add(str);

					isChange = true;
					if (incentiveCallback != null) {
						HashMap<String, String> promoItem = getPromoItem(str);
						// The callback receives the promotion's display name, or the package name
						// if promoList has no entry for it.
						incentiveCallback.doCallback(promoItem != null ? promoItem.get("name") : str);
					}
					
					mGaTracker.sendView(PixelEngineSettings.GameName + " - Installed withIcon: " + str);
				}
			}
		}

		// Removal is done after the loop, because removing from monitorPackageNames while
		// iterating it would throw ConcurrentModificationException.
		for (String p : toDeletepackageNames) {
			monitorPackageNames.remove(p);
		}

		if (isSyncedToServer) {
			promoPackageNames.clear();

			for (String p : packageNamesFromServer) {
				if (PixelHelper.isApplicationInstalledByPackageName(p)) {
					if (!installedPackageNames.contains(p)) {
						installedPackageNames.add(p);
						isChange = true;
					}
				} else {
					if (!monitorPackageNames.contains(p))
						if (!installedPackageNames.contains(p)) {
							promoPackageNames.add(p);
							// Any candidate marks a change, so preferences are rewritten on every
							// sync that leaves something to promote.
							isChange = true;
						}
				}
			}
		}

		if (isChange)
			writeToPref();
	}

	/**
	 * Each list is saved as names joined with a trailing comma; String.split in readFromPref drops
	 * the trailing empty piece.
	 */
	private void writeToPref() {
		String installedPackage = "";
		for (String str : monitorPackageNames) {
			installedPackage += str + ",";
		}
		PixelHelper.setPrefString("monitorPackageNames", installedPackage);

		installedPackage = "";
		for (String str : installedPackageNames) {
			installedPackage += str + ",";
		}

		PixelHelper.setPrefString("installedPackageNames", installedPackage);

		installedPackage = "";
		for (String str : promoPackageNames) {
			installedPackage += str + ",";
		}

		PixelHelper.setPrefString("promoPackageNames", installedPackage);

		PixelHelper.setPrefInt("counter", counter);
	}

	private void readFromPref() {
		installedPackageNames.addAll(Arrays.asList(PixelHelper.getPrefString("installedPackageNames").split(",")));
		monitorPackageNames.addAll(Arrays.asList(PixelHelper.getPrefString("monitorPackageNames").split(",")));
		promoPackageNames.addAll(Arrays.asList(PixelHelper.getPrefString("promoPackageNames").split(",")));
		counter = PixelHelper.getPrefInt("counter", 0);
	}

	/**
	 * Linear search returning the first entry whose packageName matches, or null when none does.
	 */
	private HashMap<String, String> getPromoItem(String packageName) {
		HashMap<String, String> promoItem = null;
		for (HashMap<String, String> item : promoList) {
			if (item.get("packageName").equals(packageName)) {
				promoItem = item;
				break;
			}
		}

		return promoItem;
	}

	private void gotoMarket() {
		if (promoPackageNames.size() > 0) {
			String packageName = promoPackageNames.get(0);
			String marketID = "";
			HashMap<String, String> promoItem = getPromoItem(packageName);

			if (promoItem != null) {
				marketID = promoItem.get("marketID");
			} 

			// Without a market ID nothing happens. Otherwise the package is monitored and saved
			// before the store opens, so a later sync can credit the install.
			if (marketID != null && marketID.length() > 0) {
				monitorPackageNames.add(packageName);
				writeToPref();
				PixelHelper.gotoMarket(marketID);
			}
		}
	}
}
