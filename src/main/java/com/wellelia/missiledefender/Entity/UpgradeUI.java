/*
 * Builds one upgrade row: a panel UIObject that owns and lays out child objects for an icon, a
 * description, building-requirement and cost icons with number images, a level icon and count, and
 * a button with upgrade text over it. setupImages must run before update, setPosition, enable,
 * disable or scheduleForDraw. It assigns the images that size the layout and creates upgradeText,
 * which is null until then. update and scheduleForDraw pass each call from the panel to every
 * child, and setPosition derives all child positions from the panel's size.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.UI.ButtonCallback;

public class UpgradeUI extends UIObject
{
    /**
     * icon and description are given no image in this class, only scale and position.
     */
    public UIObject icon = new UIObject();
    public UIObject description = new UIObject();

    public UIObject buildingIcon = new UIObject();
    public UIObject buildingReq = new UIObject();

    public UIObject costIcon = new UIObject();
    public UIObject cost = new UIObject();

    public UIObject levelIcon;
    public UIObject levelCount;

    /**
     * Created in the constructor so setCallback works even before setupImages.
     */
    public ButtonCallback button;
    public UIObject upgradeText;

    public UpgradeUI()
    {
        icon.imageScale.setBaseValue(1);
        button = new ButtonCallback();

        levelIcon = new UIObject();
        levelCount = new UIObject();
    }

    public void update()
    {
        super.update();
        icon.update();
        costIcon.update();
        cost.update();
        buildingIcon.update();
        buildingReq.update();
        description.update();
        button.update();
        levelIcon.update();
        levelCount.update();
        upgradeText.update();
    }

    public void setCallback(GenericCallback callback)
    {
        button.setCallback(callback);
    }

    public void setupImages()
    {
        DrawableImage[] buttonImages = new DrawableImage[4];
        buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_up"));
        buttonImages[1] = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("button_down"));
        // Slot 2 reuses the pressed image.
        buttonImages[2] = buttonImages[1];
        button.imageScale.setBaseValue(.4f);
        button.setButtonImageState(buttonImages);

        imageScale.setBaseValueX(1.05f);
        imageScale.setBaseValueY(.78f);
        setImage(ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("panel_upgrade_up")));
        description.imageScale.setBaseValue(1);

        icon.imageScale.setBaseValue(.8f);

        buildingIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hud_building"));
        // Small HUD elements use scale .8 with high-quality textures and 1 otherwise; setPosition
        // reads the same setting for the building icon's vertical offset.
        buildingIcon.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? .8f : 1);
        buildingIcon.color.setColor(GameInfo.orangeColor);
        // The numbers 16, 10 and 1 set here stay on screen until setBuildingReq, setCost or
        // setLevel is called again.
        setBuildingReq(16);
        buildingReq.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? .8f : 1);
        buildingReq.color.setColor(GameInfo.orangeColor);

        costIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("hud_repair"));
        costIcon.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? .8f : 1);
        costIcon.color.setColor(GameInfo.orangeColor);
        setCost(10);
        cost.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? .8f : 1);
        cost.color.setColor(GameInfo.orangeColor);

        levelIcon.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("upgrade_level"));
        levelIcon.imageScale.setBaseValue(1);

        levelIcon.color.setColor(GameInfo.yellowColor);
        setLevel(1);
        levelCount.imageScale.setBaseValue(1);
        levelCount.color.setColor(GameInfo.yellowColor);

        upgradeText = new UIObject();
        upgradeText.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture("text_upgrade")));
        upgradeText.imageScale.setBaseValue(PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? .8f : 1);
    }

    public void setLevel(int level)
    {
        // Each call builds a fresh left-aligned DrawableNumber in the white 32 digit style and
        // replaces the child's image instead of editing the old number.
        DrawableNumber drawNum = new DrawableNumber();
        drawNum.setStyle(GameInfo.mWhiteNumberTextures32);
        drawNum.setAlignment(DrawableNumber.AlignLeft);
        drawNum.setNumber(level);
        levelCount.setImage(drawNum);
    }

    public void setBuildingReq(int level)
    {
        DrawableNumber drawNum = new DrawableNumber();
        drawNum.setStyle(GameInfo.mWhiteNumberTextures32);
        drawNum.setAlignment(DrawableNumber.AlignLeft);
        drawNum.setNumber(level);
        buildingReq.setImage(drawNum);
    }

    public void setCost(int level)
    {
        DrawableNumber drawNum = new DrawableNumber();
        drawNum.setStyle(GameInfo.mWhiteNumberTextures32);
        drawNum.setAlignment(DrawableNumber.AlignLeft);
        drawNum.setNumber(level);
        cost.setImage(drawNum);
    }

    public void enable()
    {
        // Only the alpha channel, index 3, is changed, so colours set in setupImages are kept. The
        // icon, description, level items and panel stay visible either way.
        buildingIcon.color.color[3] = 1;
        buildingReq.color.color[3] = 1;
        costIcon.color.color[3] = 1;
        cost.color.color[3] = 1;
        this.button.isPressable = true;
        button.color.color[3] = 1;
        upgradeText.color.color[3] = 1;
    }

    public void disable()
    {
        buildingIcon.color.color[3] = 0;
        buildingReq.color.color[3] = 0;
        costIcon.color.color[3] = 0;
        cost.color.color[3] = 0;
        // Hidden parts are still scheduled for drawing, at zero alpha. The button is also made
        // unpressable so it cannot be triggered while invisible.
        this.button.isPressable = false;
        button.color.color[3] = 0;
        upgradeText.color.color[3] = 0;
    }

    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        // Positions are chained, each child reading positions set just above, so these statements
        // cannot be reordered. The icon sits flush inside the panel's left edge: a panel at x 0
        // with half-width 100 and an icon half-width of 20 gives icon x -80.
        icon.setPosition(x - getScaledHalfWidth() + icon.getScaledHalfWidth(), y);

        // The building row drops from the panel's top by 5 icon half-heights with high-quality
        // textures, or 4.5 otherwise. With panel half-height 50 and icon half-height 6 at high
        // quality, that is y+50-30, so y+20.
        buildingIcon.setPosition(icon.position.X + icon.getScaledHalfWidth() + 1.05f * buildingIcon.getScaledHalfWidth(), y + getScaledHalfHeight() - (PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? 5f : 4.5f) * buildingIcon.getScaledHalfHeight());
        buildingReq.setPosition(buildingIcon.position.X + 1.4f * buildingIcon.getScaledHalfWidth(), buildingIcon.position.Y);

        costIcon.setPosition(buildingReq.position.X + 4f * costIcon.getScaledHalfWidth(), buildingIcon.position.Y);
        cost.setPosition(costIcon.position.X + 1.4f * costIcon.getScaledHalfWidth(), costIcon.position.Y);

        // The button hugs the right edge: with half-width 100 and button half-width 25, it sits at
        // x+100-30, so x+70, and upgradeText is centred on it.
        button.setPosition(position.X + getScaledHalfWidth() - 1.2f * button.getScaledHalfWidth(), y);
        upgradeText.setPosition(button.position);
        // The description's centre lies .6 of its own half-width to the left of the button's left
        // edge.
        description.setPosition(button.position.X - button.getScaledHalfWidth() - .6f * description.getScaledHalfWidth(), y);

        // The level row sits above the panel's centre line by 1.25 level-icon half-heights and
        // starts to the right of the building icon.
        levelIcon.setPosition(buildingIcon.position.X + 1.7f * buildingIcon.getScaledHalfWidth(), y + 1.25f * levelIcon.getScaledHalfHeight());
        levelCount.setPosition(levelIcon.position.X + .85f * levelIcon.getScaledHalfWidth(), levelIcon.position.Y);
    }

    public void scheduleForDraw()
    {
        super.scheduleForDraw();
        icon.scheduleForDraw();
        buildingIcon.scheduleForDraw();
        buildingReq.scheduleForDraw();
        costIcon.scheduleForDraw();
        cost.scheduleForDraw();
        description.scheduleForDraw();
        button.scheduleForDraw();
        levelIcon.scheduleForDraw();
        levelCount.scheduleForDraw();
        upgradeText.scheduleForDraw();
    }
}
