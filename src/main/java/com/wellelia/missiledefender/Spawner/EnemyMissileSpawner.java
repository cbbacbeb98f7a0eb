/*
 * Creates enemy missiles and nukes and adds them to the given ObjectManager. Each one gets a new
 * quad image, a CircleCollision registered both as an attack volume and as an ordinary volume, and
 * a pooled move-to-position action driven at GameInfo.EnemyMissilesSpeed. That action carries a
 * ReachDestinationCallback owned by the missile. A trail effect and a rotation facing the target
 * are also applied. The parameterless and Vector3 overloads choose random start or end points
 * across the view width and delegate to the five-argument spawnMissile. spawnNuke uses its own
 * texture, a halved entity scale, 10% more speed and a random target just below the bottom edge.
 * The temp field is scratch shared by all methods, and its X and Y are passed by value before the
 * callee overwrites it.
 */
package com.wellelia.missiledefender.Spawner;

import com.wellelia.missiledefender.Callbacks.ReachDestinationCallback;
import com.wellelia.missiledefender.Effects.ShowTrailEffect;
import com.wellelia.missiledefender.Entity.MissileEntity;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.pixelengine.AI.ActionMovToPosVelocity;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Physics.CircleCollision;
import com.wellelia.pixelengine.Spawner.Spawner;
import com.wellelia.pixelengine.Utility.ObjectManager;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class EnemyMissileSpawner extends Spawner {

    /**
     * Scratch vector holding the target point, then the direction to it. Each method reloads it
     * before use.
     */
    private Vector2 temp = new Vector2();

    public void spawnMissile()
    {
        // The target is a random X across the view at the bottom edge (Y = -halfViewHeightInGame).
        temp.setVector(Utility.getRandomFloat(-ObjectRegistry.contextParameters.halfViewWidthInGame, ObjectRegistry.contextParameters.halfViewWidthInGame),  -ObjectRegistry.contextParameters.halfViewHeightInGame);
        // The start is a random X, 16 units above the top edge. For example, halfViewHeightInGame
        // 240 gives start Y 256 and target Y -240.
        spawnMissile(Utility.getRandomFloat(-ObjectRegistry.contextParameters.halfViewWidthInGame, ObjectRegistry.contextParameters.halfViewWidthInGame),  16.0f + ObjectRegistry.contextParameters.halfViewHeightInGame, temp.X, temp.Y, ObjectRegistry.entityManager);
    }

    public void spawnNuke()
    {
        spawnNuke(Utility.getRandomFloat(-ObjectRegistry.contextParameters.halfViewWidthInGame, ObjectRegistry.contextParameters.halfViewWidthInGame),  ObjectRegistry.contextParameters.halfViewHeightInGame + 16.0f, ObjectRegistry.entityManager);
    }

    /**
     * Starts above the screen like spawnMissile(), but aims at the caller's point.
     */
    public MissileEntity spawnMissileAtTarget(Vector3 v)
    {
        return spawnMissile(Utility.getRandomFloat(-ObjectRegistry.contextParameters.halfViewWidthInGame, ObjectRegistry.contextParameters.halfViewWidthInGame),  16.0f + ObjectRegistry.contextParameters.halfViewHeightInGame, v.X, v.Y, ObjectRegistry.entityManager);
    }

    /**
     * Starts at the caller's point and heads to a random point on the bottom edge.
     */
    public MissileEntity spawnMissile(Vector3 v)
    {
        temp.setVector(Utility.getRandomFloat(-ObjectRegistry.contextParameters.halfViewWidthInGame, ObjectRegistry.contextParameters.halfViewWidthInGame),  -ObjectRegistry.contextParameters.halfViewHeightInGame);
        return spawnMissile(v.X, v.Y, temp.X, temp.Y, ObjectRegistry.entityManager);
    }

    public MissileEntity spawnNuke(float startX, float startY, ObjectManager manager)
    {
        MissileEntity entity = (MissileEntity) ObjectRegistry.superPool.get(MissileEntity.class);
        // A new quad is constructed on each call, while the entity, collision, action and effect
        // come from the pool.
        PrimativeQuad quad = new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("missile_nuke"));
        DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(quad);
        entity.setImage(image);
        entity.setPosition(startX, startY, 0);
        entity.imageScale.setBaseValue(0.5f);
        // Unlike a regular missile, the nuke also halves entityScale, not only imageScale.
        entity.entityScale.setBaseValue(0.5f);
        entity.isEnemy = true;
        entity.color.setColor(0.9f, 0.9f, 0.9f, 1.0f);

        CircleCollision collision = (CircleCollision) ObjectRegistry.superPool.get(CircleCollision.class);
        // The radius comes from the half height here, while a regular missile uses the half width.
        // It is read after setImage, which must therefore run first.
        collision.init(entity, 0, 0, entity.getHalfHeight());
        entity.collisionManager.addAttackVolume(collision);
        entity.collisionManager.add(collision);

        // The target Y lies one scaled half height below the bottom edge.
        temp.setVector(Utility.getRandomFloat(-ObjectRegistry.contextParameters.halfViewWidthInGame, ObjectRegistry.contextParameters.halfViewWidthInGame),  -ObjectRegistry.contextParameters.halfViewHeightInGame - entity.getScaledHalfHeight());
        ActionMovToPosVelocity action = (ActionMovToPosVelocity)ObjectRegistry.superPool.get(ActionMovToPosVelocity.class);
        action.setTarget(temp.X, temp.Y, 0);
        // Nukes travel 10% faster than ordinary enemy missiles.
        action.setSpeed(GameInfo.EnemyMissilesSpeed * 1.1f);
        // The callback is allocated rather than pooled, and it is bound to this entity so arrival
        // can be handled for it.
        ReachDestinationCallback cb = new ReachDestinationCallback();
        cb.setOwner(entity);
        action.setCallback(cb);
        entity.addAIAction(action);

        ShowTrailEffect effect = (ShowTrailEffect)ObjectRegistry.superPool.get(ShowTrailEffect.class);
        effect.setColor(-1);
        // Trail time is inversely proportional to speed and truncated to long. For example, a
        // speed of 200 gives 100000 / 200 = 500.
        effect.setTrailTime((long) (100000.0f / GameInfo.EnemyMissilesSpeed));
        entity.addEffect(effect);

        // temp still holds the target, so subtracting the start gives the travel direction, which
        // is then normalised in place. For example, start (0, 256) and target (0, -240) give (0,
        // -496), which becomes (0, -1).
        temp.sub(entity.position.X, entity.position.Y);
        temp.getUnitVector(temp);

        entity.rotation = Utility.findDegree(temp);
        // These flags mark the nuke apart from ordinary missiles.
        entity.isNuke = true;
        entity.tryBranchOff = false;

        manager.add(entity);
        return entity;
    }

    public MissileEntity spawnMissile(float startX, float startY, float finalX, float finalY, ObjectManager manager)
    {
        MissileEntity entity = (MissileEntity) ObjectRegistry.superPool.get(MissileEntity.class);
        PrimativeQuad quad = new PrimativeQuad((PrimativeTexture) ObjectRegistry.libraryPrimative.allocateTexture("missile"));
        DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage(quad);
        entity.setImage(image);
        entity.setPosition(startX, startY, 0);
        entity.imageScale.setBaseValue(0.5f);
        entity.isEnemy = true;
        entity.color.setColor(0.9f, 0.9f, 0.9f, 1.0f);

        CircleCollision collision = (CircleCollision) ObjectRegistry.superPool.get(CircleCollision.class);
        collision.init(entity, 0, 0, entity.getHalfWidth());
        entity.collisionManager.addAttackVolume(collision);
        entity.collisionManager.add(collision);

        ActionMovToPosVelocity action = (ActionMovToPosVelocity)ObjectRegistry.superPool.get(ActionMovToPosVelocity.class);
        action.setTarget(finalX, finalY, 0);
        action.setSpeed(GameInfo.EnemyMissilesSpeed);
        ReachDestinationCallback cb = new ReachDestinationCallback();
        cb.setOwner(entity);
        action.setCallback(cb);
        entity.addAIAction(action);

        ShowTrailEffect effect = (ShowTrailEffect)ObjectRegistry.superPool.get(ShowTrailEffect.class);
        effect.setColor(-1);
        effect.setTrailTime((long) (100000.0f / GameInfo.EnemyMissilesSpeed));
        entity.addEffect(effect);

        // temp is reloaded with the target here because on entry it may hold an unrelated value
        // left by an earlier call.
        temp.X = finalX;
        temp.Y = finalY;
        temp.sub(entity.position.X, entity.position.Y);
        temp.getUnitVector(temp);

        entity.rotation = Utility.findDegree(temp);

        manager.add(entity);
        return entity;
    }
}
