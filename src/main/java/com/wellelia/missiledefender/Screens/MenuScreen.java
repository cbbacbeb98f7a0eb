/*
 * Builds and runs the game's main menu. allocate creates a side panel, a logo and stacked text
 * buttons, and wires each button through ScreenActionCallback to an integer code that
 * doScreenAction dispatches: continue, play, score, achievements, leaderboard, back or shop.
 * activate applies the stored sound and vibration settings, lays the buttons out according to
 * whether a saved game exists, refreshes the points label and adds the screen to the UI layer;
 * deactivate removes it and writes those settings back. reposition recomputes the same layout from
 * the current view dimensions. An optional promotion widget, built once promotional data arrives
 * from a server, is updated and drawn with the screen's own objects.
 */
package com.wellelia.missiledefender.Screens;

import android.content.ContentValues;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.wellelia.missiledefender.Callbacks.ScreenActionCallback;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.MissileActivity;
import com.wellelia.missiledefender.R;
import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Callbacks.StringCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeText;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Promotion.PixelPromotion;
import com.wellelia.pixelengine.Promotion.PromotionDialog;
import com.wellelia.pixelengine.Promotion.PromotionWidget;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonWithText;

public class MenuScreen extends Screen {
	/**
	 * The panel is scaled to the view height and pinned to the left edge, and the logo is placed
	 * relative to the panel's width.
	 */
	private UIObject panel, logo;
	/**
	 * All six buttons are created in allocate even when they are not added to the draw list, so
	 * the layout code can position every one of them without null checks.
	 */
	private ButtonWithText playButton, achievementButton, shopButton, scoreButton, leaderButton, continueButton;
	/**
	 * Scratch array that allocate reassigns for each button built from the long button images.
	 */
	private DrawableImage[] buttonImgs;

	/**
	 * Stays null until the promotion server callback in allocate runs, so each use checks for null
	 * first.
	 */
	private PromotionWidget promoWidget;
	
	
	
	/**
	 * Does nothing; every object is built in allocate.
	 */
	public MenuScreen() {

	}

	@Override
	public boolean doBackButton() {
		// The back key goes through the same dispatcher as the on-screen buttons, using code 3,
		// and the method returns true in every case.
		doScreenAction(3);

		return true;
	}

	/**
	 * This screen has no work to do on reset.
	 */
	@Override
	public void reset() {

	}

