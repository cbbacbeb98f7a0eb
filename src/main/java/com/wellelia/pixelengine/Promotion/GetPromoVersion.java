/*
 * Runs in the background to ask the promotion server whether its promotion version is newer than
 * the one stored in the game settings table. On the UI thread it then runs the given callbacks
 * only when the server answered and its version is higher. The callbacks passed to execute are
 * kept in postActions so onPostExecute can reach them, and isNew carries the comparison result
 * between the two steps.
 */
package com.wellelia.pixelengine.Promotion;

import android.os.AsyncTask;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Server.Server;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPromoVersion extends AsyncTask<GenericCallback, Integer, Boolean> {
	
	public GenericCallback[] postActions;
	public boolean isNew = false;

	@Override
	protected Boolean doInBackground(GenericCallback... postActions) {
		this.postActions = postActions;
		
		String cachedVersion = ObjectRegistry.gameDatabase.getStringDataFromTable("GameSetting","value","uniqueKey","promoPrivate");	
		// The stored setting must be a decimal integer; null or any other text throws
		// NumberFormatException.
		int oldPrivate = new Integer(cachedVersion);

		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("platform", PixelEngineSettings.Platform.toString()));
		nameValuePairs.add(new BasicNameValuePair("game", PixelEngineSettings.GameName));
		nameValuePairs.add(new BasicNameValuePair("getVersionOnly", "true"));

		// A null reply means no response, so the task reports false and no callback runs.
		String results =  Server.postData(nameValuePairs, PixelEngineSettings.PromotionServer + "/Promotion/promotions.php");
		if(results == null)
		{
			return false;
		}
		else {
			int number = 0;
			String[] resultArray = results.split("\\r?\\n");
			// The first line must equal this exact text; an empty reply splits into a single empty
			// line and fails here.
			if (!resultArray[number++].equals("Acknowleged")) {
				DebugLog.e("GetPromoVersion", "Error connecting to server.");
				return false;
			} else {
				// the version is on the third line; the second line is not used
				number++;
				DebugLog.e("GetPromoVersion", "newPrivate:" + resultArray[number] + " oldPrivate:" + oldPrivate);
				// The reply needs at least three lines or this index throws; equal versions leave
				// isNew false, so only a strictly higher number counts.
				int newPrivate = new Integer(resultArray[number]);
				if(newPrivate > oldPrivate)
					isNew = true;
			}
		}
		

		return true;
	}

	@Override
	protected void onPostExecute(Boolean isAck) {
		// A failed request and an unchanged version both end here with nothing run.
		if (!isAck || !isNew)
			return;

		for (GenericCallback callBack : postActions) {
			callBack.doCallback();
		}
	}
}
