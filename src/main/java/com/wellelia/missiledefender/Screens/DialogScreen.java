/*
 * A modal dialog screen that dims the game behind it, shows a panel, and reconfigures its body
 * text and buttons for one message code at a time. allocate builds every widget once. setMessage
 * strips the message-specific widgets, rescales the panel, places the buttons relative to the new
 * panel size, and adds back only the widgets that code needs, with fresh text images. activate
 * fades the draw list in while input is blocked and registers the screen on the UI layer.
 * doScreenAction combines the button id with the current message to buy, rate, quit or close, and
 * deactivate fires the one-shot callback.
 */
package com.wellelia.missiledefender.Screens;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.missiledefender.Callbacks.ScreenActionCallback;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.R;
import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.InAppPurchase.Inventory;
import com.wellelia.pixelengine.InAppPurchase.PixelIAP;
import com.wellelia.pixelengine.InAppPurchase.SkuDetails;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.Utility.LinkedListNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The button constants double as ids: left, center and bottom buttons pass RATE_GAME (0), right
 * and middle pass BUY_COINS_SHOP (1), top passes EXIT (2), and doScreenAction reads them as ids,
 * not as message codes.
 */
public class DialogScreen extends Screen {
	private ButtonCallback leftButton,rightButton,centerButton;
	private ButtonCallback bottomButton,middleButton,topButton;
	private UIObject leftButtonText,rightButtonText,centerButtonText;
	private UIObject bottomButtonText,middleButtonText,topButtonText;
	private PrimativeText[] texts;
	public static final int POINTS_MSG =3;
	public static final int EXIT =2;
	public static final int BUY_COINS_SHOP =1;
	public static final int BUY_COINS_SHOP2 =4;
	public static final int RATE_GAME=0;
	public int score;
	public int time;
	/**
	 * Holds the code that was active before the latest setMessage call.
	 */
	public int prevMsg;



	/**
	 * One-shot callback run by the next deactivate and then cleared.
	 */
	private GenericCallback cb;
	/**
	 * The current message code; it selects both the layout in setMessage and the branch taken in
	 * doScreenAction.
	 */
	private int message;
	private UIObject panel;
	/**
	 * Reusable button labels keyed by their own text, built once in allocate and looked up by
	 * setMessage.
	 */
	private Map<String,PrimativeText> words;
	/**
	 * Body-text widget whose image setMessage replaces for each message; it is only added to the
	 * draw list by setMessage.
	 */
	private UIObject msg1;
	private UIObject blackScreenFG;

	public DialogScreen()
	{

	}
	@Override
	public void allocate() {

		// Full-view dimming backdrop: centered, in screen space, scaled to 1.2 times the in-game
		// view so it overfills the edges (view width 800 with a 256-wide image gives 800*1.2/256 =
		// 3.75), at alpha .65.
		blackScreenFG = new UIObject();
		DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("panel_black"));
		blackScreenFG.position.X = ObjectRegistry.contextParameters.viewWidth / 2.0f;
		blackScreenFG.position.Y = ObjectRegistry.contextParameters.viewHeight / 2.0f;
		blackScreenFG.imageScale.setBaseValueX((ObjectRegistry.contextParameters.viewWidthInGame *1.2f) / drawableImage.getWidth());
		blackScreenFG.imageScale.setBaseValueY((ObjectRegistry.contextParameters.viewHeightInGame *1.2f) / drawableImage.getHeight());
		blackScreenFG.setImage(drawableImage);
		blackScreenFG.isScreenSpace = true;
		blackScreenFG.color.color[3] = .65f;
		drawableObjectList.add(blackScreenFG);
		// Blocking starts on; setMessage turns it off for POINTS_MSG, EXIT and RATE_GAME and back
		// on for the two shop codes.
		setBlocking(true);

		texts = new PrimativeText[12];
		words = new HashMap<String, PrimativeText>();
		Typeface font = Typeface.create("Helvetica", Typeface.NORMAL);

		PrimativeText text = new PrimativeText();
		text.textSize = 36;
		text.tf = font;
		text.color = Color.rgb(80,80,80);
		text.setText("Buy more repair points");

		// The object returned by allocateText replaces the local one, so the alignment is set on
		// what the text library handed back.
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		texts[1] = text;
		text.alignment=Paint.Align.CENTER;
		
