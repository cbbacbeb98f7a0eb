package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.Callbacks.ScreenActionCallback;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.MissileDatabase;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.UI.Highscore;
import com.wellelia.missiledefender.UI.HighscoreRow;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.UI.SliderListVertUI;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

public class HighScoreScreen extends Screen
{
	public Highscore gotoHighscore; //if we want to goto a specific point in the list
	
    SliderListVertUI sliderList; //list class used to handle the display and interaction
	
    private ButtonCallback backButton; //for the back button

    @Override
    public void activate()
    {
        // Guard against a second activate, which would re-add every row and register the screen on
        // the UI layer twice.
        if(mIsActive) return;
        mIsActive = true;

        //clear previous view when we prepare
        sliderList.clear();
        sliderList.enableVelocity = true; //enable velocity so we can flick around and not just the finger follow
        sliderList.enableSnapToIndex = false; //dont let it snap to the position, we want it to be fluid

        //distance between each element in the list
        sliderList.spacing = 60 * ObjectRegistry.contextParameters.gameScale;

        //get the top x count of scores
        TFixedSizeArray<Highscore> scores = ((MissileDatabase)ObjectRegistry.gameDatabase).getTopScores();

        //create our header row, which tells what each column is
        HighscoreRow sHead = new HighscoreRow();
        sHead.rank.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("text_rank"));
        sHead.score.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("text_score"));
		sHead.nightCount.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("night"));
        // Alpha 0 keeps the header row's layout but hides its panel.
        sHead.panel.color.color[3] = 0; //hide the header's background panel
        sHead.isScreenSpace = true; //set it for screen space, doesnt scroll
        sliderList.add(sHead); //add to slider

        // Only the first row that matches both score and night count is coloured; toFind stops
        // later duplicates from being checked.
        HighscoreRow toFind = null; //for finding the row for the gotoHighscore. The gotoHighscore is passed in when dying and we want to display that row's score with another color to signify it to the user
        for(int i = 0; i < scores.getCount(); i++)
        {
            Highscore s = scores.get(i); //the score we are going to add

            //create the row
            HighscoreRow score;
            score = new HighscoreRow();
            score.isScreenSpace = true;
            // Ranks are 1-based, so scores.get(0) shows as rank 1.
            score.setRank(i + 1);
            score.setScore(s.score);
			score.setNightCount(s.nightCount);
            score.isScreenSpace = true;
            sliderList.add(score);

            //if theres no gotoHighscore to find then
            if (toFind == null)
            {
                // If a target is given but matches no row, toFind stays null and the list is not
                // moved.
                if (gotoHighscore != null)
                {
                    //check the score matches
                    if (gotoHighscore.score == s.score && gotoHighscore.nightCount == s.nightCount)
                    {
                        toFind = score;
                        toFind.setColor();
                    }
                }
                else
                {
                	// With no target score, the last row becomes the scroll target, so the list
                	// opens at the bottom of the table.
                	if (i == scores.getCount() - 1)
                	{
                		toFind = score;
                	}
                }
            }
        }

        if (toFind != null)
        {
            sliderList.gotoObject(toFind);
        }
        
        if(PixelEngineSettings.showRateMe)
        {
        	int rateMeCount = PixelHelper.getPrefInt("showRateMeCount", 0);

	    	// The rate prompt only shows after a death (gotoHighscore set), never on Google TV,
	    	// and only while the stored count is below 3. The count defaults to 0 when unset.
	    	if (!GameInfo.isGoogleTV && gotoHighscore != null && rateMeCount < 3)
	        {
	            //only ask players who have made it past night 15
	            if (GameInfo.NightCount > 15)
	            {
	        		GameInfo.dialogScreen.setMessage(0); //Set Message for RateMeScreen
	                GameInfo.dialogScreen.activate();
	            }
	        }
        }

        //reset the input pointers
        ObjectRegistry.inputSystem.resetPointers();
        //add the screen object list as the object to draw
        ObjectRegistry.screenManager.addToUILayer(this);
    }

    @Override
    public void deactivate()
    {
        if(!mIsActive) return;
        mIsActive = false;
        //remove from draw
        ObjectRegistry.screenManager.removeFromUILayer(this);
        // Cleared so that a later visit from the menu neither highlights a stale score nor
        // triggers the rate prompt.
        gotoHighscore = null;
    }

    @Override
    public void doScreenAction(int tag) {
        switch(tag)
        {
            // Tag 1 is the value given to the back button's ScreenActionCallback in allocate.
            case 1:
                deactivate();
                GameInfo.showMenu(1000);
                break;
        }
    }

    @Override
    public void allocate()
    {        
        backButton = new ButtonCallback(); //initialize
        
        DrawableImage[] buttons = new DrawableImage[3];
        
        buttons[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("back")); //overall active button design
        // All three button states share one image, so pressing gives no visual change.
        buttons[1] = buttons[0]; //down pressed design
        buttons[2] = buttons[1]; //inactive design

        backButton.setTriggerOnButtonDown(false); //trigger on release
        backButton.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 0.75f : 1);
        backButton.setButtonImageState(buttons); //set the buttons we created
        backButton.setCallback(new ScreenActionCallback(this, 1)); //callback to the screen to handle the back button functionality
        // Offsetting by the half width puts the button's left edge exactly on the view's left
        // edge. For example, a 800-wide view and a 40 half width give x = -360.
        backButton.setPosition(-ObjectRegistry.contextParameters.viewWidthInGame / 2.0f + backButton.getScaledHalfWidth(), 0); //place on the left
        backButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click); //set the correct sound

        sliderList = new SliderListVertUI(); //init the list

        //setup the list
        sliderList.setPosition(ObjectRegistry.contextParameters.halfViewWidth, ObjectRegistry.contextParameters.viewHeight * 0.9f);

        drawableObjectList.add(sliderList);
        drawableObjectList.add(backButton);
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void update()
    {
        drawableObjectList.update();
    }

    @Override
    public boolean doBackButton()
    {        
    	// Same outcome as the on-screen back button (tag 1).
    	deactivate();
        GameInfo.showMenu(1000);
        
        return true;
    }

    @Override
    public void reset()
    {
    }
    
    @Override
	public void scheduleForDraw() {
        drawableObjectList.scheduleForDraw();
    }
    
    @Override
	public void preloadTextures()
	{
		// These are the texture names requested in allocate and activate.
		ObjectRegistry.libraryPrimative.allocateTexture("night");
    	ObjectRegistry.libraryPrimative.allocateTexture("text_score");
    	ObjectRegistry.libraryPrimative.allocateTexture("text_rank");
    	ObjectRegistry.libraryPrimative.allocateTexture("back");
	}
}
