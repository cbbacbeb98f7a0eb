/*
 * Builds a floating number entity from pooled objects: a centered white number image, a
 * move-in-line AI action that drives it, and a fade effect that waits and then fades it out. The
 * short overload supplies default timing, speed and scale, and the long one does the work. The
 * returned entity is not added to any manager here, so the caller must add it before it appears.
 */
package com.wellelia.missiledefender.Spawner;

import com.wellelia.missiledefender.AI.MoveInLineAction;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.ObjectRegistry;

public class NumberSpawner
{
	public NumberSpawner()
	{
		
	}
	
	public Entity spawn(float x, float y, int numberToDraw, int waitTime, int fadeTime, int velocity, float imageScale, byte plusMinus, boolean isScreenSpace)
	{
		EnvironmentalEntity entity;
		entity = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);

		// The number image comes from the pool too, so its style, alignment and sign flag are all
		// reset here rather than trusted from earlier use.
		DrawableNumber number = (DrawableNumber) ObjectRegistry.superPool.get(DrawableNumber.class);
		number.setStyle(GameInfo.mWhiteNumberTextures32);
		number.setAlignment(DrawableNumber.AlignCenter);
		number.showPlusMinus = plusMinus;
		number.setNumber(numberToDraw);
		entity.setImage(number);
		entity.mIsCollidable = false;
		entity.setPosition(x, y, 1f);
		entity.minForce.setBaseValue(velocity);
		entity.maxForce.setBaseValue(velocity);
		entity.frictionX.setBaseValue(.045f);
		entity.frictionY.setBaseValue(.045f);
		// Velocity is zeroed so the entity starts at rest and only the move action sets its
		// motion.
		entity.velocity.X = 0;
		entity.velocity.Y = 0;
		entity.entityScale.setBaseValue(imageScale);
		entity.imageScale.setBaseValue(imageScale);
		entity.color.color[3] = 1f;
		entity.isScreenSpace = isScreenSpace;

		MoveInLineAction aElement = (MoveInLineAction) ObjectRegistry.superPool.get(MoveInLineAction.class);
		// Reads the force base value set a few lines above, so the force setup must stay before
		// this call.
		aElement.setMovement(0, entity.maxForce.getEffectValue());
		entity.addAIAction(aElement);

		FadeEffect waitAndFadeAction = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
		waitAndFadeAction.removeOnDeactivate = true;
		waitAndFadeAction.setWaitTime(waitTime);
		waitAndFadeAction.setTimeToFinish(fadeTime);

		entity.addEffect(waitAndFadeAction);

		return entity;
	}
	

	public Entity spawn(float x, float y, int numberToDraw, byte plusMinus, boolean isScreenSpace)
	{
		// Defaults are a wait of 1000 and a fade of 500, so the number lasts 1500 in total, with
		// velocity 100 and scale 1.
		return spawn( x,  y, numberToDraw, 1000, 500, 100, 1f, plusMinus, isScreenSpace);
	}
	
}
