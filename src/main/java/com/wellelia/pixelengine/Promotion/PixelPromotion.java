/*
 * Loads the list for a promotion widget, first from the JSON saved in the disk cache and then from
 * the promotion server, and keeps every result in static fields shared by all callers.
 * getPromoFromServer parses the cached JSON at once, then fetches asynchronously and swaps in the
 * server list when it has entries. getInstance and getPromoAndImagesFromServer chain that fetch
 * into the image task and then into their caller's callback. parseJSON turns each
 * platform-specific entry into a string map sorted by priority, and the two version readers pull
 * integers from the same JSON.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.PixelPromoCallback;
import com.wellelia.pixelengine.Callbacks.PostDataCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Server.GetDataFromServer;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PixelPromotion {
	/**
	 * Versions read from the cached and the server JSON; -1 marks a missing or unparsable value,
	 * and the local ones stay 0 until a cache is read.
	 */
	public static int localImageVersion;
	private static int localPromoVersion;
	public static int serverImageVersion;
	private static int serverPromoVersion;
	/**
	 * True only when a cached JSON existed and the server promo version is higher than the cached
	 * one.
	 */
	public static boolean isNewPromoVersion;

	public static String serverJSON;
	protected static ArrayList<HashMap<String, String>> serverPromoList;
	protected static ArrayList<HashMap<String, String>> localPromoList;
	/**
	 * List the widget is built from: the cached list first, replaced by the server list when that
	 * list is not empty; null if neither has been loaded.
	 */
	public static ArrayList<HashMap<String, String>> promoList;
	
	public static PromotionWidget widget;
	public static String TAG = "PixelPromotion";
	
	/**
	 * The same callback is passed as both success and failure, so image caching and widget
	 * creation happen whether or not the server answered, using whatever promoList holds at that
	 * point.
	 */
	public static void getInstance(final PixelPromoCallback promoCB)
	{
		GenericCallback x = new GenericCallback() {
			@Override
			public void doCallback()
			{
				updateCache(new GenericCallback() {
					@Override
					public void doCallback()
					{
						widget = new PromotionWidget(promoList);
						promoCB.doCallback(widget);
					}

				});		
			}
		};
		getPromoFromServer(x, x);
	}
	
	
	/**
	 * Same chain as getInstance, but it only signals the caller once the image task calls back,
	 * without building a widget.
	 */
	public static void getPromoAndImagesFromServer(final GenericCallback result)
	{
		GenericCallback x = new GenericCallback() {
			@Override
			public void doCallback()
			{
				updateCache(new GenericCallback() {
					@Override
					public void doCallback()
					{
						result.doCallback();
					}

				});		
			}
		};
		getPromoFromServer(x, x);
	}
	
	
	static void updateCache(GenericCallback success)
	{
		// The success callback is handed to the image task, which decides when it runs.
		new RetreiveImgTask().execute(success);
	}
	
	private static int getPromoVersion(String json)
	{
		JSONObject jObject;
		try {
			jObject = new JSONObject(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return -1;
		}
		try {
			// The key is prefixed with the platform name; a missing or non-integer value falls
			// through to -1.
			return jObject.getInt(PixelEngineSettings.Platform + "Promo");
		} catch (JSONException e) {
		}
		return -1; 
	}
	
	private static int getImageVersion(String json)
	{
		JSONObject jObject;
		try {
			jObject = new JSONObject(json);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return -1;
		}
		try {
			return jObject.getInt("imageVersion");
		} catch (JSONException e) {
		}
		return -1; 
	}

	
	private static ArrayList<HashMap<String, String>> parseJSON(String json)
	{
		ArrayList<HashMap<String, String>> promoList = new ArrayList<HashMap<String, String>>();
		String name;
		String packageName;
		String priority;
		String marketID;
		String mediaURL;
		String isFree;
		String paidMessages;
		String freeMessages;

		int j = 0;
		try {
			JSONObject jObject = new JSONObject(json);
			JSONArray jArray = jObject.getJSONArray("promotionList");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject oneObject = jArray.getJSONObject(i);
				// Pulling items from the array; entries without a market ID are skipped
				try {
					marketID = oneObject.getString(PixelEngineSettings.Platform + "MarketID");
				} catch (JSONException e) {
					continue;
				}

				priority = null;
				// Priority and the free flag are optional; without them priority keeps the running
				// index and isFree stays null.
				try {
					priority = oneObject.getString(PixelEngineSettings.Platform + "Priority");
				} catch (JSONException e) {
					DebugLog.d("PixelPromotion", "Priority missing");
				}
				
				isFree = null;
				try {
					isFree = oneObject.getBoolean(PixelEngineSettings.Platform + "IsFree") ? "true" : "false";
				} catch (JSONException e) {
					DebugLog.d("PixelPromotion", "Priority missing");
				}
				
				// packageName, name and mediaURL are required: if one is missing, the exception
				// leaves the loop through the outer catch, keeping entries already added and
				// dropping the rest.
				packageName = oneObject.getString("packageName");

				String contextPackageName = ObjectRegistry.context.getPackageName();
				// Skips promotions for this app itself, matched by case-insensitive equality or by
				// containing its package name.
				if (contextPackageName.equalsIgnoreCase(packageName) || packageName.contains(contextPackageName)) {
					continue;
				}

				name = oneObject.getString("name");
				mediaURL = oneObject.getString("mediaURL");
				
				paidMessages = "";
				freeMessages = "";
				try {
					paidMessages = generateMessages(oneObject.getJSONArray("paidMessages"));
				} catch (Exception e) {
				}
				
				try {
					freeMessages = generateMessages(oneObject.getJSONArray("freeMessages"));
				} catch (Exception e) {
				}

				DebugLog.w("PixelPromotion", "mediaURL:" + mediaURL + " " 
						+ "marketID:" + marketID + " " 
						+ "packageName:" + packageName + " " 
						+ " priority:" + priority + " isFree:" + isFree + "\n"
						+ "paidMessages:" + paidMessages + "\n"
						+ "freeMessages:" + freeMessages);

				// Converting the items to a hashmap
				HashMap<String, String> map = new HashMap<String, String>();

				// Default priority is the count of entries kept so far, so without platform
				// priorities the JSON order is kept; a given priority overwrites it below.
				map.put("priority", "" + (j++));
				map.put("name", name);
				map.put("mediaURL", mediaURL);
				map.put("marketID", marketID);
				map.put("packageName", packageName);
				if (priority != null)
					map.put("priority", priority);
				map.put("isFree", isFree);
				map.put("paidMessages", paidMessages);
				map.put("freeMessages", freeMessages);
				promoList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Collections.sort(promoList, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> arg0, HashMap<String, String> arg1) {
			    // order by priority; unparsable priorities compare as equal
				try
				{
				    int priority1 = Integer.parseInt(arg0.get("priority"));
				    int priority2 = Integer.parseInt(arg1.get("priority"));
				    // Ascending, so priority 1 sorts before priority 5.
				    return priority1 - priority2;
				}
				catch (Exception e) {
					return 0;
				}
			}
		});

		return promoList;
	}

	private static String generateMessages(JSONArray parseArray)
	{
		String ret = "";
		for (int j = 0; j < parseArray.length(); j++)
		{
			// Joins the messages with ';', so ["a","b"] gives "a;b"; an unreadable element still
			// gets its separator.
			if(j != 0)
				ret += ";";
			try {
				String message = parseArray.getString(j);
				ret += message;
			} catch (JSONException e) {
				e.printStackTrace();
				DebugLog.e("PixelPromotion", e.toString());
			}
		}
		return ret;
	}
	
	public static void getPromoFromServer(final GenericCallback success, final GenericCallback failure)
	{
		// try cache first
		final String localJSON = ObjectRegistry.diskCache.getStringFromDiskCache("promotionjson");
		if (localJSON != null)
		{
			// The cached list is used until the server replies, and its promo version is the
			// baseline for isNewPromoVersion.
			localImageVersion = getImageVersion(localJSON);
			localPromoVersion = getPromoVersion(localJSON);
			localPromoList = parseJSON (localJSON);
			promoList = localPromoList;
		}
		
		
		NameValuePair[] nameValuePairs = new NameValuePair[2];
		nameValuePairs[0] = new BasicNameValuePair("platform", PixelEngineSettings.Platform.toString());
		nameValuePairs[1] = new BasicNameValuePair("game", PixelEngineSettings.GameName);

		// Get the JSON from the server
		final PostDataCallback callBack = new PostDataCallback() {

			@Override
			public void successResponse(String[] results)
			{
				// Only the first result is read; it holds the whole JSON text.
				String json = results[0];
				serverJSON = json;
				serverPromoList = parseJSON (json);
				serverImageVersion = getImageVersion(json);
				serverPromoVersion = getPromoVersion(json);
				if(serverPromoVersion > localPromoVersion)
					isNewPromoVersion = true;
				else
					isNewPromoVersion = false;
				// Without a cache there is no baseline, so nothing counts as new.
				if(localJSON == null)
					isNewPromoVersion = false;
				
				// An empty server list keeps the cached promoList and takes the failure path.
				if (serverPromoList.size() > 0)
				{
					promoList = serverPromoList;
					success.doCallback();
				}
				else
				{
					doFailure(failure);
				}
		     }

			@Override
			public void failConnectResponse(String error)
			{
				doFailure(failure);
		     }

		};
		new GetDataFromServer(
					PixelEngineSettings.PromotionServer + "/Promotion/promotionWidget.json", nameValuePairs).execute(callBack);

	}

	private static void doFailure(GenericCallback failure)
	{
		// Resets only the server list and image version; serverPromoVersion, serverJSON and
		// promoList keep their values.
		serverPromoList = null;
		serverImageVersion = -1;
		if (failure != null)
			failure.doCallback();
	}
	
}
