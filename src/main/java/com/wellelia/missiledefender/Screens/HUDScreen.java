/*
 * Runs the in-game heads-up display for one night of play. allocate builds every widget and lays
 * it out from the view's half width and height, and reposition repeats that layout. activate fades
 * in a night banner, fades it out, then fades in the counters; the last fade's callback sets the
 * game state to Play. While the state is Play, update turns each pointer-up event into an
 * EventPointTouch for as long as the local missile budget lasts. Button presses arrive in
 * doScreenAction as numeric action ids. allocate must run before activate or reposition, since
 * both read the widget fields directly.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.Callbacks.ChangeColorCAllback;
import com.wellelia.missiledefender.Callbacks.ScreenActionCallback;
import com.wellelia.missiledefender.Events.EventPointTouch;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.R;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.UI.ButtonWithText;
import com.wellelia.pixelengine.Utility.LinkedListNode;

/**
 * Widgets are shown and hidden by writing the alpha channel, color.color[3]; hidden widgets stay
 * in drawableObjectList.
 */
public class HUDScreen extends Screen {
	/**
	 * Assigned in allocate and null before it, which is why updateUI checks
	 * missilesDestroyedCount.
	 */
	public UIObject missileCount;
	public UIObject repairIcon;
	public UIObject missilesDestroyedCount;
	private UIObject buildingCount;
	private UIObject score;
	private UIObject buildingIcon;
	private UIObject night;
	private UIObject nightCount;
	private UIObject panel;
	private UIObject missile1;
	private UIObject missile2;
	private UIObject missile3;
	private ButtonWithText playButton;
	private ButtonWithText quitButton;
	private ButtonWithText soundButton;
	private ButtonWithText hapticButton;
	private ButtonCallback pauseButton;
	/**
	 * A single array is shared by the play, quit, sound and vibrate buttons; index 2 refers to the
	 * same image as index 1.
	 */
	private DrawableImage buttonImgs[];
	
