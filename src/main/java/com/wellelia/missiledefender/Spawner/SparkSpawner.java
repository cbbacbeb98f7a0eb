/*
 * Spawns short-lived particle bursts. The shorter novaSparkOnScreen overloads fill in a speed
 * range of 80 to 130, the global entity manager and the spark texture, then pass to the
 * six-argument version. That version gives each spark a random direction and speed, a resize
 * effect and a short random fade. spawnConfetti builds randomly colored, spinning pieces that
 * scatter, drift toward a shifted color and fade. A scratch vector and a static scratch color are
 * refilled for each particle rather than newly allocated.
 */
package com.wellelia.missiledefender.Spawner;

import com.wellelia.missiledefender.Effects.RotateEffect;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Spawner.Spawner;
import com.wellelia.pixelengine.Utility.ObjectManager;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class SparkSpawner extends Spawner
{
	/**
	 * Scratch vector that receives a fresh random unit direction for each spark.
	 */
	private Vector2 v = new Vector2();
	/**
	 * Both textures are looked up once, when the spawner is constructed, and then shared by every
	 * particle it makes.
	 */
	private PrimativeImage pImage = ObjectRegistry.libraryPrimative.allocateTexture("spark");
	private PrimativeImage confetti = ObjectRegistry.libraryPrimative.allocateTexture("confetti");
	/**
	 * Static, so one scratch color serves all instances; it is overwritten for each confetti piece
	 * before being handed to that piece's color effect.
	 */
	private static PixelColor color = new PixelColor16();
	
	public void novaSparkOnScreen(Vector3 location, int numSparks)
	{
		novaSparkOnScreen(location, numSparks, 80, 130, ObjectRegistry.entityManager, pImage);
	}

	public void novaSparkOnScreen(Vector3 location, int numSparks, float vMin, float vMax, PrimativeImage image)
	{
		novaSparkOnScreen(location, numSparks, vMin, vMax, ObjectRegistry.entityManager, image);
		
	}
	
	public void novaSparkOnScreen(Vector3 location, int numSparks, PrimativeImage image)
	{
		novaSparkOnScreen(location, numSparks, 80, 130, ObjectRegistry.entityManager, image);
	}

	public void spawnConfetti(float x, float y, int numberToSpawn, ObjectManager module)
	{
		EnvironmentalEntity entity;

		for (int i = 0; i < numberToSpawn; i++)
		{
			entity = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
			// Each piece gets its own new quad around the confetti texture, and the cast needs
			// that texture to be a PrimativeTexture.
			PrimativeQuad quad = new PrimativeQuad((PrimativeTexture) confetti);
			DrawableImage confettiSprite = ObjectRegistry.libraryDrawableImage.getRecyclableImage(quad);
			entity.setImage(confettiSprite);
			entity.rotation = Utility.getRandomFloat(0f, 90f);
			// Each channel is drawn from .01 to 1, so no channel starts at exactly zero, and alpha
			// starts fully opaque.
			entity.color.setColor(Utility.getRandomFloat(.01f, 1f), Utility.getRandomFloat(.01f, 1f), Utility.getRandomFloat(.01f, 1f), 1f);
			entity.isInCollisionList = false;

			entity.position.X = x;
			entity.position.Y = y;
			entity.position.Z = 1;
			// The two velocity components are drawn independently from -200 to 200, so pieces fly
			// out across a square spread. A piece may get (150, -20) as easily as (0, 200).
			entity.velocity.Y = Utility.getRandomFloat(-200f, 200f);
			entity.velocity.X = Utility.getRandomFloat(-200f, 200f);
			entity.velocity.Z = 1;
			entity.imageScale.setBaseValue(Utility.getRandomFloat(.5f, .8f));

			RotateEffect rEffect = new RotateEffect();
			rEffect.setRotationRate(1440f);
			entity.addEffect(rEffect);

			FadeEffect waitAndFadeAction = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			waitAndFadeAction.removeOnDeactivate = true;
			// A wait of 800 to 1500 plus a fade of 300 to 600 gives lifetimes from 1100 to 2100.
			waitAndFadeAction.setWaitTime(Utility.getRandomInt(800, 1500));
			waitAndFadeAction.setTimeToFinish(Utility.getRandomInt(300, 600));
			entity.addEffect(waitAndFadeAction);

			ChangeColorEffect changeColorEffect = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			// The target color moves each channel by up to .5 from the start and has alpha 0, so
			// the piece shifts hue while fading out. For example, a red of .3 with an offset of
			// -.2 heads toward .1.
			color.setColor(entity.color.color[0] + Utility.getRandomFloat(-.5f, .5f), entity.color.color[1] + Utility.getRandomFloat(-.5f, .5f), entity.color.color[2] + Utility.getRandomFloat(-.5f, .5f), 0f);
			changeColorEffect.setColor(color);
			changeColorEffect.setTimeToFinish(1000);
			entity.addEffect(changeColorEffect);

			module.add(entity);
		}
	}
	
	public void novaSparkOnScreen(Vector3 location, int numSparks, float vMin, float vMax, ObjectManager mod, PrimativeImage image)
	{
		EnvironmentalEntity entity;
		// A count of zero or less spawns nothing.
		for (int i = 0; i < numSparks; i++)
		{
			entity = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);

			DrawableImage selectedImage = ObjectRegistry.libraryDrawableImage.getRecyclableImage(image);
			entity.setImage(selectedImage);

			entity.mIsCollidable = false;
			entity.frictionX.setBaseValue(.005f);
			entity.frictionY.setBaseValue(.005f);

			entity.mIsCollidable = false;
			entity.isInCollisionList = false;

			entity.position.Z = 3f;

			// The entity is added before its motion and position are filled in; the rest of the
			// loop still configures it.
			mod.add(entity);

			Vector2.getRandomUnitVector(v);
			// X and Y are scaled by separate random speeds, so the final direction bends away from
			// the unit vector. For example, v = (.6, .8) with speeds 80 and 130 gives (48, 104).
			entity.velocity.X = v.X * Utility.getRandomFloat(vMin, vMax);
			entity.velocity.Y = v.Y * Utility.getRandomFloat(vMin, vMax);
			entity.isScreenSpace = false;
			entity.isInCollisionList = false;

			entity.position.X = location.X;
			entity.position.Y = location.Y;
			// This depth replaces the 3 set earlier, so sparks end up at depth 1.
			entity.position.Z = 1f;

			entity.imageScale.setBaseValue(Utility.getRandomFloat(.3f, .5f));
			entity.color.color[3] = 1;

			ResizeGrowFloatEffect shrinkEffect = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
			// The scale heads from its random .3 to .5 start toward .8 over 1000.
			shrinkEffect.setEndSize(.8f, entity.imageScale);
			shrinkEffect.setTimeToFinish(1000);
			entity.addEffect(shrinkEffect);

			FadeEffect waitAndFadeAction = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			waitAndFadeAction.removeOnDeactivate = true;
			// A wait of 200 to 500 plus a fade of 150 to 200 gives each spark a lifetime of 350 to
			// 700.
			waitAndFadeAction.setWaitTime(Utility.getRandomInt(200, 500));
			waitAndFadeAction.setTimeToFinish(Utility.getRandomInt(150, 200));
			entity.addEffect(waitAndFadeAction);
		}
	}
}
