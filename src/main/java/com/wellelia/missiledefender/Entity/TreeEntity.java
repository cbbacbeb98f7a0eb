/*
 * A tree that enemy missiles can hit, drawn as separate trunk and leaves objects that share the
 * entity's position and scale. HP is the full value and workingHP the hits left; each hit in
 * collidedBy darkens the trunk, hides the leaves and removes the missile, and at zero the tree is
 * no longer updated or drawn. restore plays a regrow effect and refills workingHP, and setDayCode
 * fades both parts toward day or dusk colors, keeping a damaged trunk dark at dawn.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.missiledefender.Effects.RegrowTreeEffect;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.GameLogic;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.missiledefender.World.World;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor4;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.CircleCollision;
import com.wellelia.pixelengine.Sound.Sound;

public class TreeEntity extends Entity {

	public UIObject trunkObj = new UIObject();
	public UIObject leavesObj = new UIObject();
	DrawableImage trunk;
	DrawableImage leaves;
	
	private int HP;
	private int workingHP;
	public float initialYPos;
	
    /**
     * Scratch color reused by setDayCode and collidedBy to build scaled copies of night.
     */
    private PixelColor colorToUse = new PixelColor4();
    private PixelColor day = new PixelColor4(0.9742f, 0.913f, 0.99f, 1.0f);
    private PixelColor dusk = new PixelColor4(0.1132f, 0.1132f, 0.152f, 1.0f);
    private PixelColor night;
    
    private Sound sound;
    
    public World.DayCode dayCode;
    
	public TreeEntity()
	{
		// dusk and night are scaled in place once here; later code only reads them.
		dusk.mult(2.15f);
  
        night = new PixelColor4(0.1132f, 0.1132f, 0.21875f, 1.0f);
        night.mult(2.5f);
        
		trunkObj.color.setColor(day);
		leavesObj.color.setColor(day);
		
		sound = ObjectRegistry.soundLibrary.getSound(R.raw.tree);
	}
	
	public void setDayCode(World.DayCode dayCode, long transitionTime)
	{
		// Only Dawn and Dusk add effects; any other day code leaves the colors as they are.
		if(dayCode == World.DayCode.Dawn)
		{
			// With one hit left the trunk fades to night scaled by 1.25 instead of day, so a
			// damaged tree stays dark at dawn.
			if(workingHP == 1)
			{
				ChangeColorEffect effect = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
				effect.setTimeToFinish(transitionTime);
				colorToUse.setColor(night);
		        colorToUse.mult(1.25f);
				effect.setColor(colorToUse);
				trunkObj.addEffect(effect);
			}
			else
			{
				ChangeColorEffect effect = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
				effect.setTimeToFinish(transitionTime);
				effect.setColor(day);
				trunkObj.addEffect(effect);
			}
			
			ChangeColorEffect effect = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			// Leaves take 1000 ms longer than the trunk; with the 500 ms passed by restore, that
			// makes 1500 ms.
			effect.setTimeToFinish(1000 + transitionTime);
			effect.setColor(day);
			leavesObj.addEffect(effect);
		}
		else if(dayCode == World.DayCode.Dusk)
		{			
			ChangeColorEffect effect = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			effect.setTimeToFinish(transitionTime);
			effect.setColor(dusk);
			trunkObj.addEffect(effect);
			
			ChangeColorEffect effect1 = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			effect1.setTimeToFinish(transitionTime);
			effect1.setColor(dusk);
			leavesObj.addEffect(effect1);
		}
	}
	
	public void setNormalImages(DrawableImage trunk, DrawableImage leaves)
	{
		this.trunk = trunk;
		this.leaves = leaves;
		
		trunkObj.setImage(this.trunk);
		leavesObj.setImage(this.leaves);
	}
	
	public void setImageScale(float scale)
	{
		trunkObj.imageScale.setBaseValue(scale);
		leavesObj.imageScale.setBaseValue(scale);
		imageScale.setBaseValue(scale);
		entityScale.setBaseValue(scale);
	}
	
	public void createCollision()
	{
		CircleCollision collision;
		
		collision = (CircleCollision) ObjectRegistry.superPool.get(CircleCollision.class);
        // A circle centered on the entity, with the trunk's half width as its radius, so
        // setNormalImages must be called first.
        collision.init(this, 0, 0, trunkObj.getHalfWidth());
        
        collisionManager.add(collision);
	}
	
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		
		// Keep the trunk and leaves at the entity's position
		trunkObj.setPosition(x, y);
		leavesObj.setPosition(x, y);
	}
	
	public void update()
	{	
		// A tree with no hits left stays in the manager's building list but is neither updated nor
		// drawn.
		if(workingHP > 0)
		{
			super.update();
		
			trunkObj.update();
			leavesObj.update();
		}
	}
	
	public void scheduleForDraw()
	{
		if(workingHP > 0)
		{
			trunkObj.scheduleForDraw();
			leavesObj.scheduleForDraw();
		}
	}
	
	@Override
	public void collidedBy(Entity entity, byte collisionType)
	{
		// Hits on a tree at zero do nothing, so the counters drop by one for each hit point.
		if(workingHP > 0)
		{
			GameLogic.treesHit++;
			GameInfo.CurrentForest -= 1;
			
			workingHP -= 1;
			
			colorToUse.setColor(night);
	        colorToUse.mult(.8f);
	        trunkObj.color.setColor(colorToUse);
			// An additional value equal to minus the base cancels the leaves' scale, hiding them
			// until restore or reset.
			leavesObj.imageScale.setAdditionalValue(-leavesObj.imageScale.getBase());
			
			ObjectRegistry.vibrationSystem.vibrate(200);
			
			if(entity != null)
			{
				// Removing the missile clears its mManager, which ends the collision scan in
				// MyEntityManager.update.
				ObjectRegistry.entityManager.remove(entity);
				
				// A non-null entity is cast to MissileEntity, so it must be a missile, as the
				// enemy-missile loop in MyEntityManager.update passes.
				if(((MissileEntity)entity).isNuke)
				{
					((MissileEntity)entity).explodeNuke();
				}
				else
				{
					ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.explosion2), false);
					ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.tree), false);
					
					SuperSpawner.sparkSpawner.novaSparkOnScreen(entity.position, 10);
				}
			}
		}
	}
	
	public void restore()
	{
		// A workingHP of 1 regrows only the leaves, from 0 to 0.6 over 1000 ms; a workingHP of 0
		// regrows both parts; any other value plays no effect.
		if(workingHP == 1)
		{
			ResizeGrowFloatEffect effect2 = new ResizeGrowFloatEffect();
    		
    		leavesObj.imageScale.reset();
    		leavesObj.imageScale.setBaseValue(0.0f);
    		effect2.setEndSize(0.6f, leavesObj.imageScale);
    		effect2.setTimeToFinish(1000);
    		leavesObj.addEffect(effect2);
    		
    		ObjectRegistry.soundSystem.play(sound, false);
		}
    	else if(workingHP == 0)
    	{
    		RegrowTreeEffect effect1 = new RegrowTreeEffect();
    		leavesObj.imageScale.setAdditionalValue(-leavesObj.imageScale.getBase());
    		effect1.setTimeToFinish(1000);
    		leavesObj.addEffect(effect1);
    		
    		trunkObj.imageScale.setAdditionalValue(-trunkObj.imageScale.getBase());
    		RegrowTreeEffect effect = new RegrowTreeEffect();
    		effect.setTimeToFinish(1000);
    		trunkObj.addEffect(effect);
    		
    		ObjectRegistry.soundSystem.play(sound, false);
    	}

		// Refills workingHP before the dawn fade so that setDayCode sees full HP. Example: a tree
		// with HP 2 hit once has workingHP 1, so its leaves regrow, then workingHP becomes 2 and
		// the trunk fades to day over 500 ms.
		setHP(HP);
		setDayCode(World.DayCode.Dawn, 500);
	}
    
    /**
     * Sets both the full and the current hit points; restore and reset refill workingHP from HP.
     */
    public void setHP(int HP)
    {
    	this.HP = HP;
    	workingHP = HP;
    }
    
    public int getCurrentHP()
    {
    	return workingHP;
    }
    
    /**
     * Refills hit points and restores images and scales at once, with no effects, sound or color
     * change, unlike restore.
     */
    public void reset()
    {
    	workingHP = HP;
    	trunkObj.setImage(trunk);
    	leavesObj.setImage(leaves);
    	trunkObj.imageScale.reset();
    	leavesObj.imageScale.reset();
    }
    
}
