/*
 * Builds and runs the upgrade screen shown between rounds. It has a points counter, a building
 * counter, Play and Repairs buttons, and four upgrade panels for explosion power, missile rate,
 * missile duration and missile speed. allocate creates and lays out every element once and wires
 * each button to doScreenAction through a ScreenActionCallback that carries an action number.
 * activate then copies each level, cost and building requirement from GameInfo into its panel and
 * puts the screen on the UI layer. A purchase checks the points total and current cities against
 * the panel's cost and requirement; it either flashes whatever falls short, or spends the points,
 * raises the level in static GameInfo fields, recomputes the next cost and adjusts the player
 * stats.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.missiledefender.Callbacks.ScreenActionCallback;
import com.wellelia.missiledefender.Entity.UpgradeUI;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.Global;
import com.wellelia.missiledefender.MissileActivity;
import com.wellelia.missiledefender.R;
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

/**
 * Screen subclass: mIsActive and drawableObjectList are not declared here and come from the Screen
 * side; mIsActive records whether this screen is on the UI layer.
 */
public class UpgradeScreen extends Screen {
    /**
     * Anchor for the building counter, which allocate positions relative to this icon.
     */
    private UIObject buildingIcon;
    /**
     * Anchor for the points counter, which allocate positions relative to this icon.
     */
    private UIObject repairIcon;
    /**
     * Despite its name, this element shows GameInfo.getTotalPoints(), the balance every purchase
     * is checked against; it stays null until allocate runs.
     */
    private UIObject missilesDestroyedCount;
    /**
     * Shows GameInfo.CurrentCities, refreshed in update each time timer100 reports time up.
     */
    private UIObject buildingCount;
    private ButtonWithText playButton;
    private ButtonWithText backButton;

    /**
     * Image states shared by the Play and Repairs buttons: normal, pressed, and a third slot that
     * reuses the pressed image.
     */
    private DrawableImage[] buttonImgs;

    /**
     * Panels from top to bottom: 1 power (action 2), 2 rate (action 3), 3 duration (action 4), 4
     * speed (action 5).
     */
    private UpgradeUI upgradeButton1;
    private UpgradeUI upgradeButton2;
    private UpgradeUI upgradeButton3;
    private UpgradeUI upgradeButton4;

    /**
     * The null check makes this do nothing if it is called before allocate has created the
     * counter.
     */
    public void updateUI() {
        if (missilesDestroyedCount != null)
        {
            ((DrawableNumber)missilesDestroyedCount.getImage()).setNumber(GameInfo.getTotalPoints());
        }
    }

    /**
     * Syncs every panel with GameInfo each time the screen is shown, so purchases or repairs made
     * elsewhere are reflected; needs allocate to have run, since the panels are dereferenced
     * without checks.
     */
    public void activate() {
        // Panels show the next level to buy, one above the stored level: a stored level of 0
        // displays 1.
        upgradeButton4.setLevel(GameInfo.UpgradeSpeedLevel + 1);
        upgradeButton3.setLevel(GameInfo.UpgradeTimeLevel + 1);
        upgradeButton2.setLevel(GameInfo.UpgradeRateLevel + 1);
        upgradeButton1.setLevel(GameInfo.UpgradePowerLevel + 1);

        upgradeButton4.setCost(GameInfo.UpgradeSpeedCost);
        upgradeButton3.setCost(GameInfo.UpgradeTimeCost);
        upgradeButton2.setCost(GameInfo.UpgradeRateCost);
        upgradeButton1.setCost(GameInfo.UpgradePowerCost);

        upgradeButton4.setBuildingReq(GameInfo.UpgradeSpeedCityReq);
        upgradeButton3.setBuildingReq(GameInfo.UpgradeTimeCityReq);
        upgradeButton2.setBuildingReq(GameInfo.UpgradeRateCityReq);
        upgradeButton1.setBuildingReq(GameInfo.UpgradePowerCityReq);

        // Enables only the panels below the maximum; a panel already at the maximum is not enabled
        // here and keeps whatever state it had.
        if (GameInfo.UpgradePowerLevel < GameInfo.UpgradeMaxLevel)
        {
            upgradeButton1.enable();
        }
        if (GameInfo.UpgradeRateLevel < GameInfo.UpgradeMaxLevel)
        {
            upgradeButton2.enable();
        }
        if (GameInfo.UpgradeTimeLevel < GameInfo.UpgradeMaxLevel)
        {
            upgradeButton3.enable();
        }
        if (GameInfo.UpgradeSpeedLevel < GameInfo.UpgradeMaxLevel)
        {
            upgradeButton4.enable();
        }
        updateUI();

        // The mIsActive guard stops repeated activate calls from adding the screen to the UI layer
        // more than once.
        if (!mIsActive)
        {
            ObjectRegistry.screenManager.addToUILayer(this);
            mIsActive = true;
        }
    }

