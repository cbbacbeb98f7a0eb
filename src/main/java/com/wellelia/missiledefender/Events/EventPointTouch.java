/*
 * Turns a touch into a player missile launch. The touch point goes through the camera's
 * camera-to-world conversion and then serves as both the marker position and the missile target. A
 * target marker is placed there; it shrinks over one second and fades over the player missile time
 * setting. A pooled missile entity starts at the fixed launch position (0, -250) and gets a move
 * action toward the point, plus a trail whose colour follows the speed upgrade level. Each
 * evaluation counts one shot in the game statistics.
 */
package com.wellelia.missiledefender.Events;

import android.graphics.Color;

import com.wellelia.missiledefender.Callbacks.ReachDestinationCallback;
import com.wellelia.missiledefender.Effects.ShowTrailEffect;
import com.wellelia.missiledefender.Entity.MissileEntity;
import com.wellelia.missiledefender.GameInfo;
import com.wellelia.missiledefender.R;
import com.wellelia.pixelengine.AI.ActionMovToPosVelocity;
import com.wellelia.pixelengine.Effects.FadeEffect;
import com.wellelia.pixelengine.Effects.ResizeGrowFloatEffect;
import com.wellelia.pixelengine.Entity.EnvironmentalEntity;
import com.wellelia.pixelengine.Events.Event;
import com.wellelia.pixelengine.Graphics.DrawableImage;
import com.wellelia.pixelengine.Graphics.PrimativeQuad;
import com.wellelia.pixelengine.Graphics.PrimativeTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;

public class EventPointTouch extends Event
{
	/**
	 * Touch location filled in by whoever queues this event, then passed through the camera
	 * conversion before any use.
	 */
	public Vector2 point = new Vector2();
	/**
	 * Scratch vector reused for the launch direction, so no new Vector2 is made per shot.
	 */
	private Vector2 temp = new Vector2();
	
    @Override
    public void evaluate()
    {
    	ObjectRegistry.camera.getCamToWorld(point);
    	
    	EnvironmentalEntity target = (EnvironmentalEntity) ObjectRegistry.superPool.get(EnvironmentalEntity.class);
    	DrawableImage image = ObjectRegistry.libraryDrawableImage.getNewImage("target");
    	target.setImage(image);
    	target.setPosition(point.X, point.Y, 1);
    	target.imageScale.setBaseValue(.7f);
    	target.color.color[3] = 1;
    	
    	ResizeGrowFloatEffect resize = (ResizeGrowFloatEffect) ObjectRegistry.superPool.get(ResizeGrowFloatEffect.class);
    	resize.setTimeToFinish(1000);
    	
    	// The shrink always runs for 1000 ms, while the fade below uses the upgradeable missile
    	// time, so the two can finish at different moments.
    	resize.setEndSize(-.5f, target.imageScale);
    	target.addEffect(resize);
    	
    	FadeEffect fade = (FadeEffect) ObjectRegistry.superPool.get(FadeEffect.class);
    	fade.setEndOpacity(0);
    	fade.removeOnDeactivate = true;
    	fade.setTimeToFinish((long)GameInfo.PlayerMissileTime.getEffectValue());
    	
    	target.addEffect(fade);
    	
    	ObjectRegistry.entityManager.add(target);
    	
    	MissileEntity entity = (MissileEntity) ObjectRegistry.superPool.get(MissileEntity.class);
    	
    	// Each missile gets a fresh quad wrapping the "missile" texture, and so its own drawable
    	// image.
    	PrimativeQuad quad = new PrimativeQuad((PrimativeTexture) (ObjectRegistry.libraryPrimative.allocateTexture("missile")));
    	
    	image = ObjectRegistry.libraryDrawableImage.getNewImage(quad);
    	entity.setImage(image);
    	entity.setPosition(0, -250, 0);
    	entity.imageScale.setBaseValue(.5f);
    	
    	entity.isEnemy = false;
    	entity.color.setColor(.7f, .3f, .8f, 1);
    	
    	ActionMovToPosVelocity moveAI = (ActionMovToPosVelocity) ObjectRegistry.superPool.get(ActionMovToPosVelocity.class);
    	// Target Z is 0, matching the missile's launch Z rather than the marker's Z of 1.
    	moveAI.setTarget(point.X, point.Y, 0);
    	moveAI.setSpeed(GameInfo.PlayerMissileSpeed.getEffectValue());
    	// The callback is given this missile as owner, so arrival is handled for this specific
    	// missile.
    	ReachDestinationCallback callback = new ReachDestinationCallback();
    	callback.setOwner(entity);
    	moveAI.setCallback(callback);
    	entity.addAIAction(moveAI);
    	
    	ShowTrailEffect effect = (ShowTrailEffect) ObjectRegistry.superPool.get(ShowTrailEffect.class);
    	// Trail colour comes from the speed upgrade level through getColor.
    	effect.setColor(getColor(GameInfo.UpgradeSpeedLevel));
    	effect.setTrailTime(500);
    	entity.addEffect(effect);
    	
    	// Direction from launch point to target, made unit length. For example, a target at (0,
    	// 250) from (0, -250) gives (0, 500), then (0, 1). findDegree turns it into the sprite's
    	// rotation.
    	temp.setVector(point.X, point.Y);
    	temp.sub(entity.position.X, entity.position.Y);
    	temp.getUnitVector(temp);
    	
    	entity.rotation = Utility.findDegree(temp);
    	
    	ObjectRegistry.entityManager.add(entity);
    	// The sound stream handle is stored on the missile entity.
    	entity.soundStream = ObjectRegistry.soundSystem.play(ObjectRegistry.soundLibrary.getSound(R.raw.missile_fire), false);
    	
    	GameInfo.MyMissilesShot++;
    }

    /**
     * Maps speed upgrade levels 0 to 4 to fixed colours. Any other level, negative or above 4,
     * hits the default branch and stays white.
     */
    public int getColor(int missileLevelSpeed)
    {
    	int color = Color.WHITE;
    	
    	switch(missileLevelSpeed)
        {
            case 0:
            	color = Color.WHITE;
                break;
                
            case 1:
            	color = Color.GREEN;
                break;
                
            case 2:
            	color = Color.BLUE;
                break;
                
            case 3:
            	color = Color.YELLOW;
                break;
                
            case 4:
            	color = Color.MAGENTA;
                break;
                
            default:
            	break;
        }
    	
        return color;
    }
    
    @Override
    public void reset()
    {
    }
}
