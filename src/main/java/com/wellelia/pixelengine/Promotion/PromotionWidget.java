/*
 * Builds a slide-out promotion panel made of a bar image, a toggle button carrying an arrow, and a
 * SliderList holding one promo button per map in the list. Each promo button opens the market page
 * for its item's "marketID". Sizes come from one screen dimension, and in landscape the bar and
 * toggle are rotated 90 degrees so the panel runs along the other axis. The constructor computes
 * three anchor positions, places the widget at the farthest one, then animates it to the closed
 * anchor. The toggle flips isOpen through openWidget and closeWidget, and reposition recomputes
 * the layout and replays the current state.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.MoveToPos;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PixelHelper;
import com.wellelia.pixelengine.Server.Server;
import com.wellelia.pixelengine.UI.ButtonCallback;
import com.wellelia.pixelengine.UI.SliderList;
import com.wellelia.pixelengine.Utility.Vector2;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionWidget extends DrawableObject {
	/**
	 * Each map is read for "mediaURL", which gives the texture name, and for "marketID", which the
	 * button opens.
	 */
	public ArrayList<HashMap<String, String>> promoList;
	private UIObject promoBar;
	private ButtonCallback toggle;
	private UIObject toggleArrow;
	private SliderList sliderList;

	/**
	 * Starts false, and the constructor's closeWidget call sets it false again; the toggle
	 * callback reads it to choose between opening and closing.
	 */
	private boolean isOpen;
	/**
	 * Cached once here; reposition reuses this value and does not reread the settings.
	 */
	private boolean isLandscape;

	/**
	 * Anchor positions for the widget; both the constructor and reposition recompute them, and
	 * offPos is used only as the starting point.
	 */
	private Vector2 openPos = new Vector2();
	private Vector2 closePos = new Vector2();
	private Vector2 offPos = new Vector2();

	public PromotionWidget(ArrayList<HashMap<String, String>> promoList) {
		super();

		this.promoList = promoList;
		this.isLandscape = PixelEngineSettings.isLandscape;

		// The length the bar runs along: view height in landscape, where the bar is rotated, and
		// view width in portrait.
		float screenDim = isLandscape ? ObjectRegistry.contextParameters.viewHeightInGame : ObjectRegistry.contextParameters.viewWidthInGame;

		promoBar = new UIObject();
		DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("promobar")));
		promoBar.setImage(image);
		if (isLandscape) {
			promoBar.rotation = 90f;
			// X scale makes the bar span screenDim and Y scale makes its thickness 24.5% of it;
			// with screenDim 480 and a 256x64 texture this gives 1.875 and 117.6/64 = 1.8375.
			promoBar.imageScale.setBaseValueX(screenDim / promoBar.getWidth());
			promoBar.imageScale.setBaseValueY(screenDim * 0.245f / promoBar.getHeight());
		} else {
			promoBar.imageScale.setBaseValueX(screenDim / promoBar.getWidth());
			promoBar.imageScale.setBaseValueY(screenDim * 0.245f / promoBar.getHeight());
		}
		add(promoBar);

		// Lets create the button that will hide/show our list
		toggle = new ButtonCallback();
		DrawableImage[] buttonImages = new DrawableImage[4];
		buttonImages[0] = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("promotoggle")));
		buttonImages[1] = buttonImages[0];
		buttonImages[2] = buttonImages[1];
		toggle.setButtonImageState(buttonImages);
		toggle.setCallback(new GenericCallback() {
			public void doCallback() {
				if (isOpen) {
					closeWidget();
				} else {
					openWidget();
				}
			}
		});
		// The toggle's width becomes 0.8 of the bar's scaled thickness, so a 117.6 thick bar gives
		// a 94.08 wide toggle.
		toggle.imageScale.setBaseValue(promoBar.getScaledHalfHeight() * 1.6f / toggle.getWidth());
		if (isLandscape) {
			toggle.rotation = 90f;
			// Sits against the bar's outer edge, overlapping it by 13% of the bar's
			// half-thickness; in landscape the rotated thickness lies along x, so the offset moves
			// to the x axis.
			toggle.setPosition(-promoBar.getScaledHalfHeight() * .87f - toggle.getScaledHalfHeight(), 0f);
		} else {
			toggle.setPosition(0, promoBar.getScaledHalfHeight() * .87f + toggle.getScaledHalfHeight());
		}
		add(toggle);

		// The button will have an arrow centered on it to explain what we are pressing
		toggleArrow = new UIObject();
		image = ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("promotoggleup")));
		toggleArrow.setImage(image);
		toggleArrow.imageScale.setBaseValue(1.2f);
		// Added as a child of the toggle so the arrow follows the toggle's position and rotation.
		toggle.add(toggleArrow);

		// Lets create our list that will pop up
		sliderList = new SliderList();

		// Turn off the usual list behaviours
		sliderList.enableVelocity = false;
		sliderList.enableSnapToIndex = false; // We don't want this popup to ever need to center
		sliderList.enableSnapToEnds = false; // We also don't want our list to ever snap back to front
		sliderList.spacing = 10;
		if (isLandscape) {
			// Uses the unscaled half-height, so this 3% nudge does not grow with the bar's scale.
			sliderList.setPosition(promoBar.getHalfHeight() * 0.03f, 0f);
			toggleArrow.setPosition(0, toggle.getHalfWidth() * 0.16f);
			sliderList.isVerticalList = true;
		} else {
			sliderList.setPosition(0f, -promoBar.getHalfHeight() * 0.03f);
			toggleArrow.setPosition(0, -toggle.getHalfWidth() * 0.16f);
			sliderList.isVerticalList = false;
		}
		if (isLandscape) {
			// The list's starting offset is 80% of the half-view along its scrolling axis, with
			// the sign depending on orientation.
			sliderList.initialOffset = ObjectRegistry.contextParameters.halfViewHeightInGame * 0.8f;
		} else {
			sliderList.initialOffset = -ObjectRegistry.contextParameters.halfViewWidthInGame * 0.8f;
		}

		String imgName;
		String mediaURL;
		// Each image name must already be allocated in the texture library, which RetreiveImgTask
		// does before its callback fires.
		for (final HashMap<String, String> item : promoList) {
			mediaURL = item.get("mediaURL");
			imgName = Server.getImgNameFromURL(mediaURL);

			final ButtonCallback obj = new ButtonCallback();
			image = ObjectRegistry.libraryDrawableImage.getNewImage(ObjectRegistry.libraryPrimative.allocateTexture(imgName));
			DrawableImage[] buttonImagesState = new DrawableImage[4];
			buttonImagesState[0] = image;
			buttonImagesState[1] = buttonImagesState[0];
			buttonImagesState[2] = buttonImagesState[1];
			obj.setButtonImageState(buttonImagesState);
			// Scales each promo button so its width is 19% of screenDim, for example 91.2 when
			// screenDim is 480.
			obj.imageScale.setBaseValue(0.19f * screenDim / obj.getScaledWidth());
			obj.setCallback(new GenericCallback() {
				public void doCallback() {
					// The loop variable is final, so each button's callback keeps its own map's
					// marketID.
					PixelHelper.gotoMarket(item.get("marketID"));
				}
			});
			sliderList.add(obj);
		}
		// We can add SliderList as we would add any other entity
		add(sliderList);

		if (isLandscape) {
			// Width and height are swapped because the bar is rotated, and the casts truncate the
			// sizes to whole units.
			sliderList.setWidth((int) promoBar.getScaledHeight());
			sliderList.setHeight((int) promoBar.getScaledWidth());
			// Open leaves the bar's inner edge one half-thickness inside the view's half-width,
			// closed pushes it one half-thickness beyond, and off pushes it a further
			// half-thickness out.
			openPos.setVector(ObjectRegistry.contextParameters.halfViewWidthInGame - promoBar.getScaledHalfHeight(), 0);
			closePos.setVector(ObjectRegistry.contextParameters.halfViewWidthInGame + promoBar.getScaledHalfHeight(), 0);
			offPos.setVector(ObjectRegistry.contextParameters.halfViewWidthInGame + promoBar.getScaledHalfHeight() * 2, 0);
		} else {
			sliderList.setHeight((int) promoBar.getScaledHeight());
			sliderList.setWidth((int) promoBar.getScaledWidth());
			openPos.setVector(0, promoBar.getScaledHalfHeight() - ObjectRegistry.contextParameters.halfViewHeightInGame);
			closePos.setVector(0, -promoBar.getScaledHalfHeight() - ObjectRegistry.contextParameters.halfViewHeightInGame);
			offPos.setVector(0, -promoBar.getScaledHalfHeight() - ObjectRegistry.contextParameters.halfViewHeightInGame * 2);
		}

		// Starting at offPos makes the first close animation slide in from outside the closed
		// anchor.
		setPosition(offPos.X, offPos.Y);
		closeWidget();
	}

	/**
	 * Repeats the constructor's layout maths with the current view size, but keeps the existing
	 * promo buttons at their original scale.
	 */
	public void reposition() {
		float screenDim = isLandscape ? ObjectRegistry.contextParameters.viewHeightInGame : ObjectRegistry.contextParameters.viewWidthInGame;

		if (isLandscape) {
			promoBar.rotation = 90f;
			promoBar.imageScale.setBaseValueX(screenDim / promoBar.getWidth());
			promoBar.imageScale.setBaseValueY(screenDim * 0.245f / promoBar.getHeight());
		} else {
			promoBar.imageScale.setBaseValueX(screenDim / promoBar.getWidth());
			promoBar.imageScale.setBaseValueY(screenDim * 0.245f / promoBar.getHeight());
		}

		toggle.imageScale.setBaseValue(promoBar.getScaledHalfHeight() * 1.6f / toggle.getWidth());
		if (isLandscape) {
			toggle.rotation = 90f;
			toggle.setPosition(-promoBar.getScaledHalfHeight() * .87f - toggle.getScaledHalfHeight(), 0f);
		} else {
			toggle.setPosition(0, promoBar.getScaledHalfHeight() * .87f + toggle.getScaledHalfHeight());
		}
		toggleArrow.imageScale.setBaseValue(1.2f);

		if (isLandscape) {
			sliderList.setPosition(promoBar.getHalfHeight() * 0.03f, 0f);
			toggleArrow.setPosition(0, toggle.getHalfWidth() * 0.16f);
			sliderList.isVerticalList = true;
		} else {
			sliderList.setPosition(0f, -promoBar.getHalfHeight() * 0.03f);
			toggleArrow.setPosition(0, -toggle.getHalfWidth() * 0.16f);
			sliderList.isVerticalList = false;
		}
		if (isLandscape) {
			sliderList.initialOffset = ObjectRegistry.contextParameters.halfViewHeightInGame * 0.8f;
		} else {
			sliderList.initialOffset = -ObjectRegistry.contextParameters.halfViewWidthInGame * 0.8f;
		}

		if (isLandscape) {
			sliderList.setWidth((int) promoBar.getScaledHeight());
			sliderList.setHeight((int) promoBar.getScaledWidth());
			openPos.setVector(ObjectRegistry.contextParameters.halfViewWidthInGame - promoBar.getScaledHalfHeight(), 0);
			closePos.setVector(ObjectRegistry.contextParameters.halfViewWidthInGame + promoBar.getScaledHalfHeight(), 0);
			offPos.setVector(ObjectRegistry.contextParameters.halfViewWidthInGame + promoBar.getScaledHalfHeight() * 2, 0);
		} else {
			sliderList.setHeight((int) promoBar.getScaledHeight());
			sliderList.setWidth((int) promoBar.getScaledWidth());
			openPos.setVector(0, promoBar.getScaledHalfHeight() - ObjectRegistry.contextParameters.halfViewHeightInGame);
			closePos.setVector(0, -promoBar.getScaledHalfHeight() - ObjectRegistry.contextParameters.halfViewHeightInGame);
			offPos.setVector(0, -promoBar.getScaledHalfHeight() - ObjectRegistry.contextParameters.halfViewHeightInGame * 2);
		}

		// Replays the current state so the widget animates to the newly computed anchor and the
		// arrow is reset.
		if (isOpen)
			openWidget();
		else
			closeWidget();
	}

	@Override
	public void setPosition(float X, float Y) {
		super.setPosition(X, Y);
		// After the base class moves the widget, this widget is set as the toggle's parent again.
		toggle.setParent(this);
	}

	public void openWidget() {
		// Clearing first lets a tap in mid-animation replace the running move instead of stacking
		// a second one.
		clearEffects();
		MoveToPos move = new MoveToPos();
		move.setFinalPosition(openPos.X, openPos.Y);
		move.setTimeToFinish(300);
		addEffect(move);
		// Fetches a fresh "promotoggledown" image on every open, and the arrow gets the same
		// negative offset in both orientations.
		toggleArrow.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("promotoggledown"))));
		if (isLandscape) {
			toggleArrow.setPosition(0, -toggle.getHalfWidth() * 0.16f);
		} else {
			toggleArrow.setPosition(0, -toggle.getHalfWidth() * 0.16f);
		}
		isOpen = true;
	}

	public void closeWidget() {
		clearEffects();
		MoveToPos move = new MoveToPos();
		move.setTimeToFinish(300);
		move.setFinalPosition(closePos.X, closePos.Y);
		addEffect(move);
		toggleArrow.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("promotoggleup"))));
		if (isLandscape) {
			// Multiplying by zero centres the arrow on the toggle, unlike the ±0.16 offset set in
			// the constructor and reposition.
			toggleArrow.setPosition(0, toggle.getHalfWidth() * 0.0f);
		} else {
			toggleArrow.setPosition(0, -toggle.getHalfWidth() * 0.0f);
		}
		isOpen = false;
	}

}
