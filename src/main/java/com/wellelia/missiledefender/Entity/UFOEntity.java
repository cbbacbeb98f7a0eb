/*
 * Models an enemy craft that takes three hits, each from a different explosion, before it is
 * destroyed. Hits arrive through collidedBy, which records each explosion's spawnID in
 * collidedList, so an explosion that overlaps the UFO over many frames costs only one hit point.
 * update shows smoke or fire by remaining hp and may launch a missile on any frame when its timer
 * and game-state checks pass. reset, also run by the constructor, restores full hp, an empty hit
 * list and the missile timer so a pooled instance starts fresh.
 */
package com.wellelia.missiledefender.Entity;

import com.wellelia.missiledefender.Effects.VibrateEffect;
import com.wellelia.missiledefender.Events.EventRecycleObject;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.GameLogic;
import com.wellelia.missiledefender.R;
import com.wellelia.missiledefender.Spawner.SuperSpawner;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Timer;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector3;

public class UFOEntity extends Entity{
    public boolean isEnemy = false;
    public boolean tryBranchOff = true;
    public int soundStream = -1;
    public boolean isDamaged = false;

    public Timer enemyMissileTimer = new Timer();

    /**
     * Spawn IDs of explosions that already hit, packed from index 0, with -1 marking the first
     * free slot; holds up to 20 entries.
     */
    public int[] collidedList = new int[20];

    public int hp;

    private static int MaxHP = 3;

    private Vector3 dist = new Vector3();

    public UFOEntity()
    {
        reset();
    }

    private void clearCollision()
    {
        for(int i = 0; i < collidedList.length; i++)
        {
            collidedList[i] = -1;
        }
    }

    /**
     * Scanning stops at the first -1, which is valid because addToCollision always fills the
     * lowest free slot, so no ID can sit after an empty one.
     */
    private boolean isInCollision(int spawnID)
    {
        boolean rv = false;

        for(int i = 0; i < collidedList.length; i++)
        {
            if(collidedList[i] == spawnID)
            {
                rv = true;
                break;
            }
            else if(collidedList[i] == -1)
                break;
        }

        return rv;
    }

    private void addToCollision(int spawnID)
    {
        for(int i = 0; i < collidedList.length; i++)
        {
            if(collidedList[i] == -1)
            {
                collidedList[i] = spawnID;
                break;
            }
        }
    }

    public void update()
    {
        super.update();
        enemyMissileTimer.update();

        // With MaxHP at 3, the first branch matches only hp 2 and gives smoke; hp 1 falls to the
        // second branch and gives fire. Either runs only on a timer200 tick, at a random x within
        // the UFO's width.
        if(ObjectRegistry.timeSystem.timer200.isTimeUp() && hp < MaxHP && hp > 1)
        {
            SuperSpawner.fireSpawner.spawnSmoke(this.position.X + Utility.getRandomFloat(-this.getScaledHalfWidth(), this.getScaledHalfWidth()), this.position.Y, 2, 250, 500);
        }
        else if(ObjectRegistry.timeSystem.timer200.isTimeUp() && hp < MaxHP)
        {
            SuperSpawner.fireSpawner.spawnFire(this.position.X + Utility.getRandomFloat(-this.getScaledHalfWidth(), this.getScaledHalfWidth()), this.position.Y, 2, 500, 900);
        }

        // A missile is fired only when the quota is not reached, the game is in Play, the UFO is
        // inside the visible width, the start delay is over, its own timer is up, and a random
        // roll is below UFOMissilePct; with 25, only rolls 0 to 24 fire.
        if(GameInfo.EnemyMissilesShot < GameInfo.EnemyMissilesQuota && GameInfo.CurrentGameState == GameInfo.GameState.Play && this.position.X < ObjectRegistry.contextParameters.halfViewWidthInGame && this.position.X > -ObjectRegistry.contextParameters.halfViewWidthInGame && GameInfo.startTimer.isTimeUp() && enemyMissileTimer.isTimeUp() && GameInfo.UFOMissilePct > Utility.getRandomInt(0,100))
        {
            // The timer is reset only on launch, so once it runs out the roll is retried every
            // frame until it succeeds.
            enemyMissileTimer.reset();
            GameLogic.spawnMissile(this.position, null);
        }
    }

