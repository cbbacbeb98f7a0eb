/*
 * Drives missiles for both sides. An enemy missile may split once while crossing a height band.
 * When a player explosion hits it, the explosion's kill count scales the score, with a bonus for
 * nukes. When a missile's doAction runs, it is queued for recycling; a player missile then spawns
 * a growing, fading explosion, while an enemy nuke damages every city and forest through
 * explodeNuke, which building hits also call.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.missiledefender.Events.EventRecycleObject;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Graphics.DrawableNumber;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.CircleCollision;
import com.wellelia.pixelengine.Utility.Utility;

public class MissileEntity extends Entity {
	public boolean isEnemy = false, tryBranchOff = true;
	public int hp;
	public boolean isNuke;
	public int soundStream = -1;
	/**
	 * Shared by all missiles and loaded lazily on the first update.
	 */
	private static PrimativeImage explosionImage;
	
	public void update(){
		super.update();
		
		// The split roll happens only once per missile, on the first update inside 70% to 82% of
		// the half view height; after that tryBranchOff stays false until reset.
		if(tryBranchOff && position.Y >= ObjectRegistry.contextParameters.halfViewHeightInGame*.7F && position.Y < ObjectRegistry.contextParameters.halfViewHeightInGame*.82F)
		{
			if(Utility.getRandomInt(0, 100) <= GameInfo.EnemyMissileSplitPct)
			{
				SuperSpawner.enemyMissileSpawner.spawnMissile(position);
				// A split counts as a new enemy shot.
				GameInfo.EnemyMissilesShot++;
			}
			tryBranchOff = false;
		}
		
		//Load the player's explosion texture once
		if(explosionImage == null)
		{
			explosionImage = ObjectRegistry.libraryPrimative.allocateTexture("explosion", -1);
		}
	}
	
	public void explodeNuke()
	{
		ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.nuke_explosion), false);
		GameInfo.flashScreen.setFlashTime(500);
		GameInfo.flashScreen.activate();
		
		// Each city and tree gets a null collider, which for a building costs one hit point
		// without removing any entity.
		for(int i =0;i < GameInfo.world.cities.length;i++)
		{
			GameInfo.world.cities[i].collidedBy(null, (byte)0);
		}
		for(int i =0;i < GameInfo.world.forest.length;i++)
		{
			GameInfo.world.forest[i].collidedBy(null, (byte)0);
		}
		ObjectRegistry.vibrationSystem.vibrate(300);
	}
	
	public void doAction() {
		
		//Submit for recycle
		EventRecycleObject event = (EventRecycleObject) ObjectRegistry.superPool.get(EventRecycleObject.class);
		event.toRemove = this;
		ObjectRegistry.eventManager.add(event);
		// An enemy missile that is not a nuke simply goes away.
		if(isEnemy)
		{
			if(isNuke)
			{
				explodeNuke();
			}
		}
		else
		{
			//Create explosion
			ObjectRegistry.soundSystem.stop(soundStream);
			
			ExplosionEntity explosion = (ExplosionEntity) ObjectRegistry.superPool.get(ExplosionEntity.class);
			explosion.incrementID();
			explosion.setImage(ObjectRegistry.libraryDrawableImage.getNewImage(explosionImage));
			explosion.position.setVector(position);
			
			explosion.color.setColor(ExplosionEntity.getColor(GameInfo.UpgradePowerLevel));
			
			// The explosion starts at the start size, and its collision circle takes the half
			// width at that scale.
			explosion.entityScale.setBaseValue(GameInfo.PlayerExplosionSizeStart.getEffectValue());
			explosion.imageScale.setBaseValue( GameInfo.PlayerExplosionSizeStart.getEffectValue());
			explosion.imageScale.reset();
			
			CircleCollision newCircle = (CircleCollision) ObjectRegistry.superPool.get(CircleCollision.class);
			newCircle.init(explosion, 0, 0, explosion.getHalfWidth());
			explosion.collisionManager.addAttackVolume(newCircle);
			explosion.collisionManager.add(newCircle);
			
			ResizeGrowFloatEffect	growEffect;
			// Image scale and entity scale grow to the end size over the same time, so the drawn
			// size and the entity size stay matched.
			growEffect = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
			growEffect.setTimeToFinish((long)GameInfo.PlayerExplosionTime.getEffectValue());
			growEffect.setEndSize(GameInfo.PlayerExplosionSizeEnd.getEffectValue(), explosion.imageScale);
			explosion.addEffect(growEffect);
			
			growEffect = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
			growEffect.setTimeToFinish((long)GameInfo.PlayerExplosionTime.getEffectValue());
			growEffect.setEndSize(GameInfo.PlayerExplosionSizeEnd.getEffectValue(), explosion.entityScale);
			explosion.addEffect(growEffect);
			
			FadeEffect fade;
			fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			// The fade waits PlayerMissileTime, fades to clear over 500, then removes the
			// explosion.
			fade.setWaitTime((long) GameInfo.PlayerMissileTime.getEffectValue());
			fade.setTimeToFinish(500);
			fade.setEndOpacity(0);
			fade.removeOnDeactivate = true;
			explosion.addEffect(fade);
			
			ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.explosion1), false);
			
			ObjectRegistry.entityManager.add(explosion);
		}
	}
	
	public void reset()
	{
		//Object is completely reset
		super.reset();
		
		// isEnemy and soundStream keep their values across reset, while every missile starts again
		// with 2 hp.
		tryBranchOff = true;
		
		isNuke = false;
		hp = 2;
	}
	
	public void collidedBy(Entity collidedWithEntity, byte volumeIndex) {
		SuperSpawner.sparkSpawner.novaSparkOnScreen(position, 10);
		
		if(isEnemy)
		{
			//Player killed Enemy
			ExplosionEntity explosion = (ExplosionEntity) collidedWithEntity;
			// The count rises before scoring, so the first kill scores with a count of 1.
			explosion.missilesDestroyed++;
			
			GameInfo.CurrentMissileHits++;
			GameInfo.addPoints(1);//We killed the missile
			if(isNuke)
			{
				GameInfo.addPoints(1);//and killed the nuke
				
				GameInfo.achieve_interceptor++;
				GameInfo.saveAchievements();
				GameInfo.checkAchievements();
			}
			
			//Create explosion
			EnvironmentalEntity sprite = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
			sprite.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("explosion"));
			sprite.position.setVector(position.X, position.Y, 1.f);
			sprite.color.setColor(1,.1f,.1f,1);
			sprite.imageScale.setBaseValue(.1f);
			sprite.imageScale.reset();

			ResizeGrowFloatEffect effect2 = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
			effect2.setEndSize(.1f, sprite.imageScale);
			sprite.addEffect(effect2);
			
			FadeEffect effect = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
			effect.setTimeToFinish(1500);
			effect.setEndOpacity(0);
			effect.removeOnDeactivate = true;
			sprite.addEffect(effect);
			
			ObjectRegistry.entityManager.add(sprite);

			
			//Add score and spawn the multiplier number
			GameInfo.TotalScore += 200 * (isNuke?2.5f:1) * explosion.missilesDestroyed;
			// The multiplier number and tone appear only from an explosion's second kill on.
			if(explosion.missilesDestroyed > 1)
			{
				Entity num = SuperSpawner.numberSpawner.spawn(position.X, position.Y, explosion.missilesDestroyed, DrawableNumber.ShowX, false);
				ObjectRegistry.entityManager.add(num);
				ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.tone2), false);
			}
		}
		// Any collision removes and recycles the missile, on either side.
		ObjectRegistry.entityManager.remove(this);
		recycle();
	}
}
