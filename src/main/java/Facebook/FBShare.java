/*
 * Wraps the Facebook Android SDK for a game. At startup it restores a cached session, it logs in
 * on demand, and it shows feed and app-request web dialogs. State lives in static fields shared by
 * every method: login and permission flags, the current user, and a comma-joined list of friend
 * ids that have an Android device. inviteFriends chains login, then the friend lookup, then the
 * dialog. share chains login, then the feed dialog. Results return through GenericCallback
 * objects, mostly from asynchronous SDK callbacks, and failures are also sent to analytics.
 */
package Facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.MyWebView;
import com.wellelia.pixelengine.Utility.DebugLog;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.Utility;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBShare {
	/**
	 * Comma-joined ids of friends with an Android device, built by getAndroidFriends; once
	 * non-empty, later calls reuse it and send no request.
	 */
	public static String suggestedFriends;
	/**
	 * Graph objects for the same friends as suggestedFriends, rebuilt together with it.
	 */
	public static List<GraphObject> androidFriendsList;
	public static List<GraphUser> friendsList;
	/**
	 * Set by the me request in setCurrentUser; while it is non-null, setCurrentUser sends nothing.
	 */
	public static GraphUser currentUser;
	/**
	 * Read from manifest metadata in onCreate and sent as app_id by inviteFriends, so onCreate
	 * must run before any invite.
	 */
	private static String appID;
	public static boolean isLoggedIn = false;
	public static boolean hasPublishPermission = false;
	public static List<String> publishPermissions = Arrays.asList("publish_actions");
	public static List<String> readPermissions  = Arrays.asList("user_games_activity", "friends_games_activity");

	public static void onCreate(Bundle savedInstanceState) {
		try {
			// Read before the session check, so the app id is set even when no cached login
			// exists.
			appID = Utility.getMetadataApplicationId( ObjectRegistry.gameActivity );
			
			// Reopens a session from a cached token without showing login UI; the null and
			// isOpened checks cover the case where nothing was cached.
			Session session = Session.openActiveSessionFromCache(ObjectRegistry.gameActivity);
			if ( null != session && session.isOpened()) {
				setCurrentUser(session, null);
				// The empty callback means this call only warms the suggestedFriends cache for
				// later invites.
				getAndroidFriends(new GenericCallback() {
					@Override
					public void doCallback() {
					}
				});
				List<String> permissions = session.getPermissions();
				// Only the first entry of publishPermissions is checked.
				if (permissions.contains(publishPermissions.get(0))) {
					hasPublishPermission = true;
				}
				isLoggedIn = true;
			}
		} catch (Exception e) {
			// Any startup exception is swallowed after being logged and tracked, so the game
			// continues logged out.
			ObjectRegistry.analytics.trackEvent("FACEBOOK ONCREATE ERROR:" + e.toString());
			DebugLog.e("FBShare", e.toString());
		}
	}

	/**
	 * Fetches the signed-in user once; success runs only when the request returns without error,
	 * and on error no callback is made.
	 */
	protected static void setCurrentUser(Session currentSession, final GenericCallback success) {
		if ( null == currentUser ) {
			final Request meRequest = Request.newMeRequest(currentSession, new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					FacebookRequestError error = response.getError();
					if(error != null){
						DebugLog.e(PixelEngineSettings.TAG, error.toString());
					} else {
						currentUser = user;
						if (success != null) {
							success.doCallback();
						}
					}
				}
			});
			((Activity) ObjectRegistry.context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					meRequest.executeAsync();
				}
			});
		}
	}

	public static void getAndroidFriends(final GenericCallback success) {
		// On a cache hit success runs at once; an empty string counts as a miss.
		if (suggestedFriends != null && suggestedFriends.length() > 0) {
			if (success != null) {
				success.doCallback();
			}
			return;
		}
		final Session session = Session.getActiveSession();
		// When the session is not open, this returns without calling success, so a waiting caller
		// never continues.
		if(session.getState().isOpened() == false){
			return;
		}
		// Asks me/friends with the fields set below, then keeps only friends that report an
		// Android device.
		Request friendDevicesGraphPathRequest = Request.newGraphPathRequest(session, "me/friends", new Request.Callback(){
			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if(error != null){
					DebugLog.e(PixelEngineSettings.TAG, error.toString());
					// On a request error success still runs, so callers carry on with whatever
					// suggestedFriends already holds.
					if (success != null) {
						success.doCallback();
					}
					return;
				}
				// A response that arrives after the active session has changed is ignored, and
				// success is not called.
				if(session == Session.getActiveSession() && response != null){
					JSONArray dataArray = (JSONArray) response.getGraphObject().getProperty("data");
					// An empty friend array leaves the earlier lists and string unchanged.
					if(dataArray.length() > 0){
						androidFriendsList = new ArrayList<GraphObject>();
						suggestedFriends = "";
						GraphObject friend;
						for(int i = 0; i < dataArray.length(); i++){
							JSONObject friendData = dataArray.optJSONObject(i);
							if(friendData != null){
								JSONArray friendDevices = friendData.optJSONArray("devices");
								if(friendDevices != null){
									for(int j = 0; j < friendDevices.length(); j++){
										JSONObject friendDevice = friendDevices.optJSONObject(j);
										if(friendDevice != null){
											String friendDeviceOS = friendDevice.optString("os");
											if(friendDeviceOS != null && friendDeviceOS.equals("Android")){
												friend = GraphObject.Factory.create(friendData);
												androidFriendsList.add(friend);
												suggestedFriends += friendData.optString("id") + ",";
												// Stops at the first Android device, so a friend
												// with several devices is added once; friends A
												// [iOS, Android] and B [iOS] give "A,".
												break;
											}
										}
									}
								}
							}
						}
						if (null != suggestedFriends && suggestedFriends.length() > 1 ) {
							// Drops the trailing comma, turning "A,B," into "A,B"; an empty string
							// is left as is.
							suggestedFriends = suggestedFriends.substring(0, suggestedFriends.length() - 1);
						}
						DebugLog.e("myfacebook", suggestedFriends); // will make this like "friend1,friend2,friendN";
						DebugLog.i(PixelEngineSettings.TAG, response.toString());
					}
					if (success != null) {
						success.doCallback();
					}
				}
			}
		});
		Bundle extraParamsBundle = new Bundle();
		extraParamsBundle.putString("fields", "name,devices, picture");
		friendDevicesGraphPathRequest.setParameters(extraParamsBundle);
		friendDevicesGraphPathRequest.executeAsync();
	}

	/**
	 * A non-null id sends the invite to that one recipient; otherwise the dialog offers the
	 * Android friends as suggestions.
	 */
	public static void inviteFriends(final String message, final String id, final GenericCallback successPosted, final GenericCallback failurePosted) {
		try {
			final Bundle params = new Bundle();
			params.putString("title", "Invite Friends");
			params.putString("app_id", appID);
			params.putString("message", message);
			// Restricts the request dialog to friends who do not use the app yet.
			params.putString("filters", "app_non_users");
			params.putBoolean("frictionlessRequests", true);
			if(id != null){
				params.putString("to", id);
			}
			login(new GenericCallback() {
				@Override
				public void doCallback() {
					getAndroidFriends(new GenericCallback() {
						@Override
						public void doCallback() {
							//if not an individual invite
							if(id == null && (suggestedFriends != null && suggestedFriends.length() > 0)) {
								params.putString("suggestions", suggestedFriends);
								WebDialog.isInvite = true;
							}

							showDialogWithoutNotificationBar("apprequests", params, successPosted, failurePosted);
						}						
					});
				}
			}, null);
		} catch (Exception e) {
			ObjectRegistry.analytics.trackEvent("Facebook inviteFriends error:" + e.toString());
			DebugLog.e("FBShare", e.toString());
		}
	}

	private static void login(final GenericCallback success, final GenericCallback failure) {
		// The SDK may call this several times as the session changes state; an exception runs
		// failure and shows a toast, and an open session runs success.
		final Session.StatusCallback statusCallback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				DebugLog.e(PixelEngineSettings.TAG, "SESSION: " + state);
				if ( null != exception ) {
					DebugLog.e(PixelEngineSettings.TAG, exception.toString());
					ObjectRegistry.analytics.trackEvent("FACEBOOK LOGIN FAIL: " + exception.getMessage());
					PixelHelper.toast("Error connecting to Facebook. Please try again later.");
					if ( null != failure ) {
						failure.doCallback();
					}
				}
				if (session.isOpened()) {
					if (success != null) {
						success.doCallback();
					}
					ObjectRegistry.analytics.trackEvent("FACEBOOK LOGIN SUCCEED");
				}
			}
		};

		Session activeSession = Session.getActiveSession();
		if ( null != activeSession && activeSession.isOpened() ) {
			// This repeats the outer check, so success runs whenever the active session is already
			// open.
			if (activeSession != null && activeSession.isOpened()) {
				if (success != null) {
					success.doCallback();
				}
			} else {
				if ( null != failure ) {
					failure.doCallback();
				}
			}
		} else {
			// Opens the session with login UI allowed; the outcome arrives later through
			// statusCallback.
			Session.openActiveSession(ObjectRegistry.gameActivity, true, statusCallback);
		}
	}

	public static void gotoFacebookPage(String pageID) {
		//fb://group/[group id]
		//fb://page/[page id]
		//fb://profile/[profile id]
		//fb://event/[event id]
		String uri = "fb://page/" + pageID;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		try {
			ObjectRegistry.context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String uriMobile = "http://touch.facebook.com/pages/x/" + pageID;
			Intent i = new Intent(ObjectRegistry.context,MyWebView.class);
			// A new-task flag is required when an activity is started from a context that may not
			// be an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("url", uriMobile);
			ObjectRegistry.context.startActivity(i);
		}
	}

	public static void share(final Bundle params, final GenericCallback success, final GenericCallback failure) {
		// Runs the feed dialog without a session-opened callback.
		share(params, success, failure, null);
	}
	
	/**
	 * sessionOpenedSuccess runs as soon as the dialog is queued, not when the user finishes it.
	 */
	public static void share(final Bundle params, final GenericCallback success, final GenericCallback failure, final GenericCallback sessionOpenedSuccess) {
		try {
			if ( null == Session.getActiveSession() || Session.getActiveSession().isOpened() == false ) {
				// A failed login goes straight to failure, and no dialog is shown.
				login(new GenericCallback() {
					@Override
					public void doCallback() {
						showDialogWithoutNotificationBar("feed", params, success, failure);
						if (sessionOpenedSuccess != null) {
							sessionOpenedSuccess.doCallback();
						}
					}
				},  
				new GenericCallback() {
					@Override
					public void doCallback() {
						if ( null != failure ) {
							failure.doCallback();
						}
					}
				});
			} else {
				showDialogWithoutNotificationBar("feed", params, success, failure);
				if (sessionOpenedSuccess != null) {
					sessionOpenedSuccess.doCallback();
				}
			}
		} catch (Exception e) {
			ObjectRegistry.analytics.trackEvent("Facebook Share error:" + e.toString());
			DebugLog.e("FBShare", e.toString());
		}
	}

	/**
	 * Returns false only when no session is open; true means the dialog was queued on the UI
	 * thread, not that anything was posted.
	 */
	public static boolean showDialogWithoutNotificationBar(final String action, final Bundle params, final GenericCallback success, final GenericCallback failure) {
		boolean dialogShown = false;
		if (null == Session.getActiveSession() || !Session.getActiveSession().isOpened()) {
			return dialogShown;
		}
		DebugLog.e(PixelEngineSettings.TAG, "FACEBOOK PUBLISHING");
		dialogShown = true; 
		ObjectRegistry.gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebDialog publish =	(new WebDialog.Builder(ObjectRegistry.gameActivity, Session.getActiveSession(), action, params)).setOnCompleteListener(
						new WebDialog.OnCompleteListener() { 
								@Override
								public void onComplete(Bundle values, FacebookException error) {
									// Starts as success, so a null result with no error, or any
									// action other than feed and apprequests, counts as success.
									boolean isSucceed = true;
									if (error != null) { 
										DebugLog.e(PixelEngineSettings.TAG, error.toString());
										isSucceed = false;
									} else if (values != null) {
										DebugLog.e(PixelEngineSettings.TAG, "values:" + values.toString());
										if (action.equals("feed")) {
											// A feed post counts only when the result holds
											// post_id; closing the dialog without one counts as a
											// failure.
											isSucceed = values.containsKey("post_id");
										} else if (action.equals("apprequests")) {
											// A request counts only when the result holds a
											// request id.
											isSucceed = values.containsKey("request");
										}
									}
									if (isSucceed) {
										DebugLog.e(PixelEngineSettings.TAG, "FACEBOOK PUBLISH SUCCESS");
										if (null != success) {
											success.doCallback();
										}
										ObjectRegistry.analytics.trackEvent("FACEBOOK PUBLISH SUCCESS");
									} else {
										DebugLog.e(PixelEngineSettings.TAG, "FACEBOOK PUBLISH FAIL");
										if (null != failure) {
											failure.doCallback();
										}
										ObjectRegistry.analytics.trackEvent("FACEBOOK PUBLISH FAIL");
									}
								}
						}).build();
				
				Window dialog_window = publish.getWindow();
				// Fullscreen on the dialog window hides the status bar while the dialog is shown.
				dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				publish.show();
			}
		});
		return dialogShown;
	}
}
