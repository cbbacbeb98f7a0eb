/*
 * A tutorial overlay that pauses the game, fades in seven hint images one after another, and
 * closes on a tap or the back button. allocate builds and places the images, and it must run
 * before activate, which sets every hint's alpha to zero and starts a chain of fades. update polls
 * touch input each frame. update and doBackButton share the isDone flag with the fade chain. If
 * the fades are still running, the first tap or back press shows every hint at once. Once isDone
 * is true, the next one closes the screen through deactivate, which resumes play.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.R;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Input.InputEvent;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Screens.Screen;

public class TutorialScreen extends Screen {
    /**
     * The seven hint images, created in allocate. Index 3 of each one's color array is the alpha
     * that the fades drive and that activate and the skip path set directly.
     */
    private UIObject tutorial1;
    private UIObject tutorial2;
    private UIObject tutorial3;
    private UIObject tutorial4;
    private UIObject tutorial5;
    private UIObject tutorial6;
    private UIObject tutorial7;
    /**
     * Set to true when the last fade is started, or by the first tap or back press. While false,
     * input skips the animation. While true, input closes the screen.
     */
    private boolean isDone;

    public TutorialScreen() {
        setBlocking(true);
    }

    @Override
    public void activate() {
        // Pausing here freezes gameplay while the hints are on screen. deactivate is the matching
        // call that resumes it.
        ObjectRegistry.engineThread.pauseGame();
        GameInfo.CurrentGameState = GameInfo.GameState.Paused;

        // Alpha starts at zero on each activation, so a second showing fades in again instead of
        // starting fully visible.
        tutorial1.color.color[3] = 0;
        tutorial2.color.color[3] = 0;
        tutorial3.color.color[3] = 0;
        tutorial4.color.color[3] = 0;
        tutorial5.color.color[3] = 0;
        tutorial6.color.color[3] = 0;
        tutorial7.color.color[3] = 0;

        // Drops any fades left over from a previous showing before the new chain is attached.
        tutorial1.clearEffects();
        tutorial2.clearEffects();
        tutorial3.clearEffects();
        tutorial4.clearEffects();
        tutorial5.clearEffects();
        tutorial6.clearEffects();
        tutorial7.clearEffects();

        // Cleared before the chain starts, so input arriving during the fade-in takes the skip
        // path.
        isDone = false;

        // Fade the hints in one after another; the last one marks the tutorial as done
        FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
        // The first hint takes 1000 ms and each later one takes 500 ms. The order is 5, 6, 2, 1,
        // 7, 4, 3. The chain reaches the last hint after 1000 + 5 × 500 = 3500 ms.
        fade.setEndOpacity(1f);
        fade.setTimeToFinish(1000);
        tutorial5.addEffect(fade);
        // Each callback pulls a new FadeEffect from the pool and attaches it to the next hint. The
        // next fade therefore starts only when the previous one finishes.
        fade.setCallback(new GenericCallback() {
            @Override
            public void doCallback() {
                FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                fade.setEndOpacity(1);
                fade.setTimeToFinish(500);
                tutorial6.addEffect(fade);
                fade.setCallback(new GenericCallback() {
                    @Override
                    public void doCallback() {
                        FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                        fade.setEndOpacity(1);
                        fade.setTimeToFinish(500);
                        tutorial2.addEffect(fade);
                        fade.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                                fade.setEndOpacity(1);
                                fade.setTimeToFinish(500);
                                tutorial1.addEffect(fade);
                                fade.setCallback(new GenericCallback() {
                                    @Override
                                    public void doCallback() {
                                        FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                                        fade.setEndOpacity(1);
                                        fade.setTimeToFinish(500);
                                        tutorial7.addEffect(fade);
                                        fade.setCallback(new GenericCallback() {
                                            @Override
                                            public void doCallback() {
                                                FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                                                fade.setEndOpacity(1);
                                                fade.setTimeToFinish(500);
                                                tutorial4.addEffect(fade);
                                                fade.setCallback(new GenericCallback() {
                                                    @Override
                                                    public void doCallback() {
                                                        FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
                                                        fade.setEndOpacity(1);
                                                        fade.setTimeToFinish(500);
                                                        tutorial3.addEffect(fade);
                                                        // isDone turns true when the last fade begins, not
                                                        // when it ends. A tap during that final 500 ms
                                                        // therefore closes the screen rather than skipping.
                                                        isDone = true;
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });


        // Registering on the UI layer is the final step, after every hint is reset and the first
        // fade is attached.
        ObjectRegistry.screenManager.addToUILayer(this);
    }

    @Override
    public void deactivate() {
        // Mirrors activate in reverse: the screen leaves the UI layer first, then the engine and
        // the game state return to play.
        ObjectRegistry.screenManager.removeFromUILayer(this);

        ObjectRegistry.engineThread.resumeGame();
        GameInfo.CurrentGameState = GameInfo.GameState.Play;

        // Stops any fades still running, so none carries over into the next activation.
        tutorial1.clearEffects();
        tutorial2.clearEffects();
        tutorial3.clearEffects();
        tutorial4.clearEffects();
        tutorial5.clearEffects();
        tutorial6.clearEffects();
        tutorial7.clearEffects();

    }

    @Override
    public void doScreenAction(int ID) {
    }

    @Override
    public void update() {
        // Updates the drawable objects, which advances the fade effects attached to the hints.
        drawableObjectList.update();

        //Make sure we update any important system I/O, such as touch events if need be
        InputEventPointer ev = (InputEventPointer) ObjectRegistry.inputSystem.queryEvent(InputEvent.InputEventType.TouchPointer);
        // Only a pointer lift counts as a press; other pointer states are ignored here. queryEvent
        // may return null when no touch is pending.
        if (ev != null && ev.state == InputEventPointer.InputState.UpEvent) {
            // Removing the event consumes it, so the same lift is not handled again later.
            ObjectRegistry.inputSystem.inputEvents.remove(ev);

            // A tap after the fade-in, or after a skip, plays the click sound and closes the
            // overlay.
            if (isDone) {
                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.click), false);
                deactivate();
            } else {
                // The first tap during the fade-in only completes the animation. Setting the flag
                // first means the next tap closes the screen.
                isDone = true;

                // Effects are cleared before alpha is forced to 1, so no pending fade in the chain
                // goes on to act on the hints.
                tutorial1.clearEffects();
                tutorial2.clearEffects();
                tutorial3.clearEffects();
                tutorial4.clearEffects();
                tutorial5.clearEffects();
                tutorial6.clearEffects();
                tutorial7.clearEffects();

                tutorial1.color.color[3] = 1f;
                tutorial2.color.color[3] = 1f;
                tutorial3.color.color[3] = 1f;
                tutorial4.color.color[3] = 1f;
                tutorial5.color.color[3] = 1f;
                tutorial6.color.color[3] = 1f;
                tutorial7.color.color[3] = 1f;
            }
        }
    }

    @Override
    public boolean doBackButton() {
        // XXX: No event object to consume!
        if (isDone) {
            ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.click), false);
            deactivate();
        } else {
            isDone = true;

            tutorial1.clearEffects();
            tutorial2.clearEffects();
            tutorial3.clearEffects();
            tutorial4.clearEffects();
            tutorial5.clearEffects();
            tutorial6.clearEffects();
            tutorial7.clearEffects();

            tutorial1.color.color[3] = 1f;
            tutorial2.color.color[3] = 1f;
            tutorial3.color.color[3] = 1f;
            tutorial4.color.color[3] = 1f;
            tutorial5.color.color[3] = 1f;
            tutorial6.color.color[3] = 1f;
            tutorial7.color.color[3] = 1f;
        }
        // Always reports the back press as handled, in both the skip branch and the close branch.
        return true;
    }

    @Override
    public void scheduleForDraw() {
        // Draws the hints through the screen's drawable list.
        drawableObjectList.scheduleForDraw();
    }

    @Override
    public void preloadTextures() {
        // Each hint texture is allocated by name before allocate asks for images under the same
        // names.
        ObjectRegistry.libraryPrimative.allocateTexture("tutorial_buildings");
        // Only the enemy-missile texture is allocated with an extra resource array argument.
        ObjectRegistry.libraryPrimative.allocateTexture("tutorial_enemymissile", R.array.d256x128);
        ObjectRegistry.libraryPrimative.allocateTexture("tutorial_missiles");
        ObjectRegistry.libraryPrimative.allocateTexture("tutorial_nuke");
        ObjectRegistry.libraryPrimative.allocateTexture("tutorial_repairpts");
        ObjectRegistry.libraryPrimative.allocateTexture("tutorial_trees");
        ObjectRegistry.libraryPrimative.allocateTexture("tutorial_ufo");
    }

    @Override
    public void allocate() {
        // gameScale multiplies the offsets of the screen-space hints below.
        float gameScale = ObjectRegistry.contextParameters.gameScale;

        // Recycle previously allocated objects
        drawableObjectList.recycle();

        tutorial1 = new UIObject();
        tutorial1.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tutorial_repairpts"));
        // Each hint uses scale 0.8 when texture quality is High and 1.0 otherwise.
        tutorial1.imageScale.setBaseValue(
                PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ?
                        0.8f :
                        1.0f);
        tutorial1.color.color[3] = 0;
        // tutorial1 and tutorial2 are not marked screen-space. They are placed relative to HUD
        // icons, so GameInfo.hudScreen and its icons must already exist. Their y sits below
        // halfViewHeightInGame by a multiple of the hint's own scaled half height. For example, a
        // half height of 40 with the 2.3 factor gives 92 units.
        tutorial1.setPosition(GameInfo.hudScreen.repairIcon.position.X - tutorial1.getScaledHalfWidth() * 0.35f,
                ObjectRegistry.contextParameters.halfViewHeightInGame - tutorial1.getScaledHalfHeight() * 2.3f, 0);
        drawableObjectList.add(tutorial1);


        tutorial2 = new UIObject();
        tutorial2.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tutorial_missiles"));
        tutorial2.imageScale.setBaseValue(
                PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ?
                        0.8f :
                        1.0f);
        tutorial2.color.color[3] = 0;
        tutorial2.setPosition(GameInfo.hudScreen.missileCount.position.X - tutorial2.getScaledHalfWidth() * 0.6f,
                ObjectRegistry.contextParameters.halfViewHeightInGame - tutorial2.getScaledHalfHeight() * 2.2f, 0);
        drawableObjectList.add(tutorial2);


        tutorial3 = new UIObject();
        tutorial3.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tutorial_buildings"));
        // The screen-space hints are placed at multiples of their own scaled half width times
        // gameScale. For example, a half width of 100 with gameScale 1 puts tutorial3 at (88, 92).
        tutorial3.setPosition(tutorial3.getScaledHalfWidth() * 0.88000005f * gameScale, tutorial3.getScaledHalfWidth() * .92f * gameScale, 0);
        tutorial3.isScreenSpace = true;
        tutorial3.imageScale.setBaseValue(
                PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ?
                        0.8f :
                        1.0f);
        tutorial3.color.color[3] = 0;
        drawableObjectList.add(tutorial3);


        tutorial4 = new UIObject();
        tutorial4.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tutorial_trees"));
        tutorial4.setPosition(tutorial4.getScaledHalfWidth() * 3.2f * gameScale, tutorial4.getScaledHalfWidth() * 1.04f * gameScale, 0);
        tutorial4.isScreenSpace = true;
        tutorial4.imageScale.setBaseValue(
                PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ?
                        0.8f :
                        1.0f);
        tutorial4.color.color[3] = 0;
        drawableObjectList.add(tutorial4);


        tutorial5 = new UIObject();
        tutorial5.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tutorial_enemymissile"));
        // tutorial5 and tutorial6 share the 2.4 height factor, so they sit on the same row when
        // their half widths match.
        tutorial5.setPosition(tutorial5.getScaledHalfWidth() * (1 * gameScale), tutorial5.getScaledHalfWidth() * (2.4f * gameScale), 0);
        tutorial5.isScreenSpace = true;
        tutorial5.imageScale.setBaseValue(
                PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ?
                        0.8f :
                        1.0f);
        tutorial5.color.color[3] = 0;
        drawableObjectList.add(tutorial5);


        tutorial6 = new UIObject();
        tutorial6.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tutorial_nuke"));
        tutorial6.setPosition(tutorial6.getScaledHalfWidth() * (3.05f * gameScale), tutorial6.getScaledHalfWidth() * (2.4f * gameScale), 0);
        tutorial6.isScreenSpace = true;
        tutorial6.imageScale.setBaseValue(
                PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ?
                        0.8f :
                        1.0f);
        tutorial6.color.color[3] = 0;
        drawableObjectList.add(tutorial6);

        tutorial7 = new UIObject();
        tutorial7.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("tutorial_ufo"));
        // x is viewWidth minus one scaled half width, which keeps tutorial7 against the right
        // edge. With viewWidth 800, a half width of 64 and gameScale 1, x is 736.
        tutorial7.setPosition(ObjectRegistry.contextParameters.viewWidth - (tutorial7.getScaledHalfWidth()) * gameScale, tutorial7.getScaledHalfHeight() * (2.4f * gameScale), 0);
        tutorial7.isScreenSpace = true;
        tutorial7.imageScale.setBaseValue(
                PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ?
                        0.8f :
                        1.0f);
        // Each hint is created transparent, so nothing shows until activate starts the fades.
        tutorial7.color.color[3] = 0;
        drawableObjectList.add(tutorial7);
    }

    @Override
    public void deallocate() {
    	
    }

    @Override
    public void reset() {
    	
    }

}