	/**
	 * Needs allocate to have run first, because the layout code and updateShop dereference the
	 * button fields.
	 */
	public void activate() {
		ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
		// Vibration is stored as a string and parsed here. deactivate writes it as "1" or "0", so
		// only "1" turns vibration on, and a non-numeric value makes parseInt throw
		// NumberFormatException.
		if(Integer.parseInt(ObjectRegistry.gameDatabase.getStringDataFromTable("GameSetting", "value", "uniqueKey",
				"vibrate"))==1){
			ObjectRegistry.vibrationSystem.setVibration(true);
		}else{
			ObjectRegistry.vibrationSystem.setVibration(false);
		}
		
		GameInfo.trackPageView("/Menu");

		// GameSaved equal to 0 means there is no saved game: Continue is made fully transparent
		// and Play takes the top slot. Otherwise Continue takes the top slot and every other
		// button moves down one step.
		if (ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value", "name", "GameSaved") == 0) {

			continueButton.color.setOpacity(0f);
			// Top slot: x puts the button's left edge at the left edge of the view, and y sits 1.5
			// half heights below the top (1.25 on PlatformType.nook). For example, with a half
			// view width of 10, a half view height of 6 and button half sizes of 2 and 1, the
			// centre lands at (-8, 4.5).
			playButton.setPosition(
					-ObjectRegistry.contextParameters.halfViewWidthInGame
							+ (playButton.getScaledHalfWidth()),
					ObjectRegistry.contextParameters.halfViewHeightInGame
							- (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 1.25f : 1.5f)
							* playButton.getScaledHalfHeight());

			// Each following button sits 2.5 half heights below the previous one, which leaves a
			// gap of half a button height. Continuing the example, 4.5 - 2.5 gives 2.
			scoreButton.setPosition(playButton.position.X, playButton.position.Y
					- playButton.getScaledHalfHeight() * 2.5f);
			achievementButton.setPosition(playButton.position.X, scoreButton.position.Y
					- scoreButton.getScaledHalfHeight() * 2.5f);
			shopButton.setPosition(playButton.position.X, achievementButton.position.Y
					- (shopButton.getScaledHalfHeight()) * 2.5f);
			// Leader takes the same slot as the achievement button. allocate adds at most one of
			// the two to the draw list, depending on whether Platform is amazon.
			leaderButton.setPosition(playButton.position.X, scoreButton.position.Y
					- (scoreButton.getScaledHalfHeight()) * 2.5f);

		} else {
			// With a saved game the same top-slot formula is used, measured with playButton's
			// size, and Play moves one slot down.
			continueButton.color.setOpacity(1f);
			continueButton
					.setPosition(
							-ObjectRegistry.contextParameters.halfViewWidthInGame
									+ (playButton.getScaledHalfWidth()),
							ObjectRegistry.contextParameters.halfViewHeightInGame
									- (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 1.25f : 1.5f)
											* playButton.getScaledHalfHeight());
			playButton.setPosition(continueButton.position.X, continueButton.position.Y
					- continueButton.getScaledHalfHeight() * 2.5f);
			scoreButton.setPosition(playButton.position.X, playButton.position.Y
					- playButton.getScaledHalfHeight() * 2.5f);
			achievementButton.setPosition(playButton.position.X, scoreButton.position.Y
					- scoreButton.getScaledHalfHeight() * 2.5f);
			shopButton.setPosition(playButton.position.X, achievementButton.position.Y
					- (shopButton.getScaledHalfHeight()) * 2.5f);
			leaderButton.setPosition(playButton.position.X, scoreButton.position.Y
					- (scoreButton.getScaledHalfHeight()) * 2.5f);
		}
		// Repair points are reloaded and the game reset before updateShop reads
		// GameInfo.getPremiumPoints for the label.
		GameInfo.loadRepairPoints();
		GameInfo.resetGame();
		updateShop();
		// The screen is added to the UI layer only when it is not already active, so repeated
		// activate calls do not add it twice.
		if (!this.isActive()) {
			ObjectRegistry.screenManager.addToUILayer(this);
		}
		// Re-enables the promotion dialog that deactivate disables.
		PromotionDialog.enableDialog();
		// Global.promotionDialog is set only by the promotion callback built in allocate.
		if (Global.promotionDialog != null) {
			// Queues a delayed action that, after setTimeToFinish(500), asks the dialog for an ad
			// and then calls deactivate().
			DelayAction delay = new DelayAction();
			delay.addAction(new Action() {
				@Override
				public void update() {

					Global.promotionDialog.requestAd();
					deactivate();
				}
			});
			delay.setTimeToFinish(500);
			ObjectRegistry.actionManager.add(delay);

		}
	}

	/**
	 * Does nothing unless the screen is active. When active, it leaves the UI layer, saves sound
	 * and vibration as the "1"/"0" strings that activate reads back, and disables the promotion
	 * dialog.
	 */
	public void deactivate() {
		if (this.isActive()) {
			ObjectRegistry.screenManager.removeFromUILayer(this);
			ObjectRegistry.gameDatabase.updateSetting("sound", ObjectRegistry.soundSystem
					.isSoundEnabled() ? "1" : "0");
			ObjectRegistry.gameDatabase.updateSetting("vibrate", ObjectRegistry.vibrationSystem
					.isVibrationEnable() ? "1" : "0");
			PromotionDialog.disableDialog();
		}
	}

