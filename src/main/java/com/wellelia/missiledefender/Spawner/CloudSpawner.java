/*
 * Builds drifting background clouds from pooled CloudEntity objects, each with one of two
 * textures, a random scale, no collision, zero friction, a leftward velocity and a pooled CloudAI
 * action. The four-argument spawnCloud does all of this setup and returns the entity without
 * adding it. Every other overload picks a position, calls it and adds the result to the entity
 * manager. spawnCloudInBack also places the new cloud just right of the end node of the manager's
 * cloud list, links the two through toCopy and replaces the velocity with World.CloudSpeed.
 */
package com.wellelia.missiledefender.Spawner;

import com.wellelia.missiledefender.AI.CloudAI;
import com.wellelia.missiledefender.Entity.CloudEntity;
import com.wellelia.missiledefender.Entity.MyEntityManager;
import com.wellelia.missiledefender.World.World;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeImage;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Spawner.Spawner;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class CloudSpawner extends Spawner {
	
	/**
	 * Scratch vector reused by spawnCloud() on every call, so its contents are only meaningful
	 * during that call.
	 */
	private Vector3 v = new Vector3();
	/**
	 * Both textures are allocated once, when the spawner is built, and every cloud draws from one
	 * of them through its own recyclable drawable.
	 */
	private PrimativeImage pImage = ObjectRegistry.libraryPrimative.allocateTexture("cloud1");
	private PrimativeImage pImage2 = ObjectRegistry.libraryPrimative.allocateTexture("cloud2");
	
	public void spawnCloudInBack() {
		float halfSize = Utility.getRandomFloat(0.5f, 1.5f);
		// The spawn height is 60% of the half view height, negated. For example, viewHeightInGame
		// 200 gives -(100 * 0.6) = -60.
		float posY = -((ObjectRegistry.contextParameters.viewHeightInGame / 2) * 0.60f);
		
		// The four-argument overload does not add the entity, so its velocity and position can
		// still be changed before the add at the end of this method.
		CloudEntity entity = spawnCloud(0, posY, 1.0f, halfSize);
		// This replaces the fixed -8 that spawnCloud set.
		entity.velocity.X = World.CloudSpeed;
		
		// Line up behind the last cloud in the list
		LinkedListNode lastNode = ((MyEntityManager)ObjectRegistry.entityManager).cloudList.getEndNode();
		// With an empty cloud list the new cloud keeps X = 0.
		if(lastNode != null) {
			
			CloudEntity cloud = (CloudEntity) lastNode.object;
			entity.toCopy = cloud;
			// The factor is below 1, so the new cloud overlaps the last one's right edge. For
			// example, a last cloud at X 100 with half width 40 and a new half width of 30 gives X
			// from 155 to 164, with the new left edge at 125 to 134, inside 140.
			entity.position.X = cloud.position.X + cloud.getScaledHalfWidth() + entity.getScaledHalfWidth() * Utility.getRandomFloat(0.5f, 0.8f);
		}
		
		ObjectRegistry.entityManager.add(entity);
	}
	
	public void spawnCloud() {
		float halfSize = Utility.getRandomFloat(0.5f, 1.5f);
		// X is a random integer across the view width, with both bounds truncated to int.
		v.X = Utility.getRandomInt( (int)-ObjectRegistry.contextParameters.halfViewWidthInGame, (int) ObjectRegistry.contextParameters.halfViewWidthInGame);
		// Multiplying by 0.0f makes Y zero (negative zero), so this cloud sits at the vertical
		// centre.
		v.Y = -ObjectRegistry.contextParameters.halfViewHeightInGame * 0.0f;
		v.Z = 1.0f;
		
		ObjectRegistry.entityManager.add(spawnCloud(v.X, v.Y, v.Z, halfSize));
	}
	
	public void spawnCloud(float posX, float posY, float posZ) {
		float halfSize = Utility.getRandomFloat(0.5f, 1.5f);
		
		CloudEntity cloud = spawnCloud(posX, posY, posZ, halfSize);
		ObjectRegistry.entityManager.add(cloud);
	}
	
	/**
	 * Uses the same height as spawnCloudInBack but takes X from the caller and keeps the default
	 * velocity.
	 */
	public void spawnCloud(float posX) {
		float halfSize = Utility.getRandomFloat(0.5f, 1.5f);
		float posY = -((ObjectRegistry.contextParameters.viewHeightInGame / 2) * 0.60f);
		
		CloudEntity cloud = spawnCloud(posX, posY, 1.0f, halfSize);
		ObjectRegistry.entityManager.add(cloud);
	}
	
	public CloudEntity spawnCloud(float posX, float posY, float posZ, float startSize) {
		// The entity comes from superPool rather than a constructor, so the fields below are set
		// explicitly on every spawn.
		CloudEntity entity = (CloudEntity) ObjectRegistry.superPool.get(CloudEntity.class);
		DrawableImage drawableImage = ObjectRegistry.libraryDrawableImage.getRecyclableImage(
				(Utility.getRandomInt(0, 2) == 0 ? pImage : pImage2));
		entity.setImage(drawableImage);
		entity.mIsCollidable = false;
		entity.frictionX.setBaseValue(0.0f);
		entity.frictionY.setBaseValue(0.0f);
		entity.mIsCollidable = false;		
		entity.isInCollisionList = false;
		// Default leftward drift; spawnCloudInBack overwrites it.
		entity.velocity.X = -8;
		entity.velocity.Y = 0.0f;
		entity.isScreenSpace = false;
		
		entity.isInCollisionList = false;
		
		entity.position.X = posX;
		entity.position.Y = posY;
		entity.position.Z = posZ;
		
		entity.imageScale.setBaseValue(startSize);
		
		// Alpha is index 3, set to fully opaque.
		entity.color.color[3] = 1.0f;
		
		entity.addAIAction((CloudAI) ObjectRegistry.superPool.get(CloudAI.class));
		
		return entity;
	}
}
