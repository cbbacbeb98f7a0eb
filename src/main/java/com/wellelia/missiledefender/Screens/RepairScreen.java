/*
 * Between nights, shows a building count and a points total at the top, an Upgrades button on the
 * right, a Menu button on the left, and five repair buttons. Each repair button hovers over a
 * damaged city. Every button is built with a ScreenActionCallback carrying an action code, and
 * doScreenAction dispatches on it: 0 opens upgrades, 1 fades to the menu, and 2 to 6 repair the
 * city at index code minus 2. allocate must run before activate, update and doScreenAction, which
 * dereference the objects it creates. activate decides which repair buttons are visible and
 * pressable for the current city damage.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.Callbacks.ChangeColorCAllback;
import com.wellelia.missiledefender.Callbacks.ScreenActionCallback;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.GameLogic;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.UI.RepairButton;
import com.wellelia.pixelengine.Actions.Action;
import com.wellelia.pixelengine.Actions.DelayAction;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Effects.BobbleScaleEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Input.InputSystem;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.UI.ButtonWithText;

public class RepairScreen extends Screen {
    private ButtonWithText menuButton;

    private ButtonWithText upgradeButton;

    private UIObject buildingIcon;
    private UIObject repairIcon;
    private UIObject buildingCount;
    private UIObject missilesDestroyedCount;

    private DrawableImage[] buttonImgs;
    /**
     * Slot i is paired with GameInfo.world.cities[i] and with action code i + 2, so activate and
     * doScreenAction both assume at least five cities.
     */
    private RepairButton[] repairButtons = new RepairButton[5];

    /**
     * Holds the last repair action code. The failure branch reads it to pick the same button that
     * a picks.
     */
    int actionTemp;

    @Override
    public void preloadTextures() {
        ObjectRegistry.libraryPrimative.allocateTexture("button_play_down");
        ObjectRegistry.libraryPrimative.allocateTexture("button_play_up");
        ObjectRegistry.libraryPrimative.allocateTexture("label_upgrade");
        ObjectRegistry.libraryPrimative.allocateTexture("repair_up");
        ObjectRegistry.libraryPrimative.allocateTexture("repair_down");
        ObjectRegistry.libraryPrimative.allocateTexture("hud_repair");
        ObjectRegistry.libraryPrimative.allocateTexture("next");
        ObjectRegistry.libraryPrimative.allocateTexture("button_menu_up");
    }

    @Override
    public void allocate() {
        // Used in place of 1 as the base image scale on the nook platform, for every HUD icon and
        // number below.
        float nookScale = .8f;

        buildingIcon = new UIObject();
        DrawableImage img = ObjectRegistry.libraryDrawableImage.getNewImage("hud_building");
        buildingIcon.setImage(img);
        buildingIcon.imageScale.setBaseValue(
                (PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook) ? 1f : nookScale);
        // The view is centred on the origin, so halfViewWidthInGame is the right edge. The icon
        // sits fifteen of its scaled half-widths in from that edge and one and a half half-heights
        // below the top.
        buildingIcon.setPosition(
                (ObjectRegistry.contextParameters.halfViewWidthInGame - (buildingIcon.getScaledHalfWidth() * 15)),
                (ObjectRegistry.contextParameters.halfViewHeightInGame - (buildingIcon.getScaledHalfHeight() * 1.5f)));
        drawableObjectList.add(buildingIcon);

        repairIcon = new UIObject();
        img = ObjectRegistry.libraryDrawableImage.getNewImage("hud_repair");
        repairIcon.setImage(img);
        repairIcon.imageScale.setBaseValue(
                (PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook) ? 1f : nookScale);
        // Seven half-widths from the right edge puts this icon to the right of the building icon,
        // which is fifteen half-widths in.
        repairIcon.setPosition(
                (ObjectRegistry.contextParameters.halfViewWidthInGame - (repairIcon.getScaledHalfWidth() * 7)),
                (ObjectRegistry.contextParameters.halfViewHeightInGame - (repairIcon.getScaledHalfHeight() * 1.5f)));
        drawableObjectList.add(repairIcon);

        missilesDestroyedCount = new UIObject();
        DrawableNumber dn = new DrawableNumber();
        dn.setStyle(GameInfo.mWhiteNumberTextures32);
        dn.setAlignment(DrawableNumber.AlignLeft);
        // Starting value only, until updateUI replaces it with GameInfo.getTotalPoints().
        dn.setNumber(999);
        missilesDestroyedCount.setImage(dn);
        missilesDestroyedCount.imageScale.setBaseValue(
                (PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook) ? 1f : nookScale);
        // Starts past the repair icon's right side: icon centre plus icon half-width plus 1.25 of
        // the number's own half-width.
        missilesDestroyedCount
                .setPosition(
                        repairIcon.position.X + repairIcon.getScaledHalfWidth()
                                + missilesDestroyedCount.getScaledHalfWidth() * 1.25f,
                        (ObjectRegistry.contextParameters.halfViewHeightInGame - (missilesDestroyedCount
                                .getScaledHalfHeight() * 1.4f)));
        drawableObjectList.add(missilesDestroyedCount);

        buildingCount = new UIObject();
        dn = new DrawableNumber();
        dn.setStyle(GameInfo.mWhiteNumberTextures32);
        dn.setAlignment(DrawableNumber.AlignLeft);
        // Starting value only; update overwrites it with GameInfo.CurrentCities whenever timer100
        // fires.
        dn.setNumber(16);
        buildingCount.setImage(dn);
        buildingCount.imageScale.setBaseValue(
                (PixelEngineSettings.Platform != PixelEngineSettings.PlatformType.nook) ? 1f : nookScale);
        buildingCount.setPosition(
                buildingIcon.position.X + buildingIcon.getScaledHalfWidth() + buildingCount.getScaledHalfWidth(),
                (ObjectRegistry.contextParameters.halfViewHeightInGame - (buildingCount.getScaledHalfHeight() * 1.4f)));
        drawableObjectList.add(buildingCount);

        // Three button states: the third reuses the pressed image, so two of the three states look
        // the same.
        buttonImgs = new DrawableImage[3];
        buttonImgs[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image");
        buttonImgs[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down");
        buttonImgs[2] = buttonImgs[1];

        upgradeButton = new ButtonWithText();
        upgradeButton.imageScale.setBaseValue(.4f);
        upgradeButton.setButtonImageState(buttonImgs);
        // Code 0 routes to the upgrade branch of doScreenAction.
        upgradeButton.setCallback(new ScreenActionCallback(this, 0));

        upgradeButton.setText("Upgrades", Global.tf, 50);

        upgradeButton
                .setPosition(
                        (ObjectRegistry.contextParameters.viewWidthInGame / 2f) - upgradeButton.getScaledHalfWidth(),
                        0f);

        upgradeButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
        drawableObjectList.add(upgradeButton);

        menuButton = new ButtonWithText();
        menuButton.setButtonImageState(buttonImgs);
        menuButton.imageScale.setBaseValue(.4f);
        // Code 1 routes to the fade-to-menu branch.
        menuButton.setCallback(new ScreenActionCallback(this, 1));

        menuButton.setText("Menu", Global.tf, 50);

        menuButton.color.color[3] = 1.0f;

        menuButton.setPosition(-(ObjectRegistry.contextParameters.viewWidthInGame / 2f)
                + menuButton.getScaledHalfWidth(), 0f);

        menuButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
        drawableObjectList.add(menuButton);

        // The buttons get action codes 2 to 6 and start fully transparent. They get no position
        // here; activate places and reveals only those over damaged cities.
        for (int i = 0; i < repairButtons.length; i++) {
            repairButtons[i] = new RepairButton();
            repairButtons[i].setupImages();
            {
                repairButtons[i].imageScale.setBaseValue(.65f);
            }
            repairButtons[i].setCallback(new ScreenActionCallback(this, i + 2));
            repairButtons[i].color.color[3] = 0;

            drawableObjectList.add(repairButtons[i]);
        }

    }

    /**
     * The null check lets this run before allocate has created the counter.
     */
    public void updateUI() {
        if (missilesDestroyedCount != null)
            ((DrawableNumber) missilesDestroyedCount.getImage()).setNumber(GameInfo.getTotalPoints());
    }

    @Override
    public void update() {
        // The building count refreshes only on frames where timer100 reports time up, not every
        // frame.
        if (ObjectRegistry.timeSystem.timer100.isTimeUp()) {
            ((DrawableNumber) buildingCount.getImage())
                    .setNumber(GameInfo.CurrentCities);

        }

        drawableObjectList.update();

    }

    @Override
    public void scheduleForDraw() {
        drawableObjectList.scheduleForDraw();
    }

    @Override
    public void reset() {

    }

    @Override
    public void deallocate() {

    }

    @Override
    public void doScreenAction(int a) {
        // 0 and 1 come from the Upgrades and Menu buttons; 2 to 6 come from repairButtons[a - 2].
        switch (a) {
            case 0:
                // Leaves the UI layer before the upgrade screen is shown.
                deactivate();
                GameInfo.showUpgrade();
                break;

            case 1:
                // Stops repeated presses while the fade runs; activate makes the button pressable
                // again.
                menuButton.isPressable = false;
                // Runs from the white-screen transition. It saves with the next night number
                // (NightCount + 1), removes this screen, resumes the engine thread and then shows
                // the menu.
                GameInfo.whiteScreen.setCallback(new GenericCallback() {
                    public void doCallback() {
                        GameLogic.saveGame(GameInfo.NightCount + 1);
                        RepairScreen.this.deactivate();
                        ObjectRegistry.engineThread.resumeGame();
                        GameInfo.showMenu(100);
                    }

                });
                GameInfo.whiteScreen.setCallbackOnDone(new GenericCallback() {
                    public void doCallback() {

                    }

                });

                GameInfo.whiteScreen.activate();
                break;

            case 2: // first city
            case 3:
            case 4:
            case 5:
            case 6: // last city
                // Example: a = 4 targets cities[2] and repairButtons[2].
                actionTemp = a;

                // Repair happens only if spendPoints(RepairCost) returns true; otherwise the else
                // branch gives the "not enough points" feedback.
                if (GameInfo.spendPoints(GameInfo.RepairCost)) {
                    GameInfo.world.cities[a - 2].repair();
                    // The position is recomputed after repair() because the button rests on top of
                    // baseBuilding's scaled half-height.
                    repairButtons[a - 2].setPosition(
                            GameInfo.world.cities[a - 2].position.X,
                            GameInfo.world.cities[a - 2].position.Y
                                    + GameInfo.world.cities[a - 2].baseBuilding
                                    .getScaledHalfHeight()
                                    + repairButtons[a - 2].getScaledHalfHeight());

                    // A city that is still damaged keeps its visible, pressable button, so it can
                    // be repaired again at the same cost.
                    if (!GameInfo.world.cities[a - 2].isDamaged()) {
                        repairButtons[a - 2].color.color[3] = 0.0f;
                        repairButtons[a - 2].costIcon.color.color[3] = 0.0f;
                        repairButtons[a - 2].cost.color.color[3] = 0.0f;
                        repairButtons[a - 2].isPressable = false;
                    }

                    GameInfo.CurrentCities++;
                    ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary
                            .getSound(R.raw.building), false);
                } else {
                    // Input stays blocked while the two feedback effects are pulled from the pool
                    // and attached.
                    InputSystem.setBlockInput(true);

                    BobbleScaleEffect be = (BobbleScaleEffect) ObjectRegistry.superPool
                            .get(BobbleScaleEffect.class);
                    // Each bobble effect gets a callback holding the same target object and
                    // GameInfo.whiteColor. The cost number and cost icon get their colour set with
                    // setColor just after the effect is added.
                    be.setCallback(new ChangeColorCAllback(
                            repairButtons[actionTemp - 2].cost,
                            GameInfo.whiteColor));
                    repairButtons[a - 2].cost.addEffect(be);
                    repairButtons[a - 2].cost.color.setColor(0, 1.0F, 0.0F,
                            0.0F, 1.0F);

                    be = (BobbleScaleEffect) ObjectRegistry.superPool
                            .get(BobbleScaleEffect.class);
                    be.setCallback(new ChangeColorCAllback(
                            repairButtons[actionTemp - 2].costIcon,
                            GameInfo.whiteColor));
                    repairButtons[a - 2].costIcon.addEffect(be);
                    repairButtons[a - 2].costIcon.color.setColor(0, 1.0F, 0.0F,
                            0.0F, 1.0F);

                    ObjectRegistry.soundSystem.play(
                            ObjectRegistry.soundLibrary
                                    .getSound(R.raw.missile_empty), false);

                    InputSystem.setBlockInput(false);

                    // With in-app purchases enabled, a DelayAction set to 1000 shows dialog
                    // message 1 and then deactivates this screen. Input is blocked again before
                    // the action is queued.
                    if (PixelEngineSettings.isSupportIAP) {
                        DelayAction da = new DelayAction();

                        da.addAction(new Action() {
                            public void update() {
                                if (PixelEngineSettings.isSupportIAP) {
                                    GameInfo.dialogScreen.setMessage(1);
                                    GameInfo.dialogScreen.activate();
                                }
                                deactivate();
                            }
                        });
                        da.setTimeToFinish(1000);

                        InputSystem.setBlockInput(true);
                        ObjectRegistry.actionManager.add(da);
                    }
                }
                break;
        }

    }

    @Override
    public boolean doBackButton() {
        // Back behaves exactly like the Upgrades button.
        doScreenAction(0);
        return true;
    }

    @Override
    public void activate() {
        // The flag keeps a second activate from re-adding the screen or resetting buttons while it
        // is already shown.
        if (mIsActive == false) {
            mIsActive = true;
            // Restores the button that the menu action disables.
            menuButton.isPressable = true;
            for (int i = 0; i < repairButtons.length; i++) {
                // For damaged cities, the button, its cost icon and its cost number become opaque.
                // The button shows RepairCost and sits just above the city's base building.
                // Undamaged cities get all three hidden and the button made unpressable.
                if (GameInfo.world.cities[i].isDamaged()) {
                    repairButtons[i].color.color[3] = 1.0F;
                    repairButtons[i].costIcon.color.color[3] = 1.0F;
                    repairButtons[i].cost.color.color[3] = 1.0F;
                    repairButtons[i].isPressable = true;

                    ((DrawableNumber) repairButtons[i].cost.getImage())
                            .setNumber(GameInfo.RepairCost);
                    repairButtons[i]
                            .setPosition(
                                    GameInfo.world.cities[i].position.X,
                                    GameInfo.world.cities[i].position.Y
                                            + GameInfo.world.cities[i].baseBuilding
                                            .getScaledHalfHeight()
                                            + repairButtons[i]
                                            .getScaledHalfHeight());
                } else {
                    repairButtons[i].color.color[3] = 0.0f;
                    repairButtons[i].costIcon.color.color[3] = 0.0f;
                    repairButtons[i].cost.color.color[3] = 0.0f;
                    repairButtons[i].isPressable = false;

                }

                ObjectRegistry.screenManager.addToUILayer(this);
            }
        }
    }

    @Override
    public void deactivate() {
        // Guarded so the screen leaves the UI layer only once.
        if (mIsActive == true) {
            mIsActive = false;
            ObjectRegistry.screenManager.removeFromUILayer(this);
        }
    }

}