	@Override
	public void preloadTextures() {
		// Loads the font into Global.tf, which allocate passes to each button's setText.
		Global.tf = PrimativeText
				.getTypefaceFromAsset("font1.ttf");

		// Textures are allocated by name in the primitive library. allocate allocates the long
		// button, achievement and shop textures itself.
		ObjectRegistry.libraryPrimative.allocateTexture("missiledefender_logo");
		ObjectRegistry.libraryPrimative.allocateTexture("panel_menu");
		ObjectRegistry.libraryPrimative.allocateTexture("button_leader_up");
		ObjectRegistry.libraryPrimative.allocateTexture("button_leader");
		ObjectRegistry.libraryPrimative.allocateTexture("button_play_up");
		ObjectRegistry.libraryPrimative.allocateTexture("button_play_down");

		ObjectRegistry.libraryPrimative
				.allocateTexture("button_score_up");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_score_down");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_quit_up");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_quit_down");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_more_up");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_more_down");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_soundon");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_soundoff");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_hapticon");
		ObjectRegistry.libraryPrimative
				.allocateTexture("button_hapticoff");
		ObjectRegistry.libraryPrimative
				.allocateTexture("twitter_icon");
		ObjectRegistry.libraryPrimative
				.allocateTexture("twitter_icon_down");
		ObjectRegistry.libraryPrimative
				.allocateTexture("facebook_icon");
		ObjectRegistry.libraryPrimative
				.allocateTexture("facebook_icon_down");

	}

	/**
	 * Draws the screen's own objects first, then the promotion widget if it exists.
	 */
	public void scheduleForDraw() {
		drawableObjectList.scheduleForDraw();
		if (promoWidget != null) {
			promoWidget.scheduleForDraw();
		}
	}

	@Override
	public void allocate() {
		// Recycles the draw list before every object is rebuilt and added again.
		drawableObjectList.recycle();

		panel = new UIObject();
		panel.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("panel_menu"));
		// The scale is the view half height divided by the panel's scaled half height. For
		// example, 6 / 3 gives 2, so at a base scale of 1 the panel doubles to fill the view
		// height.
		panel.imageScale
				.setBaseValue((ObjectRegistry.contextParameters.halfViewHeightInGame)
						/ panel.getScaledHalfHeight());
		// x places the panel's left edge at the left edge of the view.
		panel.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame
				+ (panel.getScaledHalfWidth()), 0, 1f);
		drawableObjectList.add(panel);
		// Logo scale is 0.8 with TextureQuality.High and 1 otherwise.
		float quality = PixelEngineSettings.TEXTUREQUALITY==PixelEngineSettings.TextureQuality.High?0.8f:1;

		logo = new UIObject();
		logo.setImage(ObjectRegistry.libraryDrawableImage
				.getNewImage("missiledefender_logo"));
		logo.imageScale
				.setBaseValue(quality);
		// The logo centre sits at three quarters of the panel's half width and 1.5 logo half
		// heights below the top of the view.
		logo
				.setPosition(
						panel.getScaledHalfWidth()* 0.75f,
						ObjectRegistry.contextParameters.halfViewHeightInGame
								- logo.getScaledHalfHeight() * 1.5f, 0f);
		drawableObjectList.add(logo);

		continueButton = new ButtonWithText();
		buttonImgs = new DrawableImage[3];
		buttonImgs[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("long_button"));
		buttonImgs[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("long_button_down"));
		// The third image state reuses the pressed image.
		buttonImgs[2] = buttonImgs[1];

		continueButton.setButtonImageState(buttonImgs);

		continueButton.imageScale.setBaseValue(0.45f);
		// Code 7 selects the continue branch in doScreenAction; each button below passes its own
		// code the same way.
		continueButton.setCallback(new ScreenActionCallback(this, 7));

		continueButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);

		// Labels use the typeface loaded in preloadTextures and the shared menu text size.
		continueButton.setText("Continue", Global.tf, Global.menuButtonSize);

		drawableObjectList.add(continueButton);

		playButton = new ButtonWithText();
		buttonImgs = new DrawableImage[3];
		buttonImgs[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("long_button"));
		buttonImgs[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("long_button_down"));
		buttonImgs[2] = buttonImgs[1];

		playButton.setButtonImageState(buttonImgs);

		playButton.imageScale.setBaseValue(0.45f);
		playButton.setCallback(new ScreenActionCallback(this, 0));

		playButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);

		playButton.setText("Play", Global.tf, Global.menuButtonSize);

		drawableObjectList.add(playButton);

		scoreButton = new ButtonWithText();

		DrawableImage[] buttonScoreImgs = new DrawableImage[3];
		buttonScoreImgs[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("button_score_up"));
		buttonScoreImgs[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("button_score_down"));
		buttonScoreImgs[2] = buttonScoreImgs[1];

		scoreButton.setButtonImageState(buttonImgs);

		scoreButton.imageScale.setBaseValue(0.45f);
		scoreButton.setCallback(new ScreenActionCallback(this, 1));

		scoreButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);

		scoreButton.setText("Score", Global.tf, Global.menuButtonSize);
		drawableObjectList.add(scoreButton);

		achievementButton = new ButtonWithText();

		DrawableImage[] buttonAchievementImgs = new DrawableImage[3];
		buttonAchievementImgs[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("button_achievement_up"));
		buttonAchievementImgs[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("button_achievement_down"));
		buttonAchievementImgs[2] = buttonAchievementImgs[1];
		achievementButton.setButtonImageState(buttonImgs);

		achievementButton.imageScale.setBaseValue(0.45f);
		// Code 5 opens achievements; the shop button below uses code 4.
		achievementButton.setCallback(new ScreenActionCallback(this, 5));

		achievementButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);

		achievementButton.setText("Achievements", Global.tf, Global.menuButtonSize);

		shopButton = new ButtonWithText();

		DrawableImage[] buttonShopImgs = new DrawableImage[3];
		buttonShopImgs[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("button_shop_up"));
		buttonShopImgs[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("button_shop_down"));
		buttonShopImgs[2] = buttonShopImgs[1];
		shopButton.setButtonImageState(buttonImgs);

		shopButton.imageScale.setBaseValue(0.45f);
		shopButton.setCallback(new ScreenActionCallback(this, 4));

		shopButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);

		// updateShop replaces this label with the current points count.
		shopButton.setText("Shop", Global.tf, Global.menuButtonSize);

		// Achievements are drawn on every platform except amazon, the shop only when isSupportIAP
		// is set, and the leader button only on amazon. All of them are still created and
		// positioned.
		if (!PixelEngineSettings.Platform.equals(PixelEngineSettings.PlatformType.amazon)) {
			drawableObjectList.add(achievementButton);
		}
		if (PixelEngineSettings.isSupportIAP) {
			drawableObjectList.add(shopButton);
		}

		leaderButton = new ButtonWithText();

		DrawableImage[] buttonLeaderImgs = new DrawableImage[3];
		buttonLeaderImgs[0] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("long_button"));
		buttonLeaderImgs[1] = ObjectRegistry.libraryDrawableImage
				.getNewImage(ObjectRegistry.libraryPrimative
						.allocateTexture("long_button_down"));
		buttonLeaderImgs[2] = buttonLeaderImgs[1];

		leaderButton.setButtonImageState(buttonLeaderImgs);

		leaderButton.imageScale.setBaseValue(0.45f);
		leaderButton.setCallback(new ScreenActionCallback(this, 2));

		leaderButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);

		leaderButton.setText("Leader", Global.tf, Global.menuButtonSize);
		if (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.amazon) {
			drawableObjectList.add(leaderButton);
		}

		// Continue and Play start in the same top slot; activate and reposition later separate
		// them based on the saved-game flag.
		continueButton.setPosition(
				-ObjectRegistry.contextParameters.halfViewWidthInGame
						+ (playButton.getScaledHalfWidth()),
				ObjectRegistry.contextParameters.halfViewHeightInGame
						- (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 1.25f : 1.5f)
								* playButton.getScaledHalfHeight());

		playButton.setPosition(
				-ObjectRegistry.contextParameters.halfViewWidthInGame
						+ (playButton.getScaledHalfWidth()),
				ObjectRegistry.contextParameters.halfViewHeightInGame
						- (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 1.25f : 1.5f)
								* playButton.getScaledHalfHeight());

		scoreButton.setPosition(playButton.position.X, playButton.position.Y
				- playButton.getScaledHalfHeight() * 2.5f);
		achievementButton.setPosition(playButton.position.X, scoreButton.position.Y
				- scoreButton.getScaledHalfHeight() * 2.5f);
		shopButton.setPosition(playButton.position.X, achievementButton.position.Y
				- (shopButton.getScaledHalfHeight()) * 2.5f);
		
		leaderButton.setPosition(playButton.position.X, scoreButton.position.Y
				- (scoreButton.getScaledHalfHeight()) * 2.5f);

		// Sets the shop label to the points count now that shopButton exists.
		updateShop();
		// With showPromo set, promotional data is requested from the server. The callback builds
		// the dialog and the widget when the data arrives, and until then promoWidget and
		// Global.promotionDialog keep their earlier values.
		if (PixelEngineSettings.showPromo) {
			GenericCallback result = new GenericCallback() {
				@Override
				public void doCallback() {
					StringCallback incentive = new StringCallback() {
						@Override
						public void doCallback(String result) {
							// Grants INSTALL_GOLD premium points when the dialog reports a tried
							// game; its name arrives as result and is shown in the alert.
							GameInfo.addPremiumPoints(Global.INSTALL_GOLD);
							PixelHelper.alert("Thanks for trying " + result + ". You earned "
									+ Global.INSTALL_GOLD + " repair points!");
						}
					};
					// The dialog receives the incentive callback and a message naming the reward
					// amount.
					Global.promotionDialog = new PromotionDialog(PixelPromotion.promoList,
							incentive, 20, 3f, "Get " + Global.INSTALL_GOLD
									+ " repair points for trying out our other games.\n\n");
					promoWidget = new PromotionWidget(PixelPromotion.promoList);
					// The widget is opened at once, and from then on update and scheduleForDraw
					// handle it.
					promoWidget.openWidget();
				}
			};
			PixelPromotion.getPromoAndImagesFromServer(result);
		}
	}

	
	/**
	 * Does nothing before allocate has created the panel. After that, it reapplies the panel scale
	 * and the same saved-game-dependent button layout that activate uses, based on the current
	 * view dimensions.
	 */
	public void reposition() {
		if (panel != null) {
			panel.imageScale
					.setBaseValue((ObjectRegistry.contextParameters.halfViewHeightInGame)
							/ panel.getScaledHalfHeight());
			panel.setPosition(
					-ObjectRegistry.contextParameters.halfViewWidthInGame
							+ (panel.getScaledHalfWidth()), 0, 1f);
			if (promoWidget != null) {
				promoWidget.reposition();
			}
			// Same GameSaved check as activate: 0 hides Continue and puts Play first.
			if (ObjectRegistry.gameDatabase.getIntDataFromTable("SaveTable", "value", "name",
					"GameSaved") == 0) {

				continueButton.color.setOpacity(0f);

				playButton.setPosition(
						-ObjectRegistry.contextParameters.halfViewWidthInGame
								+ (playButton.getScaledHalfWidth()),
						ObjectRegistry.contextParameters.halfViewHeightInGame
								- (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 1.25f : 1.5f)
										* playButton.getScaledHalfHeight());

				scoreButton.setPosition(playButton.position.X, playButton.position.Y
						- (playButton.getScaledHalfHeight()) * 2.5f);
				achievementButton.setPosition(playButton.position.X, scoreButton.position.Y
						- (scoreButton.getScaledHalfHeight()) * 2.5f);
				shopButton.setPosition(playButton.position.X, achievementButton.position.Y
						- (shopButton.getScaledHalfHeight()) * 2.5f);
				leaderButton.setPosition(playButton.position.X, scoreButton.position.Y
						- (scoreButton.getScaledHalfHeight()) * 2.5f);
			} else {
				continueButton.color.setOpacity(1f);

				continueButton
						.setPosition(
								-ObjectRegistry.contextParameters.halfViewWidthInGame
										+ (playButton.getScaledHalfWidth()),
								ObjectRegistry.contextParameters.halfViewHeightInGame
										- (PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 1.25f : 1.5f)
												* playButton.getScaledHalfHeight());

				playButton
						.setPosition(
								continueButton.position.X,
								continueButton.position.Y
										- (continueButton.getScaledHalfHeight() * 2.5f));
				scoreButton.setPosition(playButton.position.X, playButton.position.Y
						- (playButton.getScaledHalfHeight()) * 2.5f);
				achievementButton.setPosition(playButton.position.X, scoreButton.position.Y
						- (scoreButton.getScaledHalfHeight()) * 2.5f);
				shopButton.setPosition(playButton.position.X, achievementButton.position.Y
						- (shopButton.getScaledHalfHeight()) * 2.5f);
				leaderButton.setPosition(playButton.position.X, scoreButton.position.Y
						- (scoreButton.getScaledHalfHeight()) * 2.5f);
			}
		}
	}
	
	/**
	 * Updates the promotion widget, if present, before the screen's own objects.
	 */
	public void update() {
		if (promoWidget != null) {
			promoWidget.update();
		}
		drawableObjectList.update();
	}

	/**
	 * Needs allocate to have run. Shows GameInfo's premium point count on the shop button; for
	 * example, 120 points gives "Points: 120".
	 */
	public void updateShop() {
		shopButton.setText("Points: " + GameInfo.getPremiumPoints(), Global.tf,
				Global.menuButtonSize);
	}

	/**
	 * Dispatches button codes: 7 continue, 0 play, 1 score, 5 achievements, 2 leaderboard, 3 back
	 * and 4 shop. Any other code does nothing.
	 */
	public void doScreenAction(int screenAction) {
		switch (screenAction) {
		case 7: // continue
			// Sends an empty message to the activity's hideUI handler before the menu is removed
			// and the saved game continues.
			MissileActivity.hideUI.sendEmptyMessage(0);
			deactivate();
			GameInfo.continueGame();
			Global.didNotShowRateMeThisGame = true;

			break;

		case 0: // play
			GameInfo.resetGame();
			// The play count is read, incremented and written back as a string through
			// ContentValues; for example, a stored 4 becomes "5".
			int numOfPlay =  ObjectRegistry.gameDatabase.getIntDataFromTable(
					"SaveTable", "value", "name", "numOfPlay");
			numOfPlay++;
			ContentValues map = new ContentValues();
			map.put("value", numOfPlay+"");


			ObjectRegistry.gameDatabase.updateTable("SaveTable", "name", "numOfPlay",map);
			// The game is reset and the play count saved before startGame runs.
			GameInfo.startGame();
			Global.didNotShowRateMeThisGame = true;
			MissileActivity.hideUI.sendEmptyMessage(0);

			deactivate();

			break;

		case 1: // score
			GameInfo.trackPageView("/CheckHighScoreFromMenu");
			// Outside amazon, the leaderboard is shown through the activity's showLeader handler
			// and the menu stays active. On amazon, the menu is deactivated and
			// GameInfo.showHighScore is called.
			if (PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.amazon) {
				MissileActivity.showLeader.sendEmptyMessage(0);

			} else {
				deactivate();
				GameInfo.showHighScore();
			}

			break;

		case 5: // achievements
			MissileActivity.showAchievement.sendEmptyMessage(0);

			break;
		case 2: // leaderboard
			// Shows the leaderboards overlay through the client from GameInfo.agsGameClient; the
			// leader button that sends code 2 is drawn only on amazon.
			LeaderboardsClient lbClient = GameInfo.agsGameClient.getLeaderboardsClient();
			lbClient.showLeaderboardsOverlay();
			break;
		case 3: // back button
			// Back and shop both reuse the dialog screen and differ only in the message code
			// passed to setMessage: 2 here, 4 for the shop.
			GameInfo.dialogScreen.setMessage(2);
			GameInfo.dialogScreen.activate();
			MissileActivity.hideUI.sendEmptyMessage(0);
			break;

		case 4: // shop
			GameInfo.dialogScreen.setMessage(4);
			GameInfo.dialogScreen.activate();
			MissileActivity.hideUI.sendEmptyMessage(0);

			break;

		default:

			break;
		}

	}

	/**
	 * Stops the engine, saves sound and vibration in the same "1"/"0" form as deactivate, finishes
	 * analytics when present and then kills the process. killProcess ends the app, so every save
	 * has to come before it.
	 */
	public void quitGame() {
		ObjectRegistry.engine.stopEngine();
		ObjectRegistry.gameDatabase.updateSetting("sound",
				ObjectRegistry.soundSystem.isSoundEnabled() ? "1" : "0");
		ObjectRegistry.gameDatabase.updateSetting("vibrate",
				ObjectRegistry.vibrationSystem.isVibrationEnable() ? "1"
						: "0");
		if (ObjectRegistry.analytics != null) {
			ObjectRegistry.analytics.onFinish();
		}

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * This screen has nothing to release here.
	 */
	@Override
	public void deallocate() {
	}

}