		 panel = new UIObject();
		drawableImage = ObjectRegistry.libraryDrawableImage.getNewImage("panel_score");
		float width = drawableImage.getWidth();
		panel.setPosition(0, 0,0f);
		panel.imageScale.setBaseValueX( ObjectRegistry.contextParameters.viewWidthInGame * .5f/ width);
		// Both axes divide by the image width: with an 800x480 in-game view and a 512-wide image,
		// X = 800*.5/512 = 0.78125 and Y = 480*.95/512 = 0.890625.
		panel.imageScale.setBaseValueY( ObjectRegistry.contextParameters.viewHeightInGame * .95f/ width);
		panel.setImage(drawableImage);
		drawableObjectList.add(panel);

		msg1 = new UIObject();
		// msg1 and the button labels all start on the placeholder text image; setMessage swaps in
		// the real text.
		DrawableImage drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		msg1.setImage(drawableImage2);
		msg1.position.X = panel.position.X;
		msg1.position.Y = panel.getScaledHalfHeight()*.2f;


		
		
		
		rightButton = new ButtonCallback();
		// Slot 2 reuses the pressed image and slot 3 stays null; each button gets its own array.
		DrawableImage images[] = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_up"));
		images[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_down"));
		images[2] = images[1];
		rightButton.setButtonImageState(images);
		rightButton.setCallback(new ScreenActionCallback(this, BUY_COINS_SHOP));
		rightButton.imageScale.setBaseValue(.5f);
		// The x value is the panel's left edge plus 4.5/6 of its width, so three quarters across;
		// the left button uses 1.5/6, a quarter across. With a scaled width of 400: -200+300 = 100
		// and -200+100 = -100. The y value is 40% of the panel's half height below its center.
		rightButton.setPosition(-panel.getScaledHalfWidth()+panel.getScaledWidth()*4.5f/6 ,-panel.getScaledHalfHeight()*.4f);
		rightButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		drawableObjectList.add(rightButton);
		
		
		rightButtonText = new UIObject();
		drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		rightButtonText.setImage(drawableImage2);
		rightButtonText.position.setVector(rightButton.position);
		// Labels sit 0.65 of the button's scaled half height below the button's center.
		rightButtonText.position.Y-=rightButton.getScaledHalfHeight()*.65f;
		
		leftButton = new ButtonCallback();
		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_up"));
		images[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_down"));
		images[2] = images[1];
			leftButton.setButtonImageState(images);
		leftButton.setCallback(new ScreenActionCallback(this, RATE_GAME));
		leftButton.imageScale.setBaseValue(.5f);
		leftButton.setPosition(-panel.getScaledHalfWidth()+panel.getScaledWidth()*1.5f/6 ,rightButton.position.Y);
		leftButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		drawableObjectList.add(leftButton);
		
		
		leftButtonText = new UIObject();
		drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		leftButtonText.setImage(drawableImage2);
		leftButtonText.position.setVector(leftButton.position);
		leftButtonText.position.Y-=rightButton.getScaledHalfHeight()*.65f;
		
		centerButton = new ButtonCallback();
		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_up"));
		images[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_down"));
		images[2] = images[1];
		centerButton.setButtonImageState(images);
		// The center button sends the same id as the left button.
		centerButton.setCallback(new ScreenActionCallback(this, RATE_GAME));
		centerButton.imageScale.setBaseValue(.5f);
		centerButton.setPosition(0,rightButton.position.Y);
		centerButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		drawableObjectList.add(centerButton);
		
		
		centerButtonText = new UIObject();
		drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
		centerButtonText.setImage(drawableImage2);
		centerButtonText.position.setVector(centerButton.position);
		centerButtonText.position.Y-=centerButton.getScaledHalfHeight()*.65f;
		
		
		
		
		
		middleButton = new ButtonCallback();
		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("long_button"));
		images[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("long_button_down"));
		images[2] = images[1];
		middleButton.setButtonImageState(images);
		middleButton.setCallback(new ScreenActionCallback(this, BUY_COINS_SHOP));
		// Long buttons scale to 0.8 of the panel's base scale, so they track the panel size.
		middleButton.imageScale.setBaseValue(panel.imageScale.getBase()*.8f);
		// Middle sits 2.4 button heights above the panel's bottom edge, with bottom and top one
		// button height below and above it; setMessage recomputes these with 1.8.
		middleButton.setPosition(0,-panel.getScaledHalfHeight()+middleButton.getScaledHeight()*2.4f);
		middleButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		drawableObjectList.add(middleButton);

		
		middleButtonText = new UIObject();
		// The long-button labels get no image here; setMessage assigns one for the shop layouts.
		middleButtonText.position.setVector(middleButton.position);
		middleButtonText.position.Y-=middleButton.getScaledHalfHeight()*.55f;

		
		
		bottomButton = new ButtonCallback();
		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("long_button"));
		images[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("long_button_down"));
		images[2] = images[1];
		bottomButton.setButtonImageState(images);
		bottomButton.setCallback(new ScreenActionCallback(this, RATE_GAME));
		bottomButton.imageScale.setBaseValue(panel.imageScale.getBase()*.8f);
		bottomButton.setPosition(0,middleButton.position.Y-middleButton.getScaledHeight()*1.f);
		bottomButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		drawableObjectList.add(bottomButton);

		
		bottomButtonText = new UIObject();
		bottomButtonText.position.setVector(bottomButton.position);
		bottomButtonText.position.Y-=middleButton.getScaledHalfHeight()*.55f;

		
		topButton = new ButtonCallback();
		images = new DrawableImage[4];
		images[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("long_button"));
		images[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("long_button_down"));
		images[2] = images[1];
		topButton.setButtonImageState(images);
		topButton.setCallback(new ScreenActionCallback(this, EXIT));
		topButton.imageScale.setBaseValue(panel.imageScale.getBase()*.8f);
		topButton.setPosition(0,middleButton.position.Y+middleButton.getScaledHeight()*1.f);
		drawableObjectList.add(topButton);
		topButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		
		topButtonText = new UIObject();
		topButtonText.position.setVector(topButton.position);
		topButtonText.position.Y-=middleButton.getScaledHalfHeight()*.55f;

		//*******************
		//Word Library
		
		//"OK"
		text = new PrimativeText();
		text.textSize=32;
		text.tf = font;
		text.color = Color.WHITE;
		text.setText("OK");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		words.put("OK",text);
		text.alignment=Paint.Align.CENTER;
		
		
		//"LATER" 
		text = new PrimativeText();
		text.textSize=32;
		text.tf = font;
		text.color = Color.WHITE;
		text.setText("LATER");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		words.put("LATER",text);
		text.alignment=Paint.Align.CENTER;
		
		//"CANCEL" 
		text = new PrimativeText();
		text.textSize=32;
		text.tf = font;
		text.color = Color.WHITE;
		text.setText("CANCEL");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		words.put("CANCEL",text);
		text.alignment=Paint.Align.CENTER;
		
		
		//"QUIT" 
		text = new PrimativeText();
		text.textSize=32;
		text.tf = font;
		text.color = Color.WHITE;
		text.setText("QUIT");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		words.put("QUIT",text);
		text.alignment=Paint.Align.CENTER;
		
		
		//"NO" 
		text = new PrimativeText();
		text.textSize=32;
		text.tf = font;
		text.color = Color.WHITE;
		text.setText("NO");
		text = ObjectRegistry.libraryPrimativeText.allocateText(text);
		words.put("NO",text);
		text.alignment=Paint.Align.CENTER;
		
		

		// Asks the renderer to process the texts allocated above.
		ObjectRegistry.gameRenderer.requestTextLoadCallback();
	}
	/**
	 * Replaces any callback already stored; it runs at most once, on the next deactivate.
	 */
	public void setCallbackOnDeactivate(GenericCallback cb) {
		this.cb = cb;
	}
	@Override
	public void activate() {
		// Runs only when inactive, so a repeated activate neither restarts the fades nor registers
		// the screen twice.
		if (!isActive())
		{
			LinkedListNode node = drawableObjectList.objs.getRoot();
			while(node != null)
			{
				DrawableObject dobj = (DrawableObject) node.object;
				FadeEffect fx = new FadeEffect();
				// The fade ends at each object's current alpha, so the backdrop returns to .65
				// rather than full opacity; alpha is zeroed first so the fade starts from
				// invisible.
				fx.setEndOpacity(dobj.color.color[3]);
				dobj.color.color[3] = 0;
				fx.setTimeToFinish(200);
				dobj.addEffect(fx);
				node = node.Next;
				// node has already advanced, so null here means dobj was the last object. Input is
				// blocked now and unblocked only when that last fade finishes. An empty list never
				// blocks input.
				if (node == null)
				{
					InputSystem.setBlockInput(true);
					fx.setCallback(new GenericCallback() {

						@Override
						public void doCallback() {
							InputSystem.setBlockInput(false);
						}
					});
				}

			}
			ObjectRegistry.screenManager.addToUILayer(this);
		}

	}

