/*
 * Drops a single non-colliding trail sprite at a point, tinted with an int color, and fades it out
 * over the given duration. spawnTrail sends it to the global entity manager, while spawnOnScreen
 * accepts any ObjectManager.
 */
package com.wellelia.missiledefender.Spawner;

import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Spawner.Spawner;
import com.wellelia.pixelengine.Utility.ObjectManager;
import com.wellelia.pixelengine.Utility.Vector3;

public class TrailSpawner extends Spawner
{
	/**
	 * The trail texture is looked up once per spawner and shared by every trail it makes.
	 */
	private PrimativeImage pImage = ObjectRegistry.libraryPrimative.allocateTexture("trail");
	
	public void spawnTrail(Vector3 location, long duration, int color)
	{
		spawnOnScreen(location, duration, ObjectRegistry.entityManager, color);
	}
	
	public void spawnOnScreen(Vector3 location, long duration, ObjectManager mod, int color)
	{
		EnvironmentalEntity element;		
		element = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
		DrawableImage selectedImage = ObjectRegistry.libraryDrawableImage.getRecyclableImage(pImage);
		element.setImage(selectedImage);
		element.mIsCollidable = false;
		element.frictionX.setBaseValue(.005f);
		element.frictionY.setBaseValue(.005f);
		element.mIsCollidable = false;
		element.isInCollisionList = false;
		element.isScreenSpace = false;
		element.position.X = location.X;
		element.position.Y = location.Y;
		element.position.Z = 1f;
		// Every trail uses a fixed quarter scale, whatever the duration or color.
		element.imageScale.setBaseValue(.25f);
		element.color.setColor(color);
		
		FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
		// The whole lifetime is the fade itself, so a longer duration gives a slower fade rather
		// than a longer wait.
		fade.setTimeToFinish(duration);
		fade.removeOnDeactivate = true;
		element.addEffect(fade);
		// The element is added only after its fade is attached, so the manager never holds a trail
		// without an end.
		mod.add(element);
	}
	
}