    public void doAction()
    {
        // Removal is queued as a pooled event instead of done here, so the UFO is recycled when
        // the event manager processes it.
        EventRecycleObject temp = (EventRecycleObject)ObjectRegistry.superPool.get(EventRecycleObject.class);
        temp.toRemove = this;
        ObjectRegistry.eventManager.add(temp);
    }

    public void reset()
    {
        super.reset();
        tryBranchOff = true;
        // Clearing the list matters for pooled reuse, since IDs from a previous life could
        // otherwise block new explosions with the same spawnID.
        clearCollision();
        hp = MaxHP;
        isDamaged = false;
        this.enemyMissileTimer.set(GameInfo.EnemyMissilesTime);
    }



    public void collidedBy(Entity toCollide, byte type)
    {
        // Assumes every collider is an ExplosionEntity; any other type throws ClassCastException.
        ExplosionEntity missile = (ExplosionEntity)toCollide;
        if(!isInCollision(missile.spawnID))
        {
            addToCollision(missile.spawnID);
            hp--;
            GameInfo.CurrentMissileHits++;
            // Spark point: a unit vector built from the two positions, scaled by half the scaled
            // half-width, then offset by the UFO's position. With half-width 40, the spark sits 20
            // units from the centre.
            Vector3.calcDirUnitVector(this.position, missile.position, dist);
            dist.mult(this.getScaledHalfWidth() * .5f);
            dist.add(this.position.X, this.position.Y, this.position.Z);
            SuperSpawner.sparkSpawner.novaSparkOnScreen(dist, 3);
            if(hp <= 0)
            {
                EnvironmentalEntity e = (EnvironmentalEntity)ObjectRegistry.superPool.get(EnvironmentalEntity.class);
                e.setImage(ObjectRegistry.libraryDrawableImage.getNewImage("explosion"));
                e.position.setVector(this.position.X, this.position.Y, 1.0f);
                e.color.setColor(1,.1f, .1f, 1);
                // The red explosion sprite starts at scale .1 and gets a resize effect, while a
                // fader takes it to opacity 0 over 1500 time units.
                e.imageScale.setBaseValue(.1f);
                e.imageScale.reset();
                ResizeGrowFloatEffect tempEffect = (ResizeGrowFloatEffect)ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
                tempEffect.setEndSize(.1f,e.imageScale);
                e.addEffect(tempEffect);
                FadeEffect fader = (FadeEffect)ObjectRegistry.superPool.get(FadeEffect.class);
                fader.setTimeToFinish(1500);
                fader.setEndOpacity(0);
                fader.removeOnDeactivate = true;
                e.addEffect(fader);
                ObjectRegistry.entityManager.add(e);


                SuperSpawner.fireSpawner.novaSmokeOnScreen(this.position, 20, 25.f, 40.0f, ObjectRegistry.entityManager);
                SuperSpawner.sparkSpawner.novaSparkOnScreen(this.position, 20);
                // The UFO leaves the entity manager before recycle() hands it back, and the
                // explosion that struck it is credited through missilesDestroyed.
                ObjectRegistry.entityManager.remove(this);
                GameInfo.TotalScore += 1000;
                GameInfo.addPoints(3);
                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.ufo_explosion), false,
                        1.0f, 1.0f);
                missile.missilesDestroyed++;
                GameInfo.achieve_alien_defender++;
                GameInfo.saveAchievements();
                GameInfo.checkAchievements();
                recycle();
            }
            else
            {
                //Vibration
                VibrateEffect vib = (VibrateEffect)ObjectRegistry.superPool.get(VibrateEffect.class);
                vib.setTimeToFinish(250);
                vib.setVibrationRate(5f);
                this.addEffect(vib);
                ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.ufo_hit), false,
                        1.0f, 1.0f);
            }
            // Set on every new hit, the fatal one included.
            this.isDamaged = true;
        }
    }
}