	@Override
	public void deactivate() {
		// Guarded so a second call, such as the one at the end of doScreenAction after a branch
		// already deactivated, does nothing.
		if (isActive())
		{
			Global.didNotShowRateMeThisGame = false;
			ObjectRegistry.screenManager.removeFromUILayer(this);
			if (cb != null)
			{
				// cb is cleared after running, so a later deactivate cannot fire it again.
				cb.doCallback();
				cb = null;
			}
		}
	}

	@Override
	public void deallocate() {

	}

	@Override
	public void doScreenAction(int id) {
		// Ignored while inactive. Id 1 is the confirm action, 0 the cancel action and 2 the second
		// purchase option, each interpreted against the current message.
		if (isActive())
		{
			if (id == 1)
			{
				switch (message) {
				case RATE_GAME:
					// Opens the store page for this app, then records the acceptance.
					PixelHelper.gotoMarket(PixelEngineSettings.MarketID);

					// Log event to analytics.
					if (ObjectRegistry.analytics != null) {
		                    int count = PixelHelper.getPrefInt("showRateMeCount", 0);
		                    ObjectRegistry.analytics.trackEvent("RateMe - Yes:" + count);
		                    
		                    // Storing 100 only happens when analytics exists. A stored count of 3
		                    // logs "RateMe - Yes:3" and then becomes 100.
		                    PixelHelper.setPrefInt("showRateMeCount", 100);
		                }
					// After 1000 time units the action alerts, grants 50 premium points and
					// deactivates; the deactivate at the end of this method has already run by
					// then.
					DelayAction action = new DelayAction();
					action.addAction(new Action() {
						
						@Override
						public void update() {
							PixelHelper.alert("You've earned 50 repair points!");
							GameInfo.addPremiumPoints(50);
							deactivate();
						}
					});
					action.setTimeToFinish(1000);
					ObjectRegistry.actionManager.add(action);
					GameInfo.stampScreen.deactivate();
					break;
				case BUY_COINS_SHOP:
				case BUY_COINS_SHOP2:
					// Both platform branches buy the 800-coin SKU, matching the middle button
					// label.
					if (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook)
					{
						ObjectRegistry.pixelIAP.buySKU(Global.SKU_COINS800);
					}
					else
					{
						ObjectRegistry.pixelIAP.buySKU(Global.SKU_COINS800);
					}
					deactivate();
					break;
				case EXIT:

					// The engine is stopped and the settings are saved as "1" or "0" before the
					// process is killed, since nothing after killProcess runs.
					ObjectRegistry.engine.stopEngine();
					
					// Save the settings.
					ObjectRegistry.gameDatabase.updateSetting("sound", ObjectRegistry.soundSystem.isSoundEnabled() ? "1" : "0");
					ObjectRegistry.gameDatabase.updateSetting("vibrate", ObjectRegistry.vibrationSystem.isVibrationEnable() ? "1" : "0");
					
					// Log end session.
					if (ObjectRegistry.analytics != null) {
	                    ObjectRegistry.analytics.onFinish();
	                }
					
					android.os.Process.killProcess(android.os.Process.myPid());


					break;
				default:
					break;
				}


			}
			else if (id == 0)
			{
				switch (message) {
				case RATE_GAME:
					// Increments the declined count, so a stored 2 becomes 3 and is logged as
					// "RateMe - No: 3"; the count is saved even without analytics.
					int count = PixelHelper.getPrefInt("showRateMeCount", 0);
					count++;
					PixelHelper.setPrefInt("showRateMeCount", count);
					if (ObjectRegistry.analytics != null) {
	                    ObjectRegistry.analytics.trackEvent("RateMe - No: " + count);
	                }
					GameInfo.stampScreen.deactivate();
					break;
				case POINTS_MSG:
				case BUY_COINS_SHOP:
				case BUY_COINS_SHOP2:
				case EXIT:
					deactivate();
					break;
				default:
					break;
				}
			}


			else if (id == 2)
			{
				switch (message) {
				case BUY_COINS_SHOP:
				case BUY_COINS_SHOP2:
					// Buys the SKU shown on the top button: 400 coins on nook, 200 otherwise.
					if (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook)
					{
						ObjectRegistry.pixelIAP.buySKU(Global.SKU_COINS400);
					}
					else
					{
						ObjectRegistry.pixelIAP.buySKU(Global.SKU_COINS200);
					}
					break;
				default:
					break;
				}
			}

			// Reached for every id, including values other than 0, 1 and 2, so any button closes
			// the dialog.
			deactivate();
		}

	}

