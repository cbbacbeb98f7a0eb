/*
 * Plays a trophy stamp animation through an inner UIObject that owns the image, the scale and the
 * effects, while the stamp itself only forwards update and scheduleForDraw to it. setupImages must
 * run before doAnimation, which restarts a pooled grow effect, plays applause and spawns 30
 * confetti sparks at the inner object's position.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;

public class PerfectStampObj extends UIObject {
	
	private UIObject perfect = new UIObject();
	public void doAnimation()
	{
		perfect.imageScale.reset();
		
		ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.applause), false);
		
		ResizeGrowFloatEffect sizeEffect = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
		perfect.imageScale.setBaseValue(0.0f);
		// The grow runs from the base of 0 set just above to 0.8 at High texture quality, and to
		// 1.0 otherwise.
		sizeEffect.setEndSize((PixelEngineSettings.TEXTUREQUALITY == PixelEngineSettings.TextureQuality.High ? .8f : 1.0f), perfect.imageScale);
		perfect.addEffect(sizeEffect);
		
		SuperSpawner.sparkSpawner.spawnConfetti(perfect.position.X, perfect.position.Y, 30, ObjectRegistry.entityManager);
	}
	
	public void setupImages()
	{
		perfect.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("trophy_perfect"));
		perfect.imageScale.setBaseValue(0.0f);
	}
	
	public void update()
	{
		perfect.update();
	}
	
	public void scheduleForDraw()
	{
		perfect.scheduleForDraw();
	}
}
