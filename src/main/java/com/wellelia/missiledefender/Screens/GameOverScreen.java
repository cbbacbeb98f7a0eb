/*
 * Runs the game-over sequence. activate hides the UI and stores the score locally, keeping at most
 * 30 entries. It submits the score to the leaderboard when the games client is connected, clears
 * the saved game and adds the screen to the UI layer. update then steps a state machine: after a 3
 * s timer the game-over text fades in, then the score. Once Done, a touch release or back press
 * opens the leaderboard when connected and returns to the menu through the white fade screen.
 */
package com.wellelia.missiledefender.Screens;

import android.content.ContentValues;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.GameLogic;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.MissileActivity;
import com.wellelia.missiledefender.MissileDatabase;
import com.wellelia.missiledefender.R;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Input.InputEvent;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.Timer;

public class GameOverScreen extends Screen
{
	/**
	 * States run in the order ShowGameOver, Wait, ShowScore, Wait, CheckHighscore, Done. Wait
	 * holds while a fade runs, and the fade's callback sets the next state.
	 */
	enum ScoreScreenState
	{
		ShowGameOver,
		ShowScore,
		CheckHighscore,
		Wait,
		Done;
	}
	
	private ScoreScreenState scoreScreenState;
	
	/**
	 * 3000 ms delay before the game-over text starts fading in.
	 */
	private Timer waitTimer = new Timer(3000);
	
	private UIObject gameoverText;
	
	private UIObject score;
	
	@Override
	public void activate()
	{
		MissileActivity.hideUI.sendEmptyMessage(0);
		
		scoreScreenState = ScoreScreenState.ShowGameOver;
		waitTimer.reset();
		
		// Both texts start transparent on every activation, so each game over shows them fading in
		// again.
		score.color.color[3] = 0;
		gameoverText.color.color[3] = 0;
		
		((DrawableNumber) score.getImage()).setNumber(GameInfo.TotalScore);
		
		int numOfScores = ((MissileDatabase)ObjectRegistry.gameDatabase).getNumOfScores(); 
		int minScore = ((MissileDatabase)ObjectRegistry.gameDatabase).getMinScore();
		
		// A score is saved only if it is positive and either fewer than 30 are stored or it beats
		// the lowest. For example, with 30 stored and a lowest of 500, a score of 600 deletes the
		// 500 entry and is inserted, while 400 is not saved.
		if((GameInfo.TotalScore > 0) && ((numOfScores < 30) || (minScore < GameInfo.TotalScore)))
		{
			if(numOfScores >= 30)
			{
				((MissileDatabase)ObjectRegistry.gameDatabase).deleteMinValue();
			}
			
			ContentValues map = new ContentValues();
			map.put("name", "Anonymous");
			map.put("nightCount", GameInfo.NightCount);
			map.put("score", GameInfo.TotalScore);
			map.put("scoreHash", GameInfo.TotalScore + "k#N5f^%");
			ObjectRegistry.gameDatabase.insertIntoTable("ScoreTable", map);
		}
		
		// Submit the score
	    if (Global.gamesClient.isConnected())
	    {
	      Global.gamesClient.submitScore(ObjectRegistry.gameActivity.getString(R.string.leaderboard_id), GameInfo.TotalScore);
	    }
		
		
		GameInfo.trackPageView("/GameOver At " + GameInfo.NightCount);
		// The saved game is cleared on every game over, whether or not the score was stored.
		GameLogic.clearSavedGame();
		// The guard stops the screen being added to the UI layer twice, but the score saving above
		// still runs on every call.
		if(!mIsActive)
		{
			ObjectRegistry.screenManager.addToUILayer(this);
			mIsActive = true;
		}
	}

	@Override
	public void deactivate()
	{
		if(mIsActive)
		{
			mIsActive = false;
			ObjectRegistry.screenManager.removeFromUILayer(this);
		}
	}

