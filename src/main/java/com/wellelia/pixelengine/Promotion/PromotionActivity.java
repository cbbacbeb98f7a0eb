/*
 * Shows a scrollable screen of promotion buttons that a server supplies. onCreate posts the
 * platform and game name, shows a loading animation in the content ScrollView, and starts
 * GetLayout. GetLayout downloads and parses the server's line-based reply in the background and
 * builds one MyButton per five-line entry. On completion it swaps the spinner for the finished
 * layout, adding a fixed web-link button when no valid reply was parsed. Each MyButton turns its
 * action type and value into an Intent on click and darkens its background while pressed.
 */
package com.wellelia.pixelengine.Promotion;

import Facebook.FBShare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelEngineSettings.PromotionActionType;
import com.wellelia.pixelengine.R;
import com.wellelia.pixelengine.Server.Server;
import com.wellelia.pixelengine.Utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PromotionActivity extends Activity {
	/**
	 * Path appended to PixelEngineSettings.PromotionServer to form the URL that GetLayout posts
	 * to.
	 */
	private static final String PromotionPhp = "/Promotion/promotions.php";
	/**
	 * POST parameters sent to the server: the platform and game pairs added in onCreate.
	 */
	List<NameValuePair> nameValuePairs;
	/**
	 * Spinner shown while GetLayout runs; created in onCreate and started in onWindowFocusChanged.
	 */
	AnimationDrawable loading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a game name there is nothing to request, so the activity closes before any view
		// or request is set up.
		if (PixelEngineSettings.GameName.length() == 0) {
			this.finish(); 
		} else { 
			// Platform.toString() is sent as a request parameter, so a missing platform is
			// reported here rather than as a bare failure on the next line.
			if (PixelEngineSettings.Platform == null)
				throw new NullPointerException("PixelEngineSettings: Platform needs to be set.");

			nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("platform", PixelEngineSettings.Platform.toString()));
			nameValuePairs.add(new BasicNameValuePair("game", PixelEngineSettings.GameName));

			setContentView(R.layout.promotions);

			// The title-bar bitmap is repeated on both axes so a small tile fills the whole title
			// bar at any width.
			Bitmap tile = BitmapFactory.decodeResource(this.getResources(), R.drawable.title_bar_bg);		 
			BitmapDrawable TileMe = new BitmapDrawable(tile);
			TileMe.setTileModeX(Shader.TileMode.REPEAT);
			TileMe.setTileModeY(Shader.TileMode.REPEAT); 
			LinearLayout titleBar = (LinearLayout) findViewById(R.id.titlebar);
			titleBar.setBackgroundDrawable(TileMe);

			// loading
			ImageView animImageView = new ImageView(this);
			animImageView.setBackgroundResource(R.drawable.loading_animation);
			animImageView.setAdjustViewBounds(true);
			// The cast requires the loading_animation resource to be an animation drawable; the
			// frames are not started here.
			loading = (AnimationDrawable) animImageView.getBackground();

			LinearLayout layout1 = new LinearLayout(this);
			layout1.setOrientation(LinearLayout.VERTICAL);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			// Fixed 100-pixel top margin so the spinner sits below the title bar rather than at
			// the top edge.
			lp.topMargin = 100;
			animImageView.setLayoutParams(lp);

			layout1.addView(animImageView, lp);

			// The spinner layout is only a placeholder: onPostExecute calls removeAllViews on this
			// ScrollView before adding the real content.
			ScrollView sv = (ScrollView) findViewById(R.id.content); 

			lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			sv.addView(layout1, lp);

			(new GetLayout()).execute(this); 
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) { 		
		// Runs on every focus change, so start is called again each time the window gains or loses
		// focus.
		loading.start();
	}

	/**
	 * Fetches and parses the promotion list in doInBackground, then installs the resulting layout
	 * in onPostExecute; dataReceived tells onPostExecute whether parsing finished.
	 */
	private class GetLayout extends AsyncTask<Context, Integer, LinearLayout> {
		/**
		 * Set only after the header matched and every entry was built without an exception.
		 */
		private boolean dataReceived = false;
		private Context context;

		/**
		 * Read in doInBackground and reused in onPostExecute to size the fallback button.
		 */
		private int displayWidth;

		protected LinearLayout doInBackground(Context... contexts) {
			String data = Server.postData(nameValuePairs, PixelEngineSettings.PromotionServer + PromotionPhp);
			context = contexts[0];

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);

			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			displayWidth = display.getWidth();

			// A null reply skips parsing, so an empty layout is returned and onPostExecute adds
			// the fallback button.
			if (data != null) {
				try {
					// Accepts both LF and CRLF line endings.
					String[] datas = data.split("\\r?\\n");
					int index = 0;
					// The first line must equal the header string exactly; index moves past it
					// whether or not it matches.
					if (datas[index++].equals("Acknowleged")) {
						int linecount = 0;
						for (String line : datas) {
							DebugLog.e("RESPONSE", linecount++ + ". " + line);
						}
						String publicVersion = datas[index++];
						String privateVersion = datas[index++];

						DebugLog.e("Promotions", "publicVersion:" + publicVersion + " privateVersion:" + privateVersion);

						ObjectRegistry.gameDatabase.updateSetting("promoPublic", publicVersion);
						ObjectRegistry.gameDatabase.updateSetting("promoPrivate", privateVersion);

						boolean isLandscape = display.getWidth() > display.getHeight();
						LinearLayout ll = null;
						int items = 0;
						for (int i = index; i < datas.length; i += 5) {
							items++;
							int x = 0;
							String mediaType = datas[i + x++];
							String mediaURL = datas[i + x++];
							String text = datas[i + x++];
							String actionType = datas[i + x++];
							String actionValue = datas[i + x++];
							DebugLog.e("Promotions", "text:" + text + " mediaType:" + mediaType + " actionType:" + actionType);

							MyButton btn = new MyButton(context, actionType, actionValue);
							btn.setText(text);
							btn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
							btn.setTextAppearance(context, R.style.PromotionText);

							// The fetched image becomes the button's background, and its intrinsic
							// size sets the button's height.
							Drawable button_bg = Server.fetchImage(mediaURL);
							btn.setBackgroundDrawable(button_bg);
							// Scale factor that stretches the image to the full display width. For
							// example, an 800-pixel display and a 400x200 image give a ratio of 2.
							float ratio = (float) displayWidth / (float) button_bg.getIntrinsicWidth();

							if (isLandscape) {
								// two buttons per row in landscape
								if (items % 2 == 1) {
									// Odd-numbered items (1st, 3rd, …) start a new horizontal row.
									ll = new LinearLayout(context);
									ll.setOrientation(LinearLayout.HORIZONTAL);
								}
								// Half the display width and half the scaled height. With the
								// example above this gives 400x200 instead of 800x400.
								LayoutParams lp = new LayoutParams((int) (displayWidth / 2f), (int) (button_bg.getIntrinsicHeight() * ratio / 2f));
								lp.setMargins(4, 4, 4, 4);
								ll.addView(btn, lp);

								// The second item of a pair completes the row, so the row is added
								// to the page only now.
								if (items % 2 == 0) {
									layout.addView(ll);
								}
							} else {
								LayoutParams lp = new LayoutParams(displayWidth, (int) (button_bg.getIntrinsicHeight() * ratio));
								lp.setMargins(4, 4, 4, 4);
								layout.addView(btn, lp);
							}
						}

						// With an odd item count the last row holds one button and was never added
						// in the loop, so it is added here.
						if (items % 2 == 1 && isLandscape) {
							layout.addView(ll);
						}

						dataReceived = true;
					}

				} catch (Exception e) {
					// Any parse or fetch error is logged and the layout built so far is still
					// returned, with dataReceived left false.
					DebugLog.e("Promotions", e.toString());
				}
			}

			return layout;
		}

		protected void onPostExecute(LinearLayout content) {		
			DebugLog.e("Promotions", "Downloaded Done");

			// A failed or rejected reply still shows one button, built from a bundled drawable,
			// that opens a fixed site in the in-app web view.
			if (!dataReceived) {
				MyButton btn = new MyButton(context, "weblink", "http://www.studio.example");
				btn.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				btn.setTextAppearance(context, R.style.PromotionText);

				Drawable button_bg = context.getResources().getDrawable(R.drawable.homepage_promo);
				btn.setBackgroundDrawable(button_bg);

				float ratio = (float) displayWidth / (float) button_bg.getIntrinsicWidth();
				 
				LayoutParams lp = new LayoutParams(displayWidth, (int) (button_bg.getIntrinsicHeight() * ratio));
				lp.setMargins(4, 4, 4, 4);
				content.addView(btn, lp);  

			}

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			ScrollView sv = (ScrollView) findViewById(R.id.content);			
			// Removes the loading spinner's layout before adding the downloaded content.
			sv.removeAllViews(); 
			sv.addView(content, lp);
		}
	}

	/**
	 * A button that stores the promotion's action type and value and carries its own click and
	 * touch behaviour.
	 */
	public class MyButton extends Button {
		public String actionType;
		public String actionValue;
		public Context context;
		public boolean isDown = false;

		/**
		 * This constructor leaves the action fields null and installs no listeners.
		 */
		public MyButton(Context context) {
			super(context);
			this.context = context;
		}

		public MyButton(Context context, String actionType, String actionValue) {
			super(context);
			this.context = context;
			this.actionValue = actionValue;
			this.actionType = actionType;
			setListeners();
		}
		
		/**
		 * Maps the PromotionActionType enum to the matching Intent. Store, web and video actions
		 * open a URI built from actionValue, and FacebookPage hands the value to
		 * FBShare.gotoFacebookPage.
		 */
		public void DoPromotionAction(PromotionActionType action, String actionValue)
		{			
			if (action == PromotionActionType.Market)
			{
				Uri uri = Uri.parse(actionValue);
				Intent it1 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it1);
			}
			else if (action == PromotionActionType.NookShop)
			{
				Intent i = new Intent();
				i.setAction("com.bn.sdk.shop.details");
				i.putExtra("product_details_ean", actionValue);
				startActivity(i);
			}
			else if (action == PromotionActionType.Amazon)
			{
				Intent i = new Intent();
				i.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + actionValue));
				startActivity(i);
			}
			else if (action == PromotionActionType.WebIntent)
			{
				Uri uri = Uri.parse(actionValue);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
			else if (action == PromotionActionType.Video)
			{
				Uri uri = Uri.parse("http://www.youtube.com/watch?v=" + actionValue);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(it);
			}
			else if (action == PromotionActionType.Weblink)
			{
				// Opens MyWebView through the stored context with FLAG_ACTIVITY_NEW_TASK, passing
				// the address as the "url" extra.
				Intent intent = new Intent(context, MyWebView.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", actionValue);
				context.startActivity(intent);
			}
			else if (action == PromotionActionType.FacebookPage)
			{
				FBShare.gotoFacebookPage(actionValue);
			}
		}

		public void setListeners() {

			OnClickListener oc = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dispatches on the lowercase type string from the server reply. Six types are
					// recognised, and any other value makes the click do nothing.
					if (actionType.equals("market")) {
						Uri uri = Uri.parse(actionValue);
						Intent it1 = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it1);
					} else if (actionType.equals("nookshop")) {
						Intent i = new Intent();
						i.setAction("com.bn.sdk.shop.details");
						i.putExtra("product_details_ean", actionValue);
						startActivity(i);
					} else if (actionType.equals("amazon")) {
						Intent i = new Intent();
						i.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + actionValue));
						startActivity(i);
					} else if (actionType.equals("webintent")) {
						Uri uri = Uri.parse(actionValue);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					} else if (actionType.equals("video")) {
						// The video action treats actionValue as a video id appended to a watch
						// URL.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + actionValue)));
					} else if (actionType.equals("weblink")) {
						Intent intent = new Intent(context, MyWebView.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", actionValue);
						context.startActivity(intent);
					}
				}
			};

			setOnClickListener(oc);

			// Gives press feedback by tinting the background. It returns false so the event
			// continues to the click listener above.
			OnTouchListener ota = new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						DebugLog.e("start", "down");
						// MULTIPLY with dark gray darkens every pixel of the background image
						// while the finger is down.
						v.getBackground().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
						DebugLog.e("start", "up"); 
						// Release, cancel and outside events all remove the tint, so the button
						// never stays darkened.
						v.getBackground().clearColorFilter();
						break; 
					}
					return false;
				}

			};

			setOnTouchListener(ota);
		}
	}
}