	@Override
	public void preloadTextures() {
		// Preloads the backdrop and long-button textures at fixed sizes; panel_score and
		// button_up/button_down are not allocated here.
		ObjectRegistry.libraryPrimative.allocateTexture("panel_black", 256, 256);
	
		ObjectRegistry.libraryPrimative.allocateTexture("long_button", 512, 128);
		ObjectRegistry.libraryPrimative.allocateTexture("long_button_down", 512, 128);
		

	}

	@Override
	public void reset() {

	}

	@Override
	public void scheduleForDraw() {
		// Drawing and updating cover whatever the draw list currently holds, which setMessage
		// decides.
		drawableObjectList.scheduleForDraw();
	}

	@Override
	public void update() {
		drawableObjectList.update();
	}
	public void setMessage(int msg)
	{
		// Removing every message-specific widget first means no widget from the previous layout
		// lingers; the backdrop and panel are never removed.
		prevMsg = message;
		message = msg;
		drawableObjectList.remove(msg1);
		drawableObjectList.remove(leftButton);
		drawableObjectList.remove(rightButton);
		drawableObjectList.remove(centerButton);
		drawableObjectList.remove(leftButtonText);
		drawableObjectList.remove(rightButtonText);
		drawableObjectList.remove(centerButtonText);
		drawableObjectList.remove(topButton);
		drawableObjectList.remove(middleButton);
		drawableObjectList.remove(bottomButton);
		
		drawableObjectList.remove(topButtonText);
		drawableObjectList.remove(middleButtonText);
		drawableObjectList.remove(bottomButtonText);

		//Custom scale
		
		switch (msg)
		{
		case POINTS_MSG:
			// POINTS_MSG and EXIT use fixed panel scales that depend only on texture quality, not
			// on view size.
			panel.imageScale.setBaseValueX(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.9f : 1.05f);
			panel.imageScale.setBaseValueY (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.5823735f : (0.5f * 1.5f));

			msg1.position.X = panel.position.X;
			msg1.position.Y = panel.getScaledHalfHeight()*.05f;
			setBlocking(false);
			break;
		case EXIT:
			panel.imageScale.setBaseValueX(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.9f : 1.05f);
			panel.imageScale.setBaseValueY (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.5823735f : (0.5f * 1.5f));
			
			msg1.position.X = panel.position.X;
			msg1.position.Y = panel.getScaledHalfHeight()*.25f;
			setBlocking(false);
			break;
		case BUY_COINS_SHOP:
			// Shop layouts scale from the view as allocate does, but with Y at .85 of the view
			// height instead of .95.
			panel.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * .5f/ panel.getWidth());
			panel.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame * .85f/ panel.getWidth());
			
