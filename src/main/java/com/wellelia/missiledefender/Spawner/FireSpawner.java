/*
 * Emits bursts of short-lived, non-colliding EnvironmentalEntity particles that all use the flame
 * texture. The patterns are rising fire and smoke columns, radial nova smoke, and a spread of
 * construction smoke. Each loop iteration takes an entity from superPool with a recyclable
 * drawable and adds it to the given manager. It then sets velocity, position, scale and colour,
 * and attaches pooled effects: a grow resize, a fade with removeOnDeactivate set, and, for fire
 * and smoke, a colour shift toward smokeColor. The short overloads fill in defaults: vertical
 * speed 5 to 15, fade timing 1000 to 2000, ObjectRegistry.entityManager and the flame texture.
 * Fire and smoke differ only in their starting colour.
 */
package com.wellelia.missiledefender.Spawner;

import com.wellelia.pixelengine.Effects.ChangeJustColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Spawner.Spawner;
import com.wellelia.pixelengine.Utility.ObjectManager;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class FireSpawner extends Spawner {

	/**
	 * Scratch direction vector, overwritten for every nova or construction particle.
	 */
	private Vector2 v = new Vector2();
    /**
     * Dark grey end colour that the colour-change effect moves fire and smoke particles toward.
     */
    private PixelColor smokeColor = new PixelColor4(0.2f, 0.2f, 0.2f, 0.5f);
    /**
     * Lighter grey starting colour for smoke particles.
     */
    private PixelColor smokeColorLight = new PixelColor4(0.55f, 0.55f, 0.55f, 0.5f);
    private PixelColor flameColor = new PixelColor4(0.8f, 0.9f, 0.9f, 1.0f);
	private PrimativeImage pImage;

    public FireSpawner()
    {
        // Byte components replace the float values passed to the constructor above, so the
        // constructor values never take effect.
        flameColor.setColorByte(234, 216, 16, 255);
        // Allocated once per spawner and shared by every particle this spawner creates.
        pImage = ObjectRegistry.libraryPrimative.allocateTexture("flame");
    }
	
	public void spawnFire(float posX, float posY, int amount) {
		// Defaults: vertical speed 5 to 15, with fade wait and fade duration each drawn from 1000
		// to 2000.
		spawnFire(posX, posY, amount, 5, 15, 1000, 2000, ObjectRegistry.entityManager, pImage);
	}

    /**
     * Here min and max bound the fade timing, not the speed, which stays at 5 to 15.
     */
    public void spawnFire(float posX, float posY, int amount, int min, int max) {
        spawnFire(posX, posY, amount, 5, 15, min, max, ObjectRegistry.entityManager, pImage);
    }

    public void spawnSmoke(float posX, float posY, int amount, int min, int max) {
        spawnSmoke(posX, posY, amount, 5, 15, min, max, ObjectRegistry.entityManager, pImage);
    }


    public void spawnSmoke(float posX, float posY, int amount) {
        spawnSmoke(posX, posY, amount, 5, 15, 1000, 2000, ObjectRegistry.entityManager, pImage);
    }

    public void novaSmokeOnScreen(Vector3 position, int amount, float velMin, float velMax, ObjectManager em) {
        // Defaults the final grow size to 0.7.
        novaSmokeOnScreen(position, amount, velMin, velMax, 0.7f, em);
    }

    /**
     * Scatters puffs ±40 horizontally around position, each moving in a random direction.
     */
    public void constructionSmokeOnScreen(Vector3 position, int amount, ObjectManager em) {
        for (int i = 0; i < amount; ++i) {
            EnvironmentalEntity entity = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
            DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getRecyclableImage(pImage);
            entity.setImage(drawableImage);

            entity.mIsCollidable = false;
            entity.frictionX.setBaseValue(0.005f);
            entity.frictionY.setBaseValue(0.005f);

            entity.mIsCollidable = false;
            entity.isInCollisionList = false;

            entity.position.Z = 3.0f;

            em.add(entity);

            Vector2.getRandomUnitVector(v);
            // Each axis gets its own random factor, so the direction is skewed away from the unit
            // vector. For example, v = (0.6, 0.8) with factors 10 and 20 gives (6, 16).
            entity.velocity.X = v.X * Utility.getRandomFloat(10, 20);
            entity.velocity.Y = v.Y * Utility.getRandomFloat(10, 20);
            entity.isScreenSpace = false;

            entity.isInCollisionList = false;

            entity.position.X = position.X + Utility.getRandomFloat(-40, 40);
            entity.position.Y = position.Y;
            entity.position.Z = 1.0f;

            // The puff starts at scale 0.3 to 0.5 and grows to 1.2 over 2000.
            entity.imageScale.setBaseValue(Utility.getRandomFloat(0.3f, 0.5f));

            entity.color.color[3] = 1;

            ResizeGrowFloatEffect resize = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
            resize.setEndSize(1.2f, entity.imageScale);
            resize.setTimeToFinish(2000);

            entity.addEffect(resize);

            FadeEffect fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            fadeEffect.removeOnDeactivate = true;
            // The fade waits 500 to 1000, then runs for 300 to 500.
            fadeEffect.setWaitTime(Utility.getRandomInt(500, 1000));
            fadeEffect.setTimeToFinish(Utility.getRandomInt(300, 500));
            entity.addEffect(fadeEffect);
        }
    }

    /**
     * Like the construction puffs, but every particle starts exactly at position, and the caller
     * sets the speed range and final size.
     */
    public void novaSmokeOnScreen(Vector3 position, int amount, float velMin, float velMax, float maxScale, ObjectManager em) {
        for (int i = 0; i < amount; ++i) {
            EnvironmentalEntity entity = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
            DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getRecyclableImage(pImage);
            entity.setImage(drawableImage);
            entity.imageScale.setBaseValue(1.35f);

            entity.mIsCollidable = false;
            entity.frictionX.setBaseValue(0.005f);
            entity.frictionY.setBaseValue(0.005f);

            entity.mIsCollidable = false;
            entity.isInCollisionList = false;

            entity.position.Z = 3.0f;

            em.add(entity);

            Vector2.getRandomUnitVector(v);
            // velMin and velMax bound each axis separately, with the same skew described for the
            // construction puffs.
            entity.velocity.X = v.X * Utility.getRandomFloat(velMin, velMax);
            entity.velocity.Y = v.Y * Utility.getRandomFloat(velMin, velMax);
            entity.isScreenSpace = false;

            entity.isInCollisionList = false;

            entity.position.X = position.X;
            entity.position.Y = position.Y;
            entity.position.Z = 1.0f;

            // The start scale is drawn from 0.1 to 0.3 and grows to maxScale over 2000.
            entity.imageScale.setBaseValue(Utility.getRandomFloat(0.1f, 0.3f));

            entity.color.color[3] = 1;

            ResizeGrowFloatEffect resize = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
            resize.setEndSize(maxScale, entity.imageScale);
            resize.setTimeToFinish(2000);

            entity.addEffect(resize);

            FadeEffect fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            fadeEffect.removeOnDeactivate = true;
            fadeEffect.setWaitTime(Utility.getRandomInt(600, 1000));
            fadeEffect.setTimeToFinish(Utility.getRandomInt(400, 600));
            entity.addEffect(fadeEffect);
        }
    }

    /**
     * min and max bound the vertical speed. min2 and max2 bound both the fade wait and the fade
     * duration, each drawn independently.
     */
    public void spawnSmoke(float posX, float posY, int amount, float min, float max, int min2, int max2, ObjectManager em, PrimativeImage useImage) {
        for (int i = 0; i < amount; ++i) {
            EnvironmentalEntity entity = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
            DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getRecyclableImage(useImage);
            entity.setImage(drawableImage);

            entity.mIsCollidable = false;
            entity.frictionX.setBaseValue(0.005f);
            entity.frictionY.setBaseValue(0.005f);

            entity.mIsCollidable = false;
            entity.isInCollisionList = false;

            entity.position.Z = 3.0f;

            em.add(entity);

            // Only Y velocity is set, so the column moves toward positive Y at a random speed.
            entity.velocity.Y = Utility.getRandomFloat(min, max);
            entity.isScreenSpace = false;

            entity.isInCollisionList = false;

            entity.position.X = posX;
            entity.position.Y = posY;
            entity.position.Z = 1.0f;

            entity.imageScale.setBaseValue(Utility.getRandomFloat(0.1f, 0.3f));

            // Starts light grey, and the colour effect below shifts it to the darker smokeColor
            // over 1500.
            entity.color.setColor(0, smokeColorLight);

            ResizeGrowFloatEffect resize = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
            // Grows from 0.1 to 0.3 up to 0.4 over 1000.
            resize.setEndSize(0.4f, entity.imageScale);
            resize.setTimeToFinish(1000);

            entity.addEffect(resize);

            FadeEffect fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
            fadeEffect.removeOnDeactivate = true;
            // Two separate draws from the same range. For example, with the defaults the wait
            // could be 1400 and the fade 1800.
            fadeEffect.setWaitTime(Utility.getRandomInt(min2, max2));
            fadeEffect.setTimeToFinish(Utility.getRandomInt(min2, max2));
            entity.addEffect(fadeEffect);

            ChangeJustColorEffect colorEffect = (ChangeJustColorEffect) ObjectRegistry.superPool.get(ChangeJustColorEffect.class);
            colorEffect.setColor(smokeColor);
            colorEffect.setTimeToFinish(1500);
            entity.addEffect(colorEffect);
        }
    }
	
	/**
	 * Identical to spawnSmoke apart from starting at flameColor instead of the light smoke grey.
	 */
	public void spawnFire(float posX, float posY, int amount, float min, float max, int min2, int max2, ObjectManager em, PrimativeImage useImage) {
		for(int i=0; i<amount; ++i) {
			EnvironmentalEntity entity = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
			DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getRecyclableImage(useImage);
			entity.setImage(drawableImage);
				
			entity.mIsCollidable = false;
			entity.frictionX.setBaseValue(0.005f);
			entity.frictionY.setBaseValue(0.005f);
			entity.mIsCollidable = false;		
			entity.isInCollisionList = false;
			
			entity.position.Z = 3.0f;
			
			em.add(entity);
			
			entity.velocity.Y = Utility.getRandomFloat(min, max);
			entity.isScreenSpace = false;
			
			entity.isInCollisionList = false;
			
			
			entity.position.X = posX;
			entity.position.Y = posY;
			entity.position.Z = 1.0f;
			
			entity.imageScale.setBaseValue(Utility.getRandomFloat(0.1f, 0.3f));
			
			entity.color.setColor(0, flameColor);
			
			ResizeGrowFloatEffect resize = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
			resize.setEndSize(0.4f, entity.imageScale);
			resize.setTimeToFinish(1000);
			
			entity.addEffect(resize);
			
			FadeEffect fadeEffect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			fadeEffect.removeOnDeactivate = true;
			fadeEffect.setWaitTime(Utility.getRandomInt(min2, max2));
			fadeEffect.setTimeToFinish(Utility.getRandomInt(min2, max2));
			entity.addEffect(fadeEffect);
			
			// Flame fades towards the smoke color
			ChangeJustColorEffect colorEffect = (ChangeJustColorEffect) ObjectRegistry.superPool.get(ChangeJustColorEffect.class);
			colorEffect.setColor(smokeColor);
			colorEffect.setTimeToFinish(1500);
			entity.addEffect(colorEffect);
		}
	}
}