    /**
     * Mirror of activate: removes the screen only while it is on the layer, so a second call does
     * nothing.
     */
    public void deactivate() {
        if (mIsActive)
        {
            mIsActive = false;
            ObjectRegistry.screenManager.removeFromUILayer(this);
        }
    }

    /**
     * Handles the action numbers that allocate hands to each ScreenActionCallback: 0 Play, 1
     * Repairs, 2 to 5 the four upgrade panels. Any other number matches no case and does nothing.
     */
    public void doScreenAction(int action) {
        switch (action) {
            case 0:
                // Leaves the UI layer before GameInfo starts the round, then posts an empty
                // message 0 to MissileActivity.hideUI.
                deactivate();
                GameInfo.startGame();
                MissileActivity.hideUI.sendEmptyMessage(0);
                break;
            case 1:
                //back button
                deactivate();
                // Also used by doBackButton, so the back key and the Repairs button both lead to
                // the repair screen.
                GameInfo.showRepair();
                break;
            case 2:
                //power upgrade

                if (GameInfo.UpgradePowerLevel < GameInfo.UpgradeMaxLevel)
                {
                    // The points check and the building check below both run even if the first
                    // fails. A player short of both sees both groups flash, and doUpgrade ends
                    // false if either check fails.
                    boolean doUpgrade = true;
                    // Not enough points: the cost icon and the cost number each get a bobble and
                    // the 1,0,0,1 color, and input is blocked.
                    if (GameInfo.UpgradePowerCost > GameInfo.getTotalPoints())
                    {
                        // Input is released only in effect2's callback below, so the screen
                        // ignores all input until the cost number's bobble finishes.
                        InputSystem.setBlockInput(true);
                        // Effects are taken from the shared superPool rather than constructed, one
                        // per animated element.
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                // Puts the normal orange color back once the cost icon's bobble
                                // ends.
                                upgradeButton1.costIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton1.costIcon.addEffect(effect);
                        // Applied after the effect is attached; the color holds until the callback
                        // above restores orange.
                        upgradeButton1.costIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton1.cost.color.setColor(0, GameInfo.orangeColor);
                                InputSystem.setBlockInput(false);

                                // With in-app purchase support the flash is followed by dialog
                                // message 1. It runs from a DelayAction set to finish after 500,
                                // so the dialog opens only after the flash.
                                if (PixelEngineSettings.isSupportIAP)
                                {
                                    DelayAction delayDialog = new DelayAction();

                                    delayDialog.addAction(new Action() {
                                        @Override
                                        public void update() {
                                            GameInfo.dialogScreen.setMessage(1);
                                            GameInfo.dialogScreen.activate();
                                            // Runs inside the delayed action, so this screen stays
                                            // on the UI layer until the dialog is activated.
                                            deactivate();
                                        }
                                    });
                                    delayDialog.setTimeToFinish(500);
                                    ObjectRegistry.actionManager.add(delayDialog);

                                }
                            }
                        });
                        upgradeButton1.cost.addEffect(effect2);
                        upgradeButton1.cost.color.setColor(0, 1.0f, 0, 0, 1.0f);
                        doUpgrade = false;
                    }
                    // Not enough buildings: the building icon and the requirement number flash the
                    // same way. Input is not blocked and no dialog is offered.
                    if (GameInfo.UpgradePowerCityReq > GameInfo.CurrentCities)
                    {
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton1.buildingIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton1.buildingIcon.addEffect(effect);
                        upgradeButton1.buildingIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton1.buildingReq.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton1.buildingReq.addEffect(effect2);
                        upgradeButton1.buildingReq.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        doUpgrade = false;
                    }
                    // Success plays gunpump; any failed check plays missile_empty instead and
                    // changes no state.
                    if (doUpgrade)
                    {
                        // The level is raised before the stats and cost are derived, so every
                        // formula uses the new level. From level 0: level 1, explosion start bonus
                        // 0.01, end bonus 0.035, time -160, next cost 15 + 25 = 40.
                        GameInfo.UpgradePowerLevel++;
                        GameInfo.PlayerExplosionSizeStart.setAdditionalValue(0.01f * (float)GameInfo.UpgradePowerLevel);
                        GameInfo.PlayerExplosionSizeEnd.setAdditionalValue(0.035f * (float)GameInfo.UpgradePowerLevel);
                        // Each call passes the whole bonus for the current level rather than a
                        // step: level 3 passes -480.
                        GameInfo.PlayerExplosionTime.setAdditionalValue(-160 * GameInfo.UpgradePowerLevel);

                        // Charges the cost the player saw, read before the next line replaces it
                        // with the next level's price.
                        GameInfo.spendPoints(GameInfo.UpgradePowerCost);
                        GameInfo.UpgradePowerCost = 15 + 25 * GameInfo.UpgradePowerLevel;
                        ((DrawableNumber)upgradeButton1.cost.getImage()).setNumber(GameInfo.UpgradePowerCost);

                        // Shows the next purchasable level, matching the convention in activate.
                        upgradeButton1.setLevel(GameInfo.UpgradePowerLevel + 1);

                        // Bobbles the level count and icon as purchase feedback, each with its own
                        // pooled effect.
                        BobbleScaleEffect effect = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton1.levelCount.addEffect(effect);

                        BobbleScaleEffect effect2 = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton1.icon.addEffect(effect2);

                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.gunpump), false);
                    }
                    else
                    {
                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.missile_empty), false);
                    }
                }

                // Placed outside the level guard, so a tap on a panel already at the maximum still
                // disables it. The equality means it fires only when the level equals
                // UpgradeMaxLevel.
                if (GameInfo.UpgradePowerLevel == GameInfo.UpgradeMaxLevel)
                {
                    upgradeButton1.disable();
                }

                break;
            case 3:
                //rate upgrade
                if (GameInfo.UpgradeRateLevel < GameInfo.UpgradeMaxLevel)
                {
                    // Same checks, flashes and dialog as the power case, applied to panel 2.
                    boolean doUpgrade = true;
                    if (GameInfo.UpgradeRateCost > GameInfo.getTotalPoints())
                    {
                        InputSystem.setBlockInput(true);
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton2.costIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton2.costIcon.addEffect(effect);
                        upgradeButton2.costIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton2.cost.color.setColor(0, GameInfo.orangeColor);
                                InputSystem.setBlockInput(false);

                                if (PixelEngineSettings.isSupportIAP)
                                {
                                    DelayAction delayDialog = new DelayAction();

                                    delayDialog.addAction(new Action() {
                                        @Override
                                        public void update() {
                                            GameInfo.dialogScreen.setMessage(1);
                                            GameInfo.dialogScreen.activate();
                                            deactivate();
                                        }
                                    });
                                    delayDialog.setTimeToFinish(500);
                                    ObjectRegistry.actionManager.add(delayDialog);

                                }
                            }
                        });
                        upgradeButton2.cost.addEffect(effect2);
                        upgradeButton2.cost.color.setColor(0, 1.0f, 0, 0, 1.0f);
                        doUpgrade = false;
                    }
                    if (GameInfo.UpgradeRateCityReq > GameInfo.CurrentCities)
                    {
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton2.buildingIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton2.buildingIcon.addEffect(effect);
                        upgradeButton2.buildingIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton2.buildingReq.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton2.buildingReq.addEffect(effect2);
                        upgradeButton2.buildingReq.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        doUpgrade = false;
                    }

                    if (doUpgrade)
                    {
                        // This cost is derived from the level before doRateUpgrade raises it.
                        // doRateUpgrade then recomputes it from the raised level, so the price
                        // left in place is 35 + 20 × new level: 55 after the first purchase.
                        GameInfo.spendPoints(GameInfo.UpgradeRateCost);
                        GameInfo.UpgradeRateCost = 35 + 20 * GameInfo.UpgradeRateLevel;
                        ((DrawableNumber)upgradeButton2.cost.getImage()).setNumber(GameInfo.UpgradeRateCost);

                        // Also overwritten by doRateUpgrade, which sets the display from the
                        // raised level.
                        upgradeButton2.setLevel(GameInfo.UpgradeRateLevel + 1);

                        // Raises the level by one and derives the rate stats, cost and display;
                        // its own max-level disable runs before the one at the end of this case.
                        doRateUpgrade(1);

                        BobbleScaleEffect effect = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton2.levelCount.addEffect(effect);

                        BobbleScaleEffect effect2 = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton2.icon.addEffect(effect2);

                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.gunpump), false);
                    }
                    else
                    {
                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.missile_empty), false);
                    }
                }

                if (GameInfo.UpgradeRateLevel == GameInfo.UpgradeMaxLevel)
                {
                    upgradeButton2.disable();
                }

                break;
            case 4:
                //duration upgrade

                if (GameInfo.UpgradeTimeLevel < GameInfo.UpgradeMaxLevel)
                {
                    // Same checks, flashes and dialog as the power case, applied to panel 3.
                    boolean doUpgrade = true;
                    if (GameInfo.UpgradeTimeCost > GameInfo.getTotalPoints())
                    {
                        InputSystem.setBlockInput(true);
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton3.costIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton3.costIcon.addEffect(effect);
                        upgradeButton3.costIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton3.cost.color.setColor(0, GameInfo.orangeColor);
                                InputSystem.setBlockInput(false);

                                if (PixelEngineSettings.isSupportIAP)
                                {
                                    DelayAction delayDialog = new DelayAction();

                                    delayDialog.addAction(new Action() {
                                        @Override
                                        public void update() {
                                            GameInfo.dialogScreen.setMessage(1);
                                            GameInfo.dialogScreen.activate();
                                            deactivate();
                                        }
                                    });
                                    delayDialog.setTimeToFinish(500);
                                    ObjectRegistry.actionManager.add(delayDialog);

                                }
                            }
                        });
                        upgradeButton3.cost.addEffect(effect2);
                        upgradeButton3.cost.color.setColor(0, 1.0f, 0, 0, 1.0f);
                        doUpgrade = false;
                    }
                    if (GameInfo.UpgradeTimeCityReq > GameInfo.CurrentCities)
                    {
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton3.buildingIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton3.buildingIcon.addEffect(effect);
                        upgradeButton3.buildingIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton3.buildingReq.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton3.buildingReq.addEffect(effect2);
                        upgradeButton3.buildingReq.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        doUpgrade = false;
                    }

                    if (doUpgrade)
                    {
                        GameInfo.UpgradeTimeLevel++;
                        // Duration bonus is 200 per level, passed as the total: level 2 passes
                        // 400.
                        GameInfo.PlayerMissileTime.setAdditionalValue(GameInfo.UpgradeTimeLevel * 200);

                        GameInfo.spendPoints(GameInfo.UpgradeTimeCost);
                        // Next cost is 15 + 25 per level, the same curve as power: 40 after level
                        // 1, 65 after level 2.
                        GameInfo.UpgradeTimeCost = 15 + 25 * GameInfo.UpgradeTimeLevel;
                        ((DrawableNumber)upgradeButton3.cost.getImage()).setNumber(GameInfo.UpgradeTimeCost);

                        upgradeButton3.setLevel(GameInfo.UpgradeTimeLevel + 1);

                        BobbleScaleEffect effect = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton3.levelCount.addEffect(effect);

                        BobbleScaleEffect effect2 = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton3.icon.addEffect(effect2);

                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.gunpump), false);
                    }
                    else
                    {
                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.missile_empty), false);
                    }
                }

                if (GameInfo.UpgradeTimeLevel == GameInfo.UpgradeMaxLevel)
                {
                    upgradeButton3.disable();
                }
                break;
            case 5:
                //speed upgrade

                if (GameInfo.UpgradeSpeedLevel < GameInfo.UpgradeMaxLevel)
                {
                    // Same checks, flashes and dialog as the power case, applied to panel 4.
                    boolean doUpgrade = true;
                    if (GameInfo.UpgradeSpeedCost > GameInfo.getTotalPoints())
                    {
                        InputSystem.setBlockInput(true);
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton4.costIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton4.costIcon.addEffect(effect);
                        upgradeButton4.costIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);

                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton4.cost.color.setColor(0, GameInfo.orangeColor);
                                InputSystem.setBlockInput(false);

                                if (PixelEngineSettings.isSupportIAP)
                                {
                                    DelayAction delayDialog = new DelayAction();

                                    delayDialog.addAction(new Action() {
                                        @Override
                                        public void update() {
                                            GameInfo.dialogScreen.setMessage(1);
                                            GameInfo.dialogScreen.activate();
                                            deactivate();
                                        }
                                    });
                                    delayDialog.setTimeToFinish(500);
                                    ObjectRegistry.actionManager.add(delayDialog);

                                }
                            }
                        });
                        upgradeButton4.cost.addEffect(effect2);
                        upgradeButton4.cost.color.setColor(0, 1.0f, 0, 0, 1.0f);
                        doUpgrade = false;
                    }
                    if (GameInfo.UpgradeSpeedCityReq > GameInfo.CurrentCities)
                    {
                        BobbleScaleEffect effect = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton4.buildingIcon.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton4.buildingIcon.addEffect(effect);
                        upgradeButton4.buildingIcon.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect)ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        effect2.setCallback(new GenericCallback() {
                            @Override
                            public void doCallback() {
                                upgradeButton4.buildingReq.color.setColor(0, GameInfo.orangeColor);
                            }
                        });
                        upgradeButton4.buildingReq.addEffect(effect2);
                        upgradeButton4.buildingReq.color.setColor(0, 1.0f,0 , 0 ,1.0f);
                        doUpgrade = false;
                    }

                    if (doUpgrade)
                    {
                        GameInfo.UpgradeSpeedLevel++;
                        // Speed bonus is also 200 per level, passed as the total for the current
                        // level.
                        GameInfo.PlayerMissileSpeed.setAdditionalValue(GameInfo.UpgradeSpeedLevel * 200);

                        GameInfo.spendPoints(GameInfo.UpgradeSpeedCost);
                        // Speed prices run 5 above power and duration: 45 after level 1, 70 after
                        // level 2.
                        GameInfo.UpgradeSpeedCost = 20 + 25 * GameInfo.UpgradeSpeedLevel;
                        ((DrawableNumber)upgradeButton4.cost.getImage()).setNumber(GameInfo.UpgradeSpeedCost);

                        upgradeButton4.setLevel(GameInfo.UpgradeSpeedLevel + 1);

                        BobbleScaleEffect effect = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton4.levelCount.addEffect(effect);
                        BobbleScaleEffect effect2 = (BobbleScaleEffect) ObjectRegistry.superPool.get(BobbleScaleEffect.class);
                        upgradeButton4.icon.addEffect(effect2);

                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.gunpump), false);
                    }
                    else
                    {
                        ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.missile_empty), false);
                    }
                }

                if (GameInfo.UpgradeSpeedLevel == GameInfo.UpgradeMaxLevel)
                {
                    upgradeButton4.disable();
                }
                break;
        }
    }

    /**
     * The building count is refreshed only when the shared timer100 reports time up, not every
     * frame. The points display is set by updateUI instead.
     */
    public void update() {

        if (ObjectRegistry.timeSystem.timer100.isTimeUp())
        {
            ((DrawableNumber)(buildingCount.getImage())).setNumber(GameInfo.CurrentCities);
        }

        // Updates every element that allocate added to drawableObjectList.
        drawableObjectList.update();
    }

    /**
     * Treats the back key exactly like the Repairs button and returns true.
     */
    @Override
    public boolean doBackButton() {
        doScreenAction(1);
        return true;
    }

    public void scheduleForDraw() {

        drawableObjectList.scheduleForDraw();
    }

    /**
     * Asks the texture library to allocate each named texture ahead of use.
     */
    public void preloadTextures() {
        ObjectRegistry.libraryPrimative.allocateTexture("back");
        ObjectRegistry.libraryPrimative.allocateTexture("button_play_small");
        ObjectRegistry.libraryPrimative.allocateTexture("spark2");
        ObjectRegistry.libraryPrimative.allocateTexture("panel_upgrade_up");
        ObjectRegistry.libraryPrimative.allocateTexture("icon_power");
        ObjectRegistry.libraryPrimative.allocateTexture("text_power_upgrade");
        ObjectRegistry.libraryPrimative.allocateTexture("text_rate_upgrade");
        ObjectRegistry.libraryPrimative.allocateTexture("text_duration_upgrade");
        ObjectRegistry.libraryPrimative.allocateTexture("text_speed_upgrade");
        ObjectRegistry.libraryPrimative.allocateTexture("icon_reload");
        ObjectRegistry.libraryPrimative.allocateTexture("icon_time");
        ObjectRegistry.libraryPrimative.allocateTexture("icon_speed");
        ObjectRegistry.libraryPrimative.allocateTexture("button_up");
        ObjectRegistry.libraryPrimative.allocateTexture("button_down");
        ObjectRegistry.libraryPrimative.allocateTexture("text_upgrade");
        ObjectRegistry.libraryPrimative.allocateTexture("text_upgrade2");
        ObjectRegistry.libraryPrimative.allocateTexture("upgrade_level");
    }
    /**
     * Creates every element exactly once and adds it to drawableObjectList. activate, update and
     * doScreenAction dereference these fields, so allocate must run before them.
     */
    public void allocate() {

        buildingIcon = new UIObject();
        DrawableImage diStar = ObjectRegistry.libraryDrawableImage.getNewImage("hud_building");
        buildingIcon.setImage(diStar);
        // The nook platform draws the HUD at 0.8 scale and others at 1.0. Scale is set before
        // positioning because the offsets below use scaled half sizes.
        buildingIcon.imageScale.setBaseValue(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 0.8f : 1.0f);
        // Offsets from halfViewWidthInGame and halfViewHeightInGame: x is 15 scaled half-widths
        // in, and y is 1.5 half-heights down.
        buildingIcon.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - buildingIcon.getScaledHalfWidth() * 15, ObjectRegistry.contextParameters.halfViewHeightInGame - buildingIcon.getScaledHalfHeight() * 1.5f);
        drawableObjectList.add(buildingIcon);


        repairIcon = new UIObject();
        diStar = ObjectRegistry.libraryDrawableImage.getNewImage("hud_repair");
        repairIcon.setImage(diStar);
        repairIcon.imageScale.setBaseValue(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 0.8f : 1.0f);
        // Same row as the building icon but only 7 half-widths in, so it sits to the building
        // icon's right.
        repairIcon.setPosition(ObjectRegistry.contextParameters.halfViewWidthInGame - repairIcon.getScaledHalfWidth() * 7, ObjectRegistry.contextParameters.halfViewHeightInGame - repairIcon.getScaledHalfHeight() * 1.5f);
        drawableObjectList.add(repairIcon);

        missilesDestroyedCount = new UIObject();
        DrawableNumber dnDestroyedNumber = new DrawableNumber();
        dnDestroyedNumber.setStyle(GameInfo.mWhiteNumberTextures32);
        dnDestroyedNumber.setAlignment(DrawableNumber.AlignLeft);

        // Placeholder shown until activate calls updateUI with the real total.
        dnDestroyedNumber.setNumber(999);
        missilesDestroyedCount.setImage(dnDestroyedNumber);
        missilesDestroyedCount.imageScale.setBaseValue(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 0.8f : 1.0f);
        // x = icon x + icon half-width + 1.25 × counter half-width, which leaves the counter's
        // left edge a quarter of its half-width past the repair icon's right edge.
        missilesDestroyedCount.setPosition(repairIcon.position.X + repairIcon.getScaledHalfWidth() + missilesDestroyedCount.getScaledHalfWidth() * 1.25f, ObjectRegistry.contextParameters.halfViewHeightInGame - missilesDestroyedCount.getScaledHalfHeight() * 1.4f);
        drawableObjectList.add(missilesDestroyedCount);

        buildingCount = new UIObject();

        DrawableNumber dnCitiesLost = new DrawableNumber();
        dnCitiesLost.setStyle(GameInfo.mWhiteNumberTextures32);
        dnCitiesLost.setAlignment(DrawableNumber.AlignLeft);

        // Placeholder shown until update copies CurrentCities in.
        dnCitiesLost.setNumber(16);
        buildingCount.setImage(dnCitiesLost);
        buildingCount.imageScale.setBaseValue(PixelEngineSettings.Platform == PixelEngineSettings.PlatformType.nook ? 0.8f : 1.0f);
        // x = icon x + icon half-width + counter half-width, which puts the counter's left edge
        // flush with the building icon's right edge.
        buildingCount.setPosition(buildingIcon.position.X + buildingIcon.getScaledHalfWidth() + buildingCount.getScaledHalfWidth(), ObjectRegistry.contextParameters.halfViewHeightInGame - buildingCount.getScaledHalfHeight() * 1.4f);
        drawableObjectList.add(buildingCount);

        buttonImgs = new DrawableImage[3];

        buttonImgs[0] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image");
        buttonImgs[1] = ObjectRegistry.libraryDrawableImage.getNewImage("button_image_down");
        // Third state reuses the pressed image, so two images serve three states.
        buttonImgs[2] = buttonImgs[1];

        playButton = new ButtonWithText();
        playButton.imageScale.setBaseValue(0.4f);
        playButton.setButtonImageState(buttonImgs);
        playButton.setText("Play", Global.tf, Global.menuButtonSize);
        playButton.setCallback(new ScreenActionCallback(this, 0));
        // x = viewWidth/2 − half-width puts the button's right edge at viewWidth/2, and y 0 places
        // it at mid-height.
        playButton.setPosition((ObjectRegistry.contextParameters.viewWidthInGame / 2.0f) - playButton.getScaledHalfWidth(), 0);
        playButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
        drawableObjectList.add(playButton);

        backButton = new ButtonWithText();
        backButton.imageScale.setBaseValue(0.4f);
        backButton.setButtonImageState(buttonImgs);
        backButton.setText("Repairs", Global.tf, Global.menuButtonSize);
        backButton.setCallback(new ScreenActionCallback(this, 1));
        // Mirror of Play: its left edge sits at −viewWidth/2 at the same height.
        backButton.setPosition((-ObjectRegistry.contextParameters.viewWidthInGame / 2f) + backButton.getScaledHalfWidth(), 0);
        backButton.sound = ObjectRegistry.soundLibrary.getSound(R.raw.click);
        drawableObjectList.add(backButton);

        upgradeButton1 = new UpgradeUI();
        upgradeButton1.setupImages();
        upgradeButton1.icon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_power"));

        upgradeButton1.description.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("text_power_upgrade"));
        // The top panel's center is one full panel height below halfViewHeightInGame.
        upgradeButton1.setPosition(0, ObjectRegistry.contextParameters.halfViewHeightInGame - upgradeButton1.getScaledHalfHeight() * 2);
        upgradeButton1.setCallback(new ScreenActionCallback(this, 2));

        drawableObjectList.add(upgradeButton1);

        upgradeButton2 = new UpgradeUI();
        upgradeButton2.setupImages();
        upgradeButton2.icon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_reload"));
        upgradeButton2.description.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("text_rate_upgrade"));
        // Each later panel steps down 2.2 half-heights, measured from panel 1 for all of them: 1.1
        // panel heights, leaving a gap of a tenth of a height.
        upgradeButton2.setPosition(0, upgradeButton1.position.Y - upgradeButton1.getScaledHalfHeight() * 2.2f);
        upgradeButton2.setCallback(new ScreenActionCallback(this, 3));
        drawableObjectList.add(upgradeButton2);

        upgradeButton3 = new UpgradeUI();
        upgradeButton3.setupImages();
        upgradeButton3.icon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_time"));
        upgradeButton3.description.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("text_duration_upgrade"));
        upgradeButton3.setPosition(0, upgradeButton2.position.Y - upgradeButton1.getScaledHalfHeight() * 2.2f);
        upgradeButton3.setCallback(new ScreenActionCallback(this, 4));
        drawableObjectList.add(upgradeButton3);

        upgradeButton4 = new UpgradeUI();
        upgradeButton4.setupImages();
        upgradeButton4.icon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("icon_speed"));
        upgradeButton4.description.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("text_speed_upgrade"));
        upgradeButton4.setPosition(0, upgradeButton3.position.Y - upgradeButton1.getScaledHalfHeight() * 2.2f);
        upgradeButton4.setCallback(new ScreenActionCallback(this, 5));
        drawableObjectList.add(upgradeButton4);
    }
    public void deallocate() {

    }

    public void reset() {

    }

    /**
     * Applies count power levels without spending points or checking the maximum or the building
     * requirement. Each pass repeats the per-level work of action 2, so stats, cost and display
     * end matched to the final level. A count of 0 or less changes nothing but still runs the
     * disable check.
     */
    public void doPowerUpgrade(int count)
    {
        for(int i = count; i > 0; i--) {
            GameInfo.UpgradePowerLevel++;
            GameInfo.PlayerExplosionSizeStart.setAdditionalValue(0.01f * GameInfo.UpgradePowerLevel);
            GameInfo.PlayerExplosionSizeEnd.setAdditionalValue(0.035f * GameInfo.UpgradePowerLevel);
            GameInfo.PlayerExplosionTime.setAdditionalValue(-160 * GameInfo.UpgradePowerLevel);


            GameInfo.UpgradePowerCost = 15 + 25 * GameInfo.UpgradePowerLevel;
            ((DrawableNumber) upgradeButton1.cost.getImage()).setNumber(GameInfo.UpgradePowerCost);

            upgradeButton1.setLevel(GameInfo.UpgradePowerLevel + 1);
        }

        // Disables only when the final level equals UpgradeMaxLevel exactly.
        if (GameInfo.UpgradePowerLevel == GameInfo.UpgradeMaxLevel)
        {
            upgradeButton1.disable();
        }

    }

    /**
     * Applies count rate levels without charging points. Unlike the other upgrades it writes
     * absolute GameInfo fields rather than additional values: level 1 gives 60 available missiles
     * and refresh time 2000, and level 2 gives 80 and 1500.
     */
    public void doRateUpgrade(int count)
    {

        for(int i = count; i > 0; i--) {
            GameInfo.UpgradeRateLevel++;
            GameInfo.PlayerMissileAvailableCount = 40 + GameInfo.UpgradeRateLevel * 20;
            GameInfo.PlayerMissileRefreshTime = 2500 - (GameInfo.UpgradeRateLevel * 500);
            // The refresh timer gets the new period and is reset, so the shorter interval applies
            // at once instead of after the countdown already running.
            GameInfo.PlayerMissileRefreshTimer.set(GameInfo.PlayerMissileRefreshTime);
            GameInfo.PlayerMissileRefreshTimer.reset();

            GameInfo.UpgradeRateCost = 35 + 20 * GameInfo.UpgradeRateLevel;
            ((DrawableNumber) upgradeButton2.cost.getImage()).setNumber(GameInfo.UpgradeRateCost);

            upgradeButton2.setLevel(GameInfo.UpgradeRateLevel + 1);
        }

        if (GameInfo.UpgradeRateLevel == GameInfo.UpgradeMaxLevel)
        {
            upgradeButton2.disable();
        }
    }

    /**
     * Applies count duration levels without charging points, using the same per-level formulas as
     * action 4.
     */
    public void doDurationUpgrade(int count)
    {

        for(int i = count; i > 0; i--) {
            GameInfo.UpgradeTimeLevel++;
            GameInfo.PlayerMissileTime.setAdditionalValue(200 * GameInfo.UpgradeTimeLevel);

            GameInfo.UpgradeTimeCost = 15 + 25 * GameInfo.UpgradeTimeLevel;
            ((DrawableNumber) upgradeButton3.cost.getImage()).setNumber(GameInfo.UpgradeTimeCost);

            upgradeButton3.setLevel(GameInfo.UpgradeTimeLevel + 1);
        }

        if (GameInfo.UpgradeTimeLevel == GameInfo.UpgradeMaxLevel)
        {
            upgradeButton3.disable();
        }
    }

    /**
     * Applies count speed levels without charging points, using the same per-level formulas as
     * action 5.
     */
    public void doSpeedUpgrade(int count)
    {

        for(int i = count; i > 0; i--) {
            GameInfo.UpgradeSpeedLevel++;
            GameInfo.PlayerMissileSpeed.setAdditionalValue(200 * GameInfo.UpgradeSpeedLevel);

            GameInfo.UpgradeSpeedCost = 20 + 25 * GameInfo.UpgradeSpeedLevel;
            ((DrawableNumber) upgradeButton4.cost.getImage()).setNumber(GameInfo.UpgradeSpeedCost);

            upgradeButton4.setLevel(GameInfo.UpgradeSpeedLevel + 1);
        }

        if (GameInfo.UpgradeSpeedLevel == GameInfo.UpgradeMaxLevel)
        {
            upgradeButton4.disable();
        }
    }
}