			msg1.position.X = panel.position.X;
			msg1.position.Y = panel.getScaledHalfHeight() * .5f;
			setBlocking(true);
			break;
		case BUY_COINS_SHOP2:
			panel.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * .5f/ panel.getWidth());
			panel.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame * .85f/ panel.getWidth());
			msg1.position.X = panel.position.X;
			msg1.position.Y = panel.getScaledHalfHeight() * .5f;
			setBlocking(true);
			// BUY_COINS_SHOP2 sets its heading here; BUY_COINS_SHOP sets its heading in the second
			// switch.
			PrimativeText text = new PrimativeText();
			text.textSize = 36;
			text.color = Color.rgb(80,80,80);
			text.setText("Get more!");
			text.alignment=Paint.Align.CENTER;
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			DrawableImage drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
			msg1.setImage(drawableImage2);
				break;
			
		case RATE_GAME:
			panel.imageScale.setBaseValueX(ObjectRegistry.contextParameters.viewWidthInGame * .5f/ panel.getWidth());
			panel.imageScale.setBaseValueY(ObjectRegistry.contextParameters.viewHeightInGame * .8f/ panel.getWidth());

			msg1.position.X = panel.position.X;
			msg1.position.Y = panel.getScaledHalfHeight()*.25f;
			setBlocking(false);
			break;
		default:
			// For unknown codes only Y changes, to the base value, X keeps its last value, and
			// blocking is left as it was.
			panel.imageScale.setBaseValueY(panel.imageScale.getBase());
			
			msg1.position.X = panel.position.X;
			msg1.position.Y = panel.getScaledHalfHeight()*.1f;
			break;

		}
		// All buttons are placed from the panel's new scaled size, so they follow the rescale
		// above. Middle now sits 1.8 button heights above the panel's bottom edge.
		middleButton.setPosition(0,-panel.getScaledHalfHeight()+middleButton.getScaledHeight()*1.8f);
		middleButtonText.position.setVector(middleButton.position);
		middleButtonText.position.Y-=middleButton.getScaledHalfHeight()*.48f;

		bottomButton.setPosition(0,middleButton.position.Y-middleButton.getScaledHeight()*1.f);
		
		bottomButtonText.position.setVector(bottomButton.position);
		bottomButtonText.position.Y-=middleButton.getScaledHalfHeight()*.48f;

		topButton.setPosition(0,middleButton.position.Y+middleButton.getScaledHeight()*1.f);
		topButtonText.position.setVector(topButton.position);
		topButtonText.position.Y-=middleButton.getScaledHalfHeight()*.48f;
		
		rightButton.setPosition(-panel.getScaledHalfWidth()+panel.getScaledWidth()*4.5f/6 ,-panel.getScaledHalfHeight()*.4f);		
		rightButtonText.position.setVector(rightButton.position);
		rightButtonText.position.Y-=rightButton.getScaledHalfHeight()*.65f;
		
		// Recomputing the left button here restores the position that POINTS_MSG moves it to.
		leftButton.setPosition(-panel.getScaledHalfWidth()+panel.getScaledWidth()*1.5f/6 ,rightButton.position.Y);
		leftButtonText.position.setVector(leftButton.position);
		leftButtonText.position.Y-=rightButton.getScaledHalfHeight()*.65f;
		
		
		
		switch (message)
		{
		// No break: BUY_COINS_SHOP sets its heading and then falls through into the shared shop
		// layout.
		case BUY_COINS_SHOP:
			PrimativeText text = new PrimativeText();
			text.textSize=36;
			text.color = Color.rgb(80,80,80);
			text.setText("Get more repair points");
			text.alignment=Paint.Align.CENTER;
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			DrawableImage drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
			msg1.setImage(drawableImage2);
			
		case BUY_COINS_SHOP2:
			bottomButtonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(words.get("CANCEL")));

			// A null inventory or missing SKU details falls back to fixed label text. Otherwise
			// the label reads "Buy " plus the SKU description and the price in parentheses.
			Inventory inv = PixelIAP.getInventory();
			text = new PrimativeText();

			text.textSize=26;
			text.color = Color.WHITE;
			
			SkuDetails det = null;
			
			// The top label's SKU matches what id 2 buys in doScreenAction: 400 coins on nook, 200
			// otherwise.
			if (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook)
			{
				if (inv != null)
					det = inv.getSkuDetails(Global.SKU_COINS400);
				text.setText(det != null ? "Buy " + det.getDescription() + " (" + det.getPrice() + ")" : "Buy 400 points ($1.99)");	
			}
			else
			{
				if (inv != null)
					det = inv.getSkuDetails(Global.SKU_COINS200);
				
				text.setText(det != null ? "Buy " + det.getDescription() + " (" + det.getPrice() + ")" : "Buy 200 points ($0.99)");
			}
			
			
			text.alignment = Paint.Align.CENTER;
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
			topButtonText.setImage(drawableImage2);
			
			text = new PrimativeText();
			text.textSize=26;
			text.color = Color.WHITE;
			det = inv != null ? inv.getSkuDetails(Global.SKU_COINS800) : null;
			text.setText(det != null ? "Buy " + det.getDescription() + " (" + det.getPrice() + ")" : "Buy 800 points ($2.99)");
			
			text.alignment = Paint.Align.CENTER;
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
			middleButtonText.setImage(drawableImage2);
			
			// Shop layouts show the three long buttons, with CANCEL at the bottom sending id 0.
			drawableObjectList.add(msg1);
			drawableObjectList.add(bottomButton);
			drawableObjectList.add(middleButton);
			drawableObjectList.add(middleButtonText);
			drawableObjectList.add(bottomButtonText);
			drawableObjectList.add(topButton);
			drawableObjectList.add(topButtonText);

			break;
		case RATE_GAME:
			Typeface font = Typeface.create("Helvetica", Typeface.NORMAL);
			text = new PrimativeText();
			text.tf = font;
			text.textSize=32;
			text.color = Color.rgb(80,80,80);
			// Only the amazon platform gets the wording without a star rating.
			if (PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon))
				text.setText("That was Amazing!\nYou lit-up the sky.\nRate this game and get 50 repair points.");
			
			else
				text.setText("That was Amazing!\nYou lit-up the sky.\nGet 50 repair points by\ngiving us a 5 star review.");
			
			text.alignment=Paint.Align.CENTER;
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
			msg1.setImage(drawableImage2);
			ObjectRegistry.gameRenderer.requestTextLoadCallback();
			// OK on the right sends id 1 to open the store; LATER on the left sends id 0.
			rightButtonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(words.get("OK")));
			leftButtonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(words.get("LATER")));
			drawableObjectList.add(msg1);
			drawableObjectList.add(leftButton);
			drawableObjectList.add(rightButton);
			drawableObjectList.add(rightButtonText);
			drawableObjectList.add(leftButtonText);

			break;

		case POINTS_MSG:
			middleButton.setPosition(0,-panel.getScaledHalfHeight()+middleButton.getScaledHeight()*1.8f);
			middleButtonText.position.setVector(middleButton.position);
			
			
			font = Typeface.create("Helvetica", Typeface.NORMAL);
			text = new PrimativeText();
			text.tf = font;
			text.textSize=36;
			text.color = Color.rgb(80,80,80);

			// The live premium point total is baked into the text image when this message is set;
			// it is not refreshed later.
			text.setText(GameInfo.getPremiumPoints() + " Repair Points\nyou've bought or earned\n have carried over");
			
			text.alignment=Paint.Align.CENTER;
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
			msg1.setImage(drawableImage2);
			leftButtonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(words.get("OK")));

			// The single OK button moves to the panel's center x, keeping the row's y.
			leftButton.setPosition(panel.position.X,rightButton.position.Y);

			leftButtonText.position.setVector(leftButton.position);
			leftButtonText.position.Y-=rightButton.getScaledHalfHeight()*.65f;
			
			drawableObjectList.add(msg1);
			drawableObjectList.add(leftButton);
			drawableObjectList.add(leftButtonText);
			break;
		case EXIT:
			font = Typeface.create("Helvetica", Typeface.NORMAL);
			text = new PrimativeText();
			text.tf = font;
			text.textSize=40;
			text.color = Color.rgb(80,80,80);

			text.setText("Would you like to\nquit?");
			text.alignment=Paint.Align.CENTER;
			text = ObjectRegistry.libraryPrimativeText.allocateText(text);
			drawableImage2 = ObjectRegistry.libraryDrawableImage.getNewImage(text);
			msg1.setImage(drawableImage2);
			ObjectRegistry.gameRenderer.requestTextLoadCallback();
			// QUIT on the right sends id 1, which takes the EXIT branch; NO on the left sends id 0
			// and only closes.
			rightButtonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(words.get("QUIT")));
			leftButtonText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(words.get("NO")));

			drawableObjectList.add(msg1);
			drawableObjectList.add(leftButton);
			drawableObjectList.add(rightButton);
			drawableObjectList.add(rightButtonText);
			drawableObjectList.add(leftButtonText);
			break;
			

		}
		// Requested after all the new text images are created so they can be loaded. For codes
		// with no case here, only the backdrop and panel remain.
		ObjectRegistry.gameRenderer.requestTextLoadCallback();
		ObjectRegistry.gameRenderer.requestTextureLoadCallback();


	}

	@Override
	public boolean doBackButton() {
		// Ignored while input is blocked, such as during the fade-in. Otherwise the stamp screen
		// and this dialog close, and true reports that the press was consumed.
		if (!InputSystem.isBlockInput())
		{
			GameInfo.stampScreen.deactivate();
			deactivate();

			return true;
		}
		return false;


	}
}
