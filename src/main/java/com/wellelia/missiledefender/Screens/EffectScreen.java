/*
 * Non-blocking overlay screen that spawns confetti bursts. Each paper is a pooled entity with
 * random colour, size, starting angle and launch velocity. Three effects animate it: a spin, a
 * delayed fade and a gravity physics effect. The confetti texture is allocated once in the
 * constructor and shared by every paper's quad. activate adds the screen to the transition layer
 * only when it is not already active.
 */
package com.wellelia.missiledefender.Screens;

import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Effects.RotateEffect;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Screens.Screen;
import com.wellelia.pixelengine.Utility.Utility;

public class EffectScreen extends Screen
{
	private PrimativeImage confetti;
	
	
	public EffectScreen()
	{
		super.setBlocking(false);
		
		// Kept here so spawnConfetti can build quads without looking the texture up for every
		// paper.
		confetti = ObjectRegistry.libraryPrimative.allocateTexture("confetti");
	}
	
	@Override
	public void activate()
	{
		if(!isActive())
		{
			ObjectRegistry.screenManager.addToTransitionLayer(this);
		}
	}
	
	@Override
	public void deactivate()
	{
	    if(!isActive())
	    {
	        ObjectRegistry.screenManager.removeFromTransitionLayer(this);
	    }
	}
	
	@Override
	public void doScreenAction(int action)
	{
	}
	
	@Override
	public void allocate()
	{
	}

	@Override
	public void deallocate()
	{
	}
	
	@Override
	public void reset()
	{
	}

	@Override
	public boolean doBackButton()
	{
		return false;
	}
	
	@Override
	public void preloadTextures() 
	{
		ObjectRegistry.libraryPrimative.allocateTexture("confetti");
	}
	
	/**
	 * Spawns numPapers pieces at (posX, posY); a count of zero or less spawns none.
	 */
	public void spawnConfetti(float posX, float posY, int numPapers)
	{
		EnvironmentalEntity paper;
		PrimativeQuad quad;
		DrawableImage image;
		RotateEffect rotate;
		FadeEffect fade;
		PhysicsEffect phy;
		for(int i = 0; i < numPapers; i++)
		{
			paper = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
			quad = new PrimativeQuad((PrimativeTexture) confetti);
			image = ObjectRegistry.libraryDrawableImage.getRecyclableImage(quad);
			paper.setImage(image);
			paper.rotation = Utility.getRandomFloat(0f, 90f);
			paper.color.setColor(Utility.getRandomFloat(.01f, 1f), Utility.getRandomFloat(.01f, 1f), Utility.getRandomFloat(.01f, 1f), 1);
			paper.position.X = posX;
			paper.position.Y = posY;
			paper.position.Z = 1;
			// Horizontal spread is wider than vertical: X is drawn from -300 to 300 and Y from
			// -100 to 100.
			paper.velocity.Y = Utility.getRandomFloat(-100f, 100f);
			paper.velocity.X = Utility.getRandomFloat(-300f, 300f);
			paper.velocity.Z = 1;
			paper.imageScale.setBaseValue(Utility.getRandomFloat(.5f, .75f));
			
			rotate = (RotateEffect) ObjectRegistry.superPool.get(RotateEffect.class);
			// Spin ends anywhere within ±1000 degrees and lasts 2 to 4 seconds.
			rotate.setEndRotation(Utility.getRandomFloat(-1000f, 1000f), paper);
			rotate.setTimeToFinish(Utility.getRandomInt(2000, 4000));
			paper.addEffect(rotate);

			fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			fade.removeOnDeactivate = true;
            fade.setEndOpacity(0);
			// The fade waits 1.8 to 2.5 s and then takes 0.5 to 1 s, so each paper is fully faded
			// between 2.3 and 3.5 s after it spawns.
			fade.setWaitTime(Utility.getRandomInt(1800, 2500));
			fade.setTimeToFinish(Utility.getRandomInt(500, 1000));
			paper.addEffect(fade);
			
			
			phy = (PhysicsEffect) ObjectRegistry.superPool.get(PhysicsEffect.class);
			// Extra horizontal velocity scales forceSpeed in -1..1 by 100; for example, 0.4 gives
			// 40. A gravity of -500 is applied on top of it.
			float forceSpeed = Utility.getRandomFloat(-1f, 1f);
			phy.setVelocity(100 * forceSpeed, 0, 0);
			phy.gravity = -500f;
			paper.addEffect(phy);
			
			// The paper is held in this screen's own list rather than the entity manager used for
			// missiles.
			add(paper);
		}
	}
}