	@Override
	public void doScreenAction(int aAction)
	{
		switch(aAction)
		{
			// Action 0 hides this screen and starts the white fade. When the screen is fully
			// white, the engine resumes and the menu is shown.
			case  0:
				deactivate();
				
				GameInfo.whiteScreen.setCallback(new GenericCallback(){

					@Override
					public void doCallback()
					{
						ObjectRegistry.engineThread.resumeGame();
						GameInfo.showMenu(100);
					}
					
				});
				
				GameInfo.whiteScreen.activate();
				break;
				
			// Action 1 may show the leaderboard, then reuses action 0. Its second deactivate does
			// nothing because mIsActive is already false.
			case 1:
				deactivate();
				if (Global.gamesClient.isConnected())
				{
				    MissileActivity.showLeader.sendEmptyMessage(0);
				}
				
				doScreenAction(0);
				break;
		}
	}
	
	@Override
	public void update()
	{
		waitTimer.update();
		
		// Only this first step waits on the timer; later steps are driven by fade callbacks.
		if(scoreScreenState == ScoreScreenState.ShowGameOver && waitTimer.isTimeUp())
		{
			scoreScreenState = ScoreScreenState.Wait;
			
	        FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
	        effect.setTimeToFinish(500);
	        effect.setEndOpacity(1);
	        effect.setCallback(new GenericCallback(){

				@Override
				public void doCallback()
				{
					scoreScreenState = ScoreScreenState.ShowScore;
				}
				
			});
	        gameoverText.addEffect(effect);
		}
		else if(scoreScreenState == ScoreScreenState.ShowScore)
		{
			scoreScreenState = ScoreScreenState.Wait;
			
	        FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
	        effect.setTimeToFinish(500);
	        effect.setEndOpacity(1);
	        effect.setCallback(new GenericCallback(){

				@Override
				public void doCallback()
				{
					scoreScreenState = ScoreScreenState.CheckHighscore;
				}
				
			});
	        score.addEffect(effect);
		}
		else if(scoreScreenState == ScoreScreenState.CheckHighscore)
		{
			// CheckHighscore moves straight to Done on the next update with no other work.
			scoreScreenState = ScoreScreenState.Done;
		}
		else if(scoreScreenState == ScoreScreenState.Done)
		{
			// Only a pointer release ends the screen. The event is removed from the queue so the
			// same touch is not handled again.
			InputEventPointer pointer = (InputEventPointer) ObjectRegistry.inputSystem.queryEvent(InputEvent.InputEventType.TouchPointer);
			if(pointer != null && pointer.state == InputEventPointer.InputState.UpEvent)
			{
				doScreenAction(1);				
				ObjectRegistry.inputSystem.inputEvents.remove(pointer);
			}
		}
		
		// Runs in every state so the active fades keep advancing.
		drawableObjectList.update();
	}
	
	@Override
	public boolean doBackButton()
	{
		// The back button is consumed only in Done; earlier states return false.
		boolean doHide = false;
		
		if(scoreScreenState == ScoreScreenState.Done)
		{
			doHide = true;
			doScreenAction(1);
		}
		
		return doHide;
	}

	@Override
	public void reset()
	{
	}
	
	@Override
	public void scheduleForDraw()
	{
		drawableObjectList.scheduleForDraw();
	}

	@Override
	public void preloadTextures()
	{
		ObjectRegistry.libraryPrimative.allocateTexture("text_gameover");
		
		ObjectRegistry.libraryPrimative.allocateTexture("icon_building");
		ObjectRegistry.libraryPrimative.allocateTexture("icon_tree");
		
		ObjectRegistry.libraryPrimative.allocateTexture("panel_score");
	}
	
	@Override
	public void allocate()
	{
		// A DrawableNumber whose value is set in activate from the total score.
		score = new UIObject();
		DrawableNumber number = new DrawableNumber();
		number.setStyle(GameInfo.mWhiteNumberTextures);
		number.setAlignment(DrawableNumber.AlignCenter);
		number.setNumber(0);
		score.imageScale.setBaseValue(.8f);
		score.setImage(number);
		score.setPosition(0, 0);
		drawableObjectList.add(score);
		
		gameoverText = new UIObject();
		
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("text_gameover");
		gameoverText.imageScale.setBaseValue(.8f);
		gameoverText.setImage(image);
		// Placed one full scaled height above the score, which sits at the origin.
		gameoverText.setPosition(0, gameoverText.getScaledHalfHeight() * 2);
		drawableObjectList.add(gameoverText);
	}

	@Override
	public void deallocate()
	{
	}
}