	@Override
	public void activate() {
		// Guards the one-time setup so a repeated activate neither restarts the fade chain nor
		// adds the screen to the UI layer twice; everything after this block runs on every call.
		if(!mIsActive) {
			mIsActive = true;
			
			((DrawableNumber)nightCount.getImage()).setNumber(GameInfo.NightCount);
			// All faded widgets start at alpha 0 so the chain below can bring them in one stage at
			// a time, beginning with the banner alone.
			night.color.color[3] = 0;
			nightCount.color.color[3] = 0;
			
			score.color.color[3] = 0;
			missilesDestroyedCount.color.color[3] = 0;
			buildingCount.color.color[3] = 0;
			pauseButton.color.color[3] = 0;
			// The quit action sets this to false, and only this line turns it back on, on the next
			// activation.
			quitButton.isPressable = true;
			repairIcon.color.color[3] = 0;
			buildingIcon.color.color[3] = 0;
			missile1.color.color[3] = 0;
			missile2.color.color[3] = 0;
			missile3.color.color[3] = 0;
			missileCount.color.color[3] = 0;
			
			// Each fade is a separate pooled instance, because one effect object is attached to
			// one widget.
			FadeEffect fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			fadeEffect.setEndOpacity(1);
			fadeEffect.setTimeToFinish(500);
			night.addEffect(fadeEffect);
			
			// The fades on night and nightCount have the same length, and only the one on
			// nightCount drives the chain through its callback.
			fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			fadeEffect.setEndOpacity(1);
			fadeEffect.setTimeToFinish(500);
			fadeEffect.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					// Alpha is pinned to exactly 1 before the fade-out, so the banner starts fully
					// opaque whatever value the fade-in stopped at.
					night.color.color[3] = 1;
					nightCount.color.color[3] = 1;

					FadeEffect fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
					fadeEffect.setEndOpacity(0);
					// The banner waits 1000 and then fades over 500, in the time units FadeEffect
					// uses, so it stays readable before it disappears.
					fadeEffect.setWaitTime(1000);
					fadeEffect.setTimeToFinish(500);
					night.addEffect(fadeEffect);
					
					fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
					fadeEffect.setEndOpacity(0);
					fadeEffect.setWaitTime(1000);
					fadeEffect.setTimeToFinish(500);
					// Once nightCount has faded out, the play counters fade in.
					fadeEffect.setCallback(new GenericCallback() {
						@Override
						public void doCallback(){
							FadeEffect fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
							fadeEffect.setEndOpacity(1);
							fadeEffect.setTimeToFinish(500);
							// This stage fades in score, pause, repair, missile1, missileCount and
							// missilesDestroyedCount. It does not fade buildingIcon,
							// buildingCount, missile2 or missile3.
							score.addEffect(fadeEffect);
							
							fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
							fadeEffect.setEndOpacity(1);
							fadeEffect.setTimeToFinish(500);
							pauseButton.addEffect(fadeEffect);
							
							fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
							fadeEffect.setEndOpacity(1);
							fadeEffect.setTimeToFinish(500);
							repairIcon.addEffect(fadeEffect);
							
							fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
							fadeEffect.setEndOpacity(1);
							fadeEffect.setTimeToFinish(500);
							missile1.addEffect(fadeEffect);
							
							fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
							fadeEffect.setEndOpacity(1);
							fadeEffect.setTimeToFinish(500);
							missileCount.addEffect(fadeEffect);
							
							fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
							fadeEffect.setEndOpacity(1);
							fadeEffect.setTimeToFinish(500);
							// Only the last fade carries the callback that switches to Play. Taps
							// are therefore not consumed until the whole chain has run: 500 + 1000
							// + 500 + 500 = 2500 units.
							fadeEffect.setCallback(new GenericCallback() {
								@Override
								public void doCallback(){
									GameInfo.CurrentGameState = GameInfo.GameState.Play;
									// The tutorial opens only on the first night.
									if(GameInfo.NightCount == 1) {
										GameInfo.tutorialScreen.activate();
									}
								}					
							});
							missilesDestroyedCount.addEffect(fadeEffect);
						}					
					});
					nightCount.addEffect(fadeEffect);
				}					
			});
			nightCount.addEffect(fadeEffect);
			
			GameInfo.trackPageView("/Night"+GameInfo.NightCount);
			
			ObjectRegistry.screenManager.addToUILayer(this);
		}
		
	    // This runs on every activation, so the label always matches the current sound flag.
	    if(PixelEngineSettings.isSoundOn) {
	    	soundButton.setText("Sound On", Global.tf, Global.menuButtonSize);
	    } else {
	    	soundButton.setText("Sound Off", Global.tf, Global.menuButtonSize);
	    }
	    
	    // The saved sound flag is pushed into the sound system.
	    ObjectRegistry.soundSystem.setSound(PixelEngineSettings.isSoundOn);
	    
	    // The vibrate setting is read back as a string in the "1"/"0" form that deactivate writes.
	    // Integer.parseInt throws NumberFormatException for a non-numeric value, and any integer
	    // other than 1 means off.
	    String haptic = ObjectRegistry.gameDatabase.getStringDataFromTable( "GameSetting", "value", "uniqueKey", "vibrate");
	    if(Integer.parseInt(haptic) == 1)
	    {
	    	hapticButton.setText("Vibrate On", Global.tf, Global.menuButtonSize);
	    	ObjectRegistry.vibrationSystem.setVibration(true);
	    }
	    else
	    {
	    	hapticButton.setText("Vibrate Off", Global.tf, Global.menuButtonSize);
	    	ObjectRegistry.vibrationSystem.setVibration(false);
	    }
	    
		// Taps spend this local copy, not GameInfo.PlayerMissileAvailableCount, so the budget
		// restarts from the global value on each activation.
		playerMissileCount = GameInfo.PlayerMissileAvailableCount;
		GameInfo.PlayerMissileRefreshTimer.reset();
		updateUI();
	}
	/**
	 * The number of shots left this activation. update decrements it for each pointer-up and shows
	 * it through missileCount on each timer100 tick.
	 */
	private int playerMissileCount;
	/**
	 * The available count from the previous updateMissiles call, used to detect that the count has
	 * risen.
	 */
	private int missileTemp = 0;
	
	/**
	 * Dims all three icons to 0.2, then lights as many as the available count, up to three. Every
	 * lit icon bobbles if the count rose since the last call. Example: missileTemp 1 and count 2
	 * make missile1 and missile2 bobble and set them to 1, while missile3 stays at 0.2. A count of
	 * 0 leaves all three dim with no effect.
	 */
	public void updateMissiles()
	{

		missile1.color.color[3] = .2f;
		missile2.color.color[3] = .2f;
		missile3.color.color[3] = .2f;

		if(GameInfo.PlayerMissileAvailableCount > 0) {
			if(missileTemp < GameInfo.PlayerMissileAvailableCount) {
				BobbleScaleEffect bse = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
				missile1.addEffect(bse);
			}
			
			missile1.color.color[3] = 1;
		}
		if(GameInfo.PlayerMissileAvailableCount > 1) {
			if(missileTemp < GameInfo.PlayerMissileAvailableCount) {
				BobbleScaleEffect bse = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
				missile2.addEffect(bse);
			}
			
			missile2.color.color[3] = 1;
		}
		if(GameInfo.PlayerMissileAvailableCount > 2) {
			if(missileTemp < GameInfo.PlayerMissileAvailableCount) {
				BobbleScaleEffect bse = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
				missile3.addEffect(bse);
			}
			
			missile3.color.color[3] = 1;
		}
		// Stored after the checks so the next call compares against this value.
		missileTemp = GameInfo.PlayerMissileAvailableCount;
	}
	
	@Override
	public void deactivate() {
		// The screen is removed from the layer only once, but both settings are saved on every
		// call.
		if(mIsActive) {
			mIsActive = false;
		
			ObjectRegistry.screenManager.removeFromUILayer(this);
			
		}
		// Settings are saved as "1" or "0", the same form activate parses back for vibrate.
		ObjectRegistry.gameDatabase.updateSetting("sound", ObjectRegistry.soundSystem.isSoundEnabled() ? "1"
				: "0");

		ObjectRegistry.gameDatabase.updateSetting("vibrate", ObjectRegistry.vibrationSystem.isVibrationEnable() ? "1"
				: "0");
	}

	@Override
	public void deallocate() {
	}

	@Override
	public void doScreenAction(int action) {
		boolean on;
		switch(action) {
		case 0:
			//pause
			if(GameInfo.CurrentGameState == GameInfo.GameState.Play) {
				// The pause menu is shown by setting the panel, its buttons and the night banner
				// to full alpha.
				ObjectRegistry.engineThread.pauseGame();
				pauseButton.isPressable = false;
				panel.color.color[3] = 1;
				playButton.color.color[3] = 1;
				soundButton.color.color[3] = 1;
				quitButton.color.color[3] = 1;
				night.color.color[3] = 1;
				nightCount.color.color[3] = 1;
				
				// The vibrate button stays hidden on the nook platform type, where allocate also
				// disables it.
				if(PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook) {
					hapticButton.color.color[3] = 1;
				}
				
				GameInfo.trackPageView("/Pause");				
			}
			break;
		case 1:
			//resume
			if (GameInfo.CurrentGameState != GameInfo.GameState.Play) {
				ObjectRegistry.engineThread.resumeGame();
				pauseButton.isPressable = true;
				panel.color.color[3] = 0;
				playButton.color.color[3] = 0;
				soundButton.color.color[3] = 0;
				quitButton.color.color[3] = 0;
				// The vibrate button is hidden on every platform, so the pause widgets all
				// disappear together.
				hapticButton.color.color[3] = 0;
				night.color.color[3] = 0;
				nightCount.color.color[3] = 0;
				GameInfo.trackPageView("/Resume");				
			}
			break;
		case 2:
			//quit
			quitButton.isPressable = false;
			// This runs through the shared white screen. It first deactivates the HUD, which saves
			// the settings and removes the screen from the UI layer, then resumes the engine and
			// shows the menu. Finally it hides the pause widgets so the next activation starts
			// without them.
			GameInfo.whiteScreen.setCallback(new GenericCallback() {
				@Override
				public void doCallback() {
					deactivate();
					ObjectRegistry.engineThread.resumeGame();
					GameInfo.showMenu(100);
					pauseButton.isPressable = true;
					panel.color.color[3] = 0;
					playButton.color.color[3] = 0;
					soundButton.color.color[3] = 0;
					hapticButton.color.color[3] = 0;
					quitButton.color.color[3] = 0;
				}
			});
			
			// The shared white screen's done callback is replaced with an empty one for this
			// transition.
			GameInfo.whiteScreen.setCallbackOnDone(new GenericCallback() {
				@Override
				public void doCallback() {
					
				}
			});
			GameInfo.whiteScreen.activate();
			GameInfo.trackPageView("/QuitToMenu-Lvl"+GameInfo.NightCount);
			break;
		// Both ids toggle sound; soundButton sends 4.
		case 3:
		case 4:
			
			PixelHelper.toggleSound();
		
			// After the toggle, the label is re-read from PixelEngineSettings.isSoundOn.
			if(PixelEngineSettings.isSoundOn) {
		    	soundButton.setText("Sound On", Global.tf, Global.menuButtonSize);
		    } else {
		    	soundButton.setText("Sound Off", Global.tf, Global.menuButtonSize);
		    }
			break;
		case 5:
			// The new value comes from the vibration system's current state, not from the
			// database; deactivate persists it.
			on = !ObjectRegistry.vibrationSystem.isVibrationEnable();
			
		    ObjectRegistry.vibrationSystem.setVibration(on);
			if(on)
				hapticButton.setText("Vibrate On", Global.tf, Global.menuButtonSize);
			else
				hapticButton.setText("Vibrate Off", Global.tf, Global.menuButtonSize);
			
			break;
		}
		
	}
	
	@Override
	public boolean doBackButton() {
		if(GameInfo.CurrentGameState == GameInfo.GameState.Play && !GameInfo.tutorialScreen.isActive()) {
			doScreenAction(0);
		} else {
			if(GameInfo.CurrentGameState == GameInfo.GameState.StartLevel) {
				
			} else {
				doScreenAction(1);
			}
		}
		return true;
	}
	
	/**
	 * Shows GameInfo.getTotalPoints in missilesDestroyedCount; the null check allows a call before
	 * allocate.
	 */
	public void updateUI() {
		if(missilesDestroyedCount!=null){
			((DrawableNumber)missilesDestroyedCount.getImage()).setNumber(GameInfo.getTotalPoints());
		}
	}
	
	@Override
	public void update() {
		drawableObjectList.update();
		// The counters are rewritten only when timer100 fires, not every frame.
		if(ObjectRegistry.timeSystem.timer100.isTimeUp()) {
			  ((DrawableNumber)missileCount.getImage()).setNumber(playerMissileCount);
			  ((DrawableNumber)buildingCount.getImage()).setNumber(GameInfo.CurrentCities);
			  ((DrawableNumber)score.getImage()).setNumber(GameInfo.TotalScore);	
		}
		
		
		// Input is consumed only in Play; in other states, events stay in the list.
		if(GameInfo.CurrentGameState == GameInfo.GameState.Play) {
			LinkedListNode currentNode = ObjectRegistry.inputSystem.inputEvents.getRoot();
			currentNode = ObjectRegistry.inputSystem.inputEvents.getRoot();
			while(currentNode != null) {
				LinkedListNode nextNode; 
				nextNode = currentNode; // Advance before this node may be removed from the list
				currentNode = currentNode.Next;
				// Only pointer-up events are taken; other input events are left in the list.
				if(nextNode.object instanceof InputEventPointer) {
					InputEventPointer pointer = (InputEventPointer)nextNode.object;
					if(pointer.state == InputEventPointer.InputState.UpEvent) {
						// Each tap spends one shot. Example: with a budget of 2, three taps post
						// two EventPointTouch events, and the third plays the empty sound and
						// flashes the missile widgets.
						if(playerMissileCount > 0) {
							playerMissileCount--;
							EventPointTouch event = (EventPointTouch) ObjectRegistry.superPool.get(EventPointTouch.class);
							// The tap position is copied into the pooled event before it is
							// queued.
							event.point.setVector(pointer.up);
							ObjectRegistry.eventManager.add(event);
						} else {
							ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.missile_empty), false);
							BobbleScaleEffect bse = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
							// A ChangeColorCAllback attached to the bobble sets the icon back to
							// GameInfo.whiteColor through that effect, while the line below turns
							// it red straight away.
							bse.setCallback(new ChangeColorCAllback(missile1, GameInfo.whiteColor));
							missile1.addEffect(bse);
							
							// Red with full alpha, given as the last four arguments in RGBA order.
							missile1.color.setColor(0, 1.0f, 0.0f, 0.0f, 1.0f);
							
							bse = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
							bse.setCallback(new ChangeColorCAllback(missileCount, GameInfo.whiteColor));
							missileCount.addEffect(bse);
							
							missileCount.color.setColor(0, 1.0f, 0.0f, 0.0f, 1.0f);
						}
						// The event is removed whether or not a shot was fired, so each tap is
						// handled once.
						ObjectRegistry.inputSystem.inputEvents.remove(nextNode);
					}
				}
			}
		}
	}

	@Override
	public void scheduleForDraw() {
		drawableObjectList.scheduleForDraw();
	}

	@Override
	public void preloadTextures() {

		ObjectRegistry.libraryPrimative.allocateTexture("night");
		ObjectRegistry.libraryPrimative.allocateTexture("button_pause_up");		
		ObjectRegistry.libraryPrimative.allocateTexture("button_pause_down");
		ObjectRegistry.libraryPrimative.allocateTexture("button_continue_up");
		ObjectRegistry.libraryPrimative.allocateTexture("button_continue_down");
		ObjectRegistry.libraryPrimative.allocateTexture("button_continue_inactive");
		ObjectRegistry.libraryPrimative.allocateTexture("hud_repair");
		ObjectRegistry.libraryPrimative.allocateTexture("hud_building");
		ObjectRegistry.libraryPrimative.allocateTexture("hud_missile");
		ObjectRegistry.libraryPrimative.allocateTexture("button_menu_up");
		

	}

	/**
	 * The creation order matters because later positions read earlier widgets:
	 * missilesDestroyedCount uses repairIcon, quit uses play, vibrate uses sound, and missile2,
	 * missile3 and missileCount use missile1 or missile2.
	 */
	@Override
	public void allocate() {
		// A base scale of 0.8 applies when texture quality is High, and 1.0 otherwise.
		float highQuality = .8f;
		
		buildingIcon = new UIObject();
		DrawableImage hudImage = ObjectRegistry.libraryDrawableImage
				.getNewImage("hud_building");
		buildingIcon.setImage(hudImage);
		buildingIcon.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		// The x position is the right half-width minus 15 scaled half-widths of the icon. Example:
		// with halfViewWidthInGame 400 and a half width of 10, x is 250.
		buildingIcon.setPosition(ObjectRegistry.contextParameters
				.halfViewWidthInGame -buildingIcon.getScaledHalfWidth()*15,
				ObjectRegistry.contextParameters.halfViewHeightInGame -buildingIcon.getScaledHalfHeight() * 1.5f);
		
		drawableObjectList.add(buildingIcon);
		
		repairIcon = new UIObject();
		DrawableImage hudRepairImage = ObjectRegistry.libraryDrawableImage.getNewImage("hud_repair");
		repairIcon.setImage(hudRepairImage);
		repairIcon.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		repairIcon.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame-repairIcon.getScaledHalfWidth() * 7,
				ObjectRegistry.contextParameters.halfViewHeightInGame-repairIcon.getScaledHalfHeight() * 1.5f);
		
		drawableObjectList.add(repairIcon);
		
		missilesDestroyedCount = new UIObject();
		DrawableNumber missilesDestroyedCount2 = new DrawableNumber();
		missilesDestroyedCount2.setStyle(GameInfo.mWhiteNumberTextures32);
		missilesDestroyedCount2.setAlignment(DrawableNumber.AlignLeft);
		missilesDestroyedCount2.setNumber(999);
        missilesDestroyedCount.setImage(missilesDestroyedCount2);
		missilesDestroyedCount.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		missilesDestroyedCount.setPosition(repairIcon.position.X+repairIcon.getScaledHalfWidth()+missilesDestroyedCount.getScaledHalfWidth()*1.25f,
				ObjectRegistry.contextParameters.halfViewHeightInGame - missilesDestroyedCount.getScaledHalfHeight() * 1.4f);
		drawableObjectList.add(missilesDestroyedCount);
		
		
		buildingCount = new UIObject();
		DrawableNumber hudBuildingCount = new DrawableNumber();
		hudBuildingCount.setStyle(GameInfo.mWhiteNumberTextures32);
		hudBuildingCount.setAlignment(DrawableNumber.AlignLeft);
		hudBuildingCount.setNumber(16);
		buildingCount.setImage(hudBuildingCount);
		buildingCount.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		// buildingCount is flagged screen-space, and its y is measured from viewHeight rather than
		// halfViewHeightInGame.
		buildingCount.isScreenSpace = true;
		buildingCount.setPosition(buildingIcon.position.X+buildingIcon.getScaledHalfWidth()+buildingCount.getScaledHalfWidth(),
				ObjectRegistry.contextParameters.viewHeight - buildingCount.getScaledHalfHeight() * 1.4f);
		drawableObjectList.add(buildingCount);
		
		
		score = new UIObject();
		DrawableNumber hudScore = new DrawableNumber();
		hudScore.setStyle(GameInfo.mWhiteNumberTextures32);
		hudScore.setAlignment(DrawableNumber.AlignCenter);
		hudScore.setNumber(0);
		score.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
        score.setImage(hudScore);
		// The score is centred at x 0 and uses missilesDestroyedCount's half height for its top
		// offset.
		score.setPosition(0,
				ObjectRegistry.contextParameters.halfViewHeightInGame - missilesDestroyedCount.getScaledHalfHeight() * 1.5f);
		drawableObjectList.add(score);
		
		night = new UIObject();
		night.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
        night.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("night"));
		night.setPosition(0,
				0);
        night.color.color[3] = 0;
		drawableObjectList.add(night);
		
		nightCount = new UIObject();
		DrawableNumber nightNumber = new DrawableNumber();
		nightNumber.setStyle(GameInfo.mWhiteNumberTextures);
		nightNumber.setAlignment(DrawableNumber.AlignLeft);
		nightNumber.setNumber(0);
		nightCount.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
        nightCount.setImage(nightNumber);
		// The night number sits 1.5 banner half-widths to the right of the banner's centre.
		nightCount.setPosition(night.position.X + night.getScaledHalfWidth() * 1.5f,
				night.position.Y + 5);
        nightCount.color.color[3] = 0;
		drawableObjectList.add(nightCount);
		
		
		pauseButton = new ButtonCallback();
		DrawableImage[] pauseImg = new DrawableImage[3];
		pauseImg[0] = ObjectRegistry.libraryDrawableImage.getNewImage(
				ObjectRegistry.libraryPrimative.allocateTexture("button_pause_up"));
		pauseImg[1] = ObjectRegistry.libraryDrawableImage.getNewImage(
				ObjectRegistry.libraryPrimative.allocateTexture("button_pause_down"));
		// Index 2 reuses the pressed image.
		pauseImg[2] = pauseImg[1];
		pauseButton.setButtonImageState(pauseImg);
		
		pauseButton.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		pauseButton.bufferX = 1.2f;
		pauseButton.bufferY = 1.2f;

		// Action 0 is pause.
		pauseButton.setCallback(new ScreenActionCallback(this, 0));
		pauseButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + pauseButton.getScaledHalfWidth()*1.25f,
				ObjectRegistry.contextParameters.halfViewHeightInGame -pauseButton.getScaledHalfHeight() * 1.25f);
		
		pauseButton.color.color[3] = 0;
		pauseButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		
		drawableObjectList.add(pauseButton);
		
		panel = new UIObject();
		panel.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("panel_menu"));
		// Scales the panel so that its scaled half height matches halfViewHeightInGame. Example:
		// half-view 240 and a current half height of 120 give a scale of 2.
		panel.imageScale.setBaseValue(ObjectRegistry.contextParameters.halfViewHeightInGame/panel.getScaledHalfHeight());
		// Position and scale are set in this order because the x position reads the scaled half
		// width, which places the panel flush with the left edge.
		panel.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + panel.getScaledHalfWidth(), 0, 1);
		panel.color.color[3] = 0;
		drawableObjectList.add(panel);
		
		buttonImgs = new DrawableImage[3];
        buttonImgs[0] = ObjectRegistry.libraryDrawableImage.getNewImage("long_button");
        buttonImgs[1] = ObjectRegistry.libraryDrawableImage.getNewImage("long_button_down");
        buttonImgs[2] = buttonImgs[1];
        
        playButton = new ButtonWithText();
        playButton.setButtonImageState(buttonImgs);
        playButton.setText("Continue", Global.tf, Global.menuButtonSize);
        playButton.imageScale.setBaseValue(0.45f);
        playButton.setCallback(new ScreenActionCallback(this, 1));
        // The continue button sits at the top-left.
        playButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + playButton.getScaledHalfWidth(),
        		ObjectRegistry.contextParameters.halfViewHeightInGame -playButton.getScaledHalfHeight() * 1.25f);
        drawableObjectList.add(playButton);
        playButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
        playButton.color.color[3] = 0;
		
        
        quitButton = new ButtonWithText();
        quitButton.setButtonImageState(buttonImgs);
        quitButton.setText("Menu", Global.tf, Global.menuButtonSize);
        quitButton.imageScale.setBaseValue(.45f);
        quitButton.setCallback(new ScreenActionCallback(this, 2));
        quitButton.color.color[3] = 0;
        quitButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + quitButton.getScaledHalfWidth(),
        		playButton.position.Y - quitButton.getScaledHalfHeight() * 2.5f);
        quitButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
        drawableObjectList.add(quitButton);
        
        soundButton = new ButtonWithText();
        soundButton.setButtonImageState(buttonImgs);       
        soundButton.imageScale.setBaseValue(.45f);
        soundButton.setCallback(new ScreenActionCallback(this, 4));
        soundButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + soundButton.getScaledHalfWidth(),
        		-ObjectRegistry.contextParameters.halfViewHeightInGame + soundButton.getScaledHalfHeight() * 3.5f);
        soundButton.color.color[3] = 0;
        
        soundButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
        
        hapticButton = new ButtonWithText();
        hapticButton.setButtonImageState(buttonImgs);       
        hapticButton.imageScale.setBaseValue(.45f);
        hapticButton.setCallback(new ScreenActionCallback(this, 5));
        hapticButton.setPosition(soundButton.position.X,
        		soundButton.position.Y - hapticButton.getScaledHalfHeight() * 2.0f);
        hapticButton.color.color[3] = 0;
        hapticButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
		
		// The sound and vibrate buttons are added to the draw list only when GameInfo.isGoogleTV
		// is false. When it is true they are still configured but this screen never updates or
		// draws them.
		if(!GameInfo.isGoogleTV) {	
			drawableObjectList.add(soundButton);
			drawableObjectList.add(hapticButton);
		}
		
		missile1 = new UIObject();
		hudImage = ObjectRegistry.libraryDrawableImage
				.getNewImage("hud_missile");
		missile1.setImage(hudImage);
		missile1.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		// missile1 sits eight half-widths left of the repair icon, and missile2 and missile3 each
		// step one full width to the right.
		missile1.setPosition(repairIcon.position.X-missile1.getScaledHalfWidth() * 8,
				ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
		
		drawableObjectList.add(missile1);
		
		
		missile2 = new UIObject();
		hudImage = ObjectRegistry.libraryDrawableImage
				.getNewImage("hud_missile");
		missile2.setImage(hudImage);
		missile2.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		missile2.setPosition(missile1.position.X+missile2.getScaledHalfWidth()*2,
				ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
		
		drawableObjectList.add(missile2);
		
		
		missile3 = new UIObject();
		hudImage = ObjectRegistry.libraryDrawableImage
				.getNewImage("hud_missile");
		missile3.setImage(hudImage);
		missile3.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		missile3.setPosition(missile2.position.X+missile3.getScaledHalfWidth()*2,
				ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
		
		drawableObjectList.add(missile3);
		
		
		missileCount = new UIObject();
		DrawableNumber hudMissileCount = new DrawableNumber();
		hudMissileCount.setStyle(GameInfo.mWhiteNumberTextures32);
		hudMissileCount.setAlignment(DrawableNumber.AlignLeft);
		hudMissileCount.setNumber(16);
		missileCount.setImage(hudMissileCount);
		missileCount.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? highQuality : 1.0f);
		// missileCount is offset from missile1 by two of its own half widths.
		missileCount.setPosition(missile1.position.X+missileCount.getScaledHalfWidth()*2,
				ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
		drawableObjectList.add(missileCount);
		
		// On the nook platform type the vibrate button is disabled and kept at alpha 0.
		if(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook) {
			hapticButton.isPressable = false;
			hapticButton.color.color[3] = 0;
		}
		
	
	}
	
	/**
	 * Recomputes the layout from allocate using the current view sizes. A null buildingIcon means
	 * allocate has not run. Dependent widgets are set after the widgets they read. night keeps its
	 * allocate position at the origin.
	 */
	public void reposition() {

		if(buildingIcon != null) {
			buildingIcon.setPosition(ObjectRegistry.contextParameters
					.halfViewWidthInGame -buildingIcon.getScaledHalfWidth()*15,
					ObjectRegistry.contextParameters.halfViewHeightInGame -buildingIcon.getScaledHalfHeight() * 1.5f);
			
			repairIcon.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame-repairIcon.getScaledHalfWidth() * 7,
					ObjectRegistry.contextParameters.halfViewHeightInGame-repairIcon.getScaledHalfHeight() * 1.5f);
			
			missilesDestroyedCount.setPosition(repairIcon.position.X+repairIcon.getScaledHalfWidth()+missilesDestroyedCount.getScaledHalfWidth()*1.25f,
					ObjectRegistry.contextParameters.halfViewHeightInGame - missilesDestroyedCount.getScaledHalfHeight() * 1.4f);
			
			buildingCount.setPosition(buildingIcon.position.X+buildingIcon.getScaledHalfWidth()+buildingCount.getScaledHalfWidth(),
					ObjectRegistry.contextParameters.viewHeight - buildingCount.getScaledHalfHeight() * 1.4f);
			
			score.setPosition(0,
					ObjectRegistry.contextParameters.halfViewHeightInGame - missilesDestroyedCount.getScaledHalfHeight() * 1.5f);
			
			nightCount.setPosition(night.position.X + night.getScaledHalfWidth() * 1.5f,
					night.position.Y + 5);
			
			pauseButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + pauseButton.getScaledHalfWidth()*1.25f,
					ObjectRegistry.contextParameters.halfViewHeightInGame -pauseButton.getScaledHalfHeight() * 1.25f);
			
			// The panel is rescaled before it is positioned, because its x position reads the
			// scaled half width.
			panel.imageScale.setBaseValue(ObjectRegistry.contextParameters.halfViewHeightInGame/panel.getScaledHalfHeight());
			panel.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + panel.getScaledHalfWidth(), 0, 1);
			
	        playButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + playButton.getScaledHalfWidth(),
	        		ObjectRegistry.contextParameters.halfViewHeightInGame -playButton.getScaledHalfHeight() * 1.25f);
			
	        quitButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + quitButton.getScaledHalfWidth(),
	        		playButton.position.Y - quitButton.getScaledHalfHeight() * 2.5f);

	        soundButton.setPosition(-ObjectRegistry.contextParameters.halfViewWidthInGame + soundButton.getScaledHalfWidth(),
	        		-ObjectRegistry.contextParameters.halfViewHeightInGame + soundButton.getScaledHalfHeight() * 3.5f);
	        
	        hapticButton.setPosition(soundButton.position.X,
	        		soundButton.position.Y - hapticButton.getScaledHalfHeight() * 2.0f);
	        
			 
			missile1.setPosition(repairIcon.position.X-missile1.getScaledHalfWidth() * 8,
					ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
			
			missile2.setPosition(missile1.position.X+missile2.getScaledHalfWidth()*2,
					ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
			
			missile3.setPosition(missile2.position.X+missile3.getScaledHalfWidth()*2,
					ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
			
			missileCount.setPosition(missile1.position.X+missileCount.getScaledHalfWidth()*2,
					ObjectRegistry.contextParameters.halfViewHeightInGame -missile1.getScaledHalfHeight() * 1.5f);
		}
	}
    
	@Override
	public void reset() {

	}
	
}
