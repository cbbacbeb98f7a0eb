/*
 * Models a city building drawn as two stacked layers, a base and a glass overlay, that move and
 * change image together. Each hit costs one hit point, swaps in the damaged images and sinks both
 * layers by damagePosition. repair and the HP setters raise the layers back by the same step per
 * point. setDayCode fades the layer colors through pooled color effects and sizes the area that
 * update uses to throw fire from a damaged building in the dark. Once working HP reaches zero, the
 * building stops updating, drawing and reacting to hits.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.GameLogic;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.missiledefender.World.World;
import com.wellelia.pixelengine.Effects.ChangeColorEffect;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Entity.UIObject;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.CircleCollision;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class BuildingEntity extends Entity {
	public UIObject baseBuilding = new UIObject();
	public UIObject glassBuilding = new UIObject();
	
	/**
	 * Current hit points, while HP holds the full value; each point below HP is one step of
	 * sinking, and any gap shows the damaged images.
	 */
	private int workingHP;
	private int HP;
	
	public float initialYPos;
	public World.DayCode dayCode;
	
	/**
	 * Set by a hit and cleared only at dawn, so fire keeps spawning through dusk and night after
	 * damage.
	 */
	private boolean justDamaged;
	private PixelColor colorToUse = new PixelColor16();
	
	/**
	 * Vertical distance the building sinks for each lost hit point.
	 */
	public int damagePosition = 20;
	private float fireWidthArea, fireHeightArea;
	DrawableImage normalBase, damagedBase, normalGlass, damagedGlass;

	private PixelColor day, dusk, night; 

	private Vector3 constructionPosition;
	
	public BuildingEntity()
	{
		day = new PixelColor16(1,1,1,1);
		// Dusk gets a different color at indices 2 and 3 before the whole color is scaled; night
		// is a single color scaled up.
		dusk = new PixelColor16(.99f,.539f,.402f,1);
		dusk.setColor(2, .1132f, .1132f, .21875f, 1);
		dusk.setColor(3, .1132f, .1132f, .21875f, 1);
		dusk.mult(1.3f);
		night = new PixelColor16(.1132f, .1132f, .21875f, 1);
		night.mult(1.8f);
		
		
		// The glass starts dim while the base starts at the full day color.
		colorToUse.setColor(.1f, .1f, .1f, 1);
		baseBuilding.color.setColor(day);
		glassBuilding.color.setColor(colorToUse);
		
		constructionPosition = new Vector3();
	}
	
	public void setDayCode(World.DayCode dayCode, long transitionTime)
	{
		// The fire area comes from the scaled size here, so it stays zero until the first day
		// change and reflects whatever scale was set before it.
		fireWidthArea = baseBuilding.getScaledHalfWidth() * .75f;
		fireHeightArea = baseBuilding.getScaledHalfHeight() * .72f;

		// Only dawn and dusk start color transitions; any other day code leaves the colors as they
		// are.
		if(dayCode == World.DayCode.Dawn)
		{
			ChangeColorEffect c = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			c.setTimeToFinish(transitionTime);
			c.setColor(day);
			baseBuilding.addEffect(c);
			
			c = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			colorToUse.setColor(.1f, .1f, .1f, 1);
			//Have the glass come on some time after
			c.setTimeToFinish(transitionTime + 1000);
			c.setColor(colorToUse);
			glassBuilding.addEffect(c);
			
			// Clearing the flag at dawn stops the fires left from earlier hits.
			justDamaged = false;
		}
		else if(dayCode == World.DayCode.Dusk)
		{
			ChangeColorEffect c = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			c.setTimeToFinish(transitionTime);
			c.setColor(night);
			baseBuilding.addEffect(c);
			
			c = (ChangeColorEffect) ObjectRegistry.superPool.get(ChangeColorEffect.class);
			c.setTimeToFinish(transitionTime );
			c.setColor(dusk);
			glassBuilding.addEffect(c);
		}
	}
	
	public void setNormalImages(DrawableImage base, DrawableImage glass)
	{
		normalBase = base;
		normalGlass = glass;
		baseBuilding.setImage(normalBase);
		glassBuilding.setImage(normalGlass);
	}
	public void setDamageImages(DrawableImage base, DrawableImage glass)
	{
		damagedBase = base;
		damagedGlass = glass;
	}
	
	public void setImageScale(float scale)
	{
		baseBuilding.imageScale.setBaseValue(scale);
		glassBuilding.imageScale.setBaseValue(scale);
		
		imageScale.setBaseValue(scale);
		entityScale.setBaseValue(scale);
	}
	
	/**
	 * Stacks three circles of radius halfWidth along the center line from unscaled sizes, so
	 * images must already be set; e.g. halfHeight 50 and halfWidth 10 put the centers at offsets
	 * 40, 30 and 20.
	 */
	public void createCollision()
	{
		CircleCollision circle = (CircleCollision) ObjectRegistry.superPool.get(CircleCollision.class);
		circle.init(this, 0, baseBuilding.getHalfHeight() - baseBuilding.getHalfWidth(), baseBuilding.getHalfWidth());
		collisionManager.add(circle);
		
		circle = (CircleCollision) ObjectRegistry.superPool.get(CircleCollision.class);
		circle.init(this, 0, baseBuilding.getHalfHeight() - baseBuilding.getHalfWidth() * 2, baseBuilding.getHalfWidth());
		collisionManager.add(circle);
		
		circle = (CircleCollision) ObjectRegistry.superPool.get(CircleCollision.class);
		circle.init(this, 0, baseBuilding.getHalfHeight() - baseBuilding.getHalfWidth() * 3, baseBuilding.getHalfWidth());
		collisionManager.add(circle);
	}
	
	public void setInitialPosition(float x, float y)
	{
		setPosition(x, y);
		// initialYPos keeps the undamaged height, which setPosition alone never changes.
		initialYPos = y;
	}
	
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		baseBuilding.setPosition(x, y);
		glassBuilding.setPosition(x, y);
	}
	
	@Override
	public void update() {
		if(workingHP > 0)
		{
			super.update();
			baseBuilding.update();
			glassBuilding.update();
			
			// Fire is thrown at most once per 200 timer tick, only while below full HP, in the
			// dark and since the last hit; x lands within fireWidthArea of center, and y lands up
			// to 10 below the fire line.
			if(ObjectRegistry.timeSystem.timer200.isTimeUp() && workingHP < HP)	
			{

				if((GameInfo.world.dayCode == World.DayCode.Dusk || GameInfo.world.dayCode == World.DayCode.Night) && justDamaged)
				{
					SuperSpawner.fireSpawner.spawnFire(position.X + Utility.getRandomFloat(-fireWidthArea, fireWidthArea), position.Y + fireHeightArea - Utility.getRandomFloat(0, 10), 2);
				}
			}
		}
	}

	@Override
	public void scheduleForDraw() {
		if(workingHP > 0)
		{
			baseBuilding.scheduleForDraw();
			glassBuilding.scheduleForDraw();
		}
	}

	@Override
	public void collidedBy(Entity collidedWithEntity, byte volumeIndex) {
		if(workingHP > 0)
		{
			// A null collider comes from explodeNuke and damages the building with no missile to
			// remove.
			if(collidedWithEntity != null)
			{
				// The missile is removed before the nuke check. explodeNuke then hits every city,
				// this one included, with a null collider, and the return skips a second point of
				// damage here.
				ObjectRegistry.entityManager.remove(collidedWithEntity);
				if(((MissileEntity)collidedWithEntity).isNuke)
				{
					((MissileEntity)collidedWithEntity).explodeNuke();
					return;
				}
				else
				{
					ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.explosion2), false);
					GameInfo.flashScreen.setFlashTime(200);
					GameInfo.flashScreen.activate();
				}
				SuperSpawner.sparkSpawner.novaSparkOnScreen(collidedWithEntity.position, 10);
			}

			// Without damaged images, a hit changes nothing in HP, city counts or position.
			if(damagedBase != null)
			{
				GameLogic.citiesHit++;
				GameInfo.CurrentCities--;
				workingHP--;
				baseBuilding.setImage(damagedBase);
				glassBuilding.setImage(damagedGlass);
				// Sinks the building one step; repair raises it by the same amount.
				setPosition(position.X, position.Y - damagePosition);
				
				justDamaged = true;
				ObjectRegistry.vibrationSystem.vibrate(200);
			}
		}
	}
	
	public void repair()
	{
		// Restores one point per call and does nothing at full HP; the normal images come back
		// only with the last point.
		if(workingHP < HP)
		{
			workingHP++;
			
			setPosition(position.X, position.Y + damagePosition);
			
			if(HP == workingHP)
			{
				baseBuilding.setImage(normalBase);
				glassBuilding.setImage(normalGlass);
			}
			
			// Smoke is placed just above the bottom of the view, under the building.
			constructionPosition.setVector(position.X, -ObjectRegistry.contextParameters.halfViewHeightInGame + 5, 0);
			SuperSpawner.fireSpawner.constructionSmokeOnScreen(constructionPosition, 15, ObjectRegistry.entityManager);
		}
	}
	
	public boolean isDamaged()
	{
		return HP != workingHP;
	}
	
	public void setHP(int HitPoints)
	{
		// Restores full working HP without moving the building or changing its images.
		HP = HitPoints;
		workingHP = HP;
	}
	
	public void setWorkingHP(int HitPoints)
	{
		// Moves by the HP difference times damagePosition; e.g. going from 1 to 3 with a step of
		// 20 raises the building 40.
		setPosition(position.X, position.Y + (HitPoints - workingHP) * damagePosition);
		workingHP = HitPoints;
		
		if(workingHP == HP)
		{
			baseBuilding.setImage(normalBase);
			glassBuilding.setImage(normalGlass);
		}
		else
		{
			baseBuilding.setImage(damagedBase);
			glassBuilding.setImage(damagedGlass);
		}
	}
	
	public int getCurrentHP()
	{
		return workingHP;
	}
	
	public void reset()
	{
		// Lifts the building back by every missing point; e.g. 2 missing points with a step of 20
		// raise it 40.
		setPosition(position.X, position.Y + (HP - workingHP) * damagePosition);
		workingHP = HP;
		baseBuilding.setImage(normalBase);
		glassBuilding.setImage(normalGlass);
	}
}
