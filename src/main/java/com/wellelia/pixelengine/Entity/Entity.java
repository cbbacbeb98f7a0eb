/*
 * Base for game objects that move under physics: it adds velocity, force and friction values,
 * leader and follower bookkeeping, and three managers for AI actions, effects and collisions, each
 * built with this entity and a size of 5. Each update runs the drawable update, then AI, effects
 * and collision, and last hands the entity to the shared physics system. Position setters also
 * copy the position into nextPosition. reset and recycle clear all three managers before the
 * superclass does its part.
 */
package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.AI.AIAction;
import com.wellelia.pixelengine.AI.AIManager;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.Effects.EffectManager;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.CollisionManager;
import com.wellelia.pixelengine.Utility.GrowPercentFloat;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.Vector3;

import java.util.Comparator;

public abstract class Entity extends DrawableObject
{
	/**
	 * Shared by all entities, so each new leader gets a fresh id starting at 1; ids are never
	 * handed back.
	 */
	public static int LeaderCounter = 1;
	
	public boolean isInCollisionList = true;
	public boolean isFollower = false;
	public int leaderID = -1;
	public int followCount = 0;
	
	public boolean canAttack;
	
	public Vector3 velocity = new Vector3();
	public Vector3 force = new Vector3();
	public Vector3 nextPosition = new Vector3();
	
	public ObjScale entityScale = new ObjScale();
	
	public GrowPercentFloat minForce = new GrowPercentFloat();
	public GrowPercentFloat maxForce = new GrowPercentFloat();
	
	public GrowPercentFloat frictionX = new GrowPercentFloat();
	public GrowPercentFloat frictionY = new GrowPercentFloat();
	public GrowPercentFloat frictionZ = new GrowPercentFloat();
	
	protected byte mCollisionType = 0;

	public boolean mIsCollidable = true;
	
	public final static class EntityIDCompartor implements Comparator<Entity> 
	{
	    public int compare(Entity object1, Entity object2)
	    {
	    	// Negative when object1 has the smaller mID, so sorting puts lower ids first.
	    	return object1.mID - object2.mID;
	    }
	}
	
	public AIManager mAIManager = new AIManager(this, 5);
	public CollisionManager collisionManager = new CollisionManager(this, 5);
	protected EffectManager mAffectManager = new EffectManager(this, 5);
	
	public void setPosition(Vector3 position)
	{
		super.setPosition(position);
		nextPosition.setVector(position);
	}
	
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		nextPosition.setVector(x, y, position.Z);
	}
	
	public void setPosition(float x, float y, float z)
	{
		super.setPosition(x, y, z);
		nextPosition.setVector(x, y, z);
	}
	
	public void removeFollower()
	{	
		followCount--;
		// The <= 0 check also absorbs extra removals, forcing the count back to 0.
		if(followCount <= 0)
		{
			leaderID = -1;
			followCount = 0;
		}
	}
	
	/**
	 * Example: a fresh entity has leaderID -1. Its first addFollower takes the counter value, say
	 * 1, and raises the counter to 2. Removing that follower drops followCount to 0 and leaderID
	 * back to -1, so a later follower gets id 2.
	 */
	public void addFollower()
	{
		if(leaderID < 0)
		{
			leaderID = LeaderCounter;
			LeaderCounter++;
		}
		followCount++;
	}
	
	public void update()
	{
		super.update();
		
		mAIManager.update();
		mAffectManager.update();
		collisionManager.update();
		
		ObjectRegistry.physicsSystem.applyPhysics3D(this);
	}
	 
	public void clearAI()
	{
		mAIManager.recycle();
	}
	
	public void clearAffects()
	{
		mAffectManager.recycle();
	}
	
	public void recycle()
	{
		mAIManager.recycle();
		mAffectManager.recycle();
		collisionManager.recycle();
		
		super.recycle();
	}
	
	public void reset()
	{
		isInCollisionList = true;
		isFollower = false;
		leaderID = -1;
		followCount = 0;
		
		velocity.reset();
		force.reset();
		entityScale.reset();
		entityScale.setBaseValue(0);
		
		minForce.reset();
		maxForce.reset();
		
		frictionX.reset();
		frictionY.reset();
		frictionZ.reset();
		
		mIsCollidable = true;
		
		color.color[3] = 1;
		
		scrollFactor = 1;
		
		mAffectManager.recycle();
		collisionManager.recycle();
		mAIManager.recycle();
		
		super.reset();
	}
	
	public void addAIAction(AIAction action)
	{
		mAIManager.add(action);
	}
	
	public Effect addAffect(Effect affect)
	{
		// The owner is set before the manager sees the effect, since effects such as ScaleEffect
		// read mOwner.
		affect.setOwner(this);
		return (Effect)mAffectManager.add(affect);
	}
	
	public boolean removeAffect(Effect affect)
	{
		return mAffectManager.remove(affect);
	}
	
	
	public void removeAIAction(AIAction action)
	{
		mAIManager.remove(action);
	}
	
	public void doAction()
	{
	}
	
	public abstract void collidedBy(Entity entity, byte collisionType);
	
	public byte getCollisionType()
	{
		return mCollisionType;
	}
	
	public void setHorzFlipByForce()
	{
		// A zero X force leaves horzFlip unchanged.
		if(force.X > 0)
			horzFlip = true;
		else if(force.X < 0)
			horzFlip = false;
	}

	public void deactivatePowerUps() 
	{
		mAffectManager.deactivatePowerUps();	
	}
}
