/*
 * Advances moving objects by one frame of the time system's elapsed seconds, either a
 * PhysicsEffect attached to a drawable owner or an Entity in two or three axes. On each axis,
 * friction grows with the square of the velocity and opposes it, and the force gathered for the
 * frame is added, plus gravity on Y for effects. Velocity then takes an Euler step, a clamp stops
 * friction from reversing the motion, and position moves by the average of old and new velocity.
 * Force is zeroed at the end of every call, so callers must add it again before each frame.
 */
package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.ObjectRegistry;

public final class PhysicsSystem
{
	/**
	 * Static variant that moves the effect's owner rather than the effect; gravity is folded into
	 * Y acceleration and also counts as applied force in the stop check.
	 */
	public static void applyPhysics(PhysicsEffect effect) {
	    float elapsedTime = ObjectRegistry.timeSystem.mElapsedTimeInSec;
	    DrawableObject owner = effect.getOwner();
	    float vInitialX = effect.velocity.X;  
	    float vInitialY = effect.velocity.Y;
	    float signX = Math.signum(vInitialX);  
	    float signY = Math.signum(vInitialY);  
	    // Quadratic drag: the sign factor makes it oppose motion, so v = 3 with friction 0.5 gives
	    // -4.5, and zero velocity gives zero friction.
	    float frictionAccelX = -signX * vInitialX * vInitialX * effect.frictionX.getEffectValue();  
	    float frictionAccelY = -signY * vInitialY * vInitialY * effect.frictionY.getEffectValue();  
	    float accelX = frictionAccelX + effect.force.X;  
	    float accelY = frictionAccelY + effect.force.Y + effect.gravity;  
	    float vFinalX = vInitialX + accelX * elapsedTime;  
	    float vFinalY = vInitialY + accelY * elapsedTime;  
	    // Stops instead of reversing when friction outweighs the applied force and the step would
	    // flip the velocity sign: v = 2, friction 1, no force and dt 1 give accel -4 and vFinal
	    // -2, which becomes 0.
	    if (Math.signum(effect.force.X) != Math.signum(accelX) && signX != Math.signum(vFinalX)) {  
	        vFinalX = 0;  
	    }  
	    if (Math.signum(effect.force.Y + effect.gravity) != Math.signum(accelY) && signY != Math.signum(vFinalY)) {  
	        vFinalY = 0;  
	    }  
	    // Trapezoid step using the average of start and end velocity; in the example above the
	    // owner moves (2 + 0) / 2 * 1 = 1.
	    float displacementX = (vInitialX + vFinalX) / 2 * elapsedTime;
	    float displacementY = (vInitialY + vFinalY) / 2 * elapsedTime;
	    owner.position.X += displacementX;  
	    owner.position.Y += displacementY;    
	    effect.velocity.X = vFinalX;  
	    effect.velocity.Y = vFinalY;  
	    // Force only lasts one step, so it must be applied again every frame.
	    effect.force.X = 0;  
	    effect.force.Y = 0;  
	}
	
	/**
	 * Same step as the effect variant, but on the entity itself and with no gravity term; any
	 * gravity must arrive through force.
	 */
	public void applyPhysics(Entity entity) {  
	    float elapsedTime = ObjectRegistry.timeSystem.mElapsedTimeInSec;  
	    float vInitialX = entity.velocity.X;  
	    float vInitialY = entity.velocity.Y;  
	    float signX = Math.signum(vInitialX);  
	    float signY = Math.signum(vInitialY);  
	    float frictionAccelX = -signX * vInitialX*vInitialX * entity.frictionX.getEffectValue();  
	    float frictionAccelY = -signY * vInitialY*vInitialY * entity.frictionY.getEffectValue();  
	    float accelX = frictionAccelX + entity.force.X;  
	    float accelY = frictionAccelY + entity.force.Y;  
	    float vFinalX = vInitialX + accelX * elapsedTime;  
	    float vFinalY = vInitialY + accelY * elapsedTime;  
	    if (Math.signum(entity.force.X) != Math.signum(accelX) && signX != Math.signum(vFinalX)) {  
	        vFinalX = 0;  
	    }  
	    if (Math.signum(entity.force.Y) != Math.signum(accelY) && signY != Math.signum(vFinalY)) {  
	        vFinalY = 0;  
	    }  
	    float displacementX = (vInitialX + vFinalX) / 2 * elapsedTime;  
	    float displacementY = (vInitialY + vFinalY) / 2 * elapsedTime;  
	    entity.position.X += displacementX;   
	    entity.position.Y += displacementY;  
	    entity.velocity.X = vFinalX;  
	    entity.velocity.Y = vFinalY;  
	    entity.force.X = 0;  
	    entity.force.Y = 0;  
	}  
	
	/**
	 * Three-axis version of the entity step; Z uses its own friction value and the same stop rule.
	 */
	public void applyPhysics3D(Entity entity) {  
	    float elapsedTime = ObjectRegistry.timeSystem.mElapsedTimeInSec;  
	   
	    float vInitialX = entity.velocity.X;  
	    float vInitialY = entity.velocity.Y;  
	    float vInitialZ = entity.velocity.Z;
	    float signX = Math.signum(vInitialX);  
	    float signY = Math.signum(vInitialY);  
	    float signZ = Math.signum(vInitialZ);
	    float frictionAccelX = -signX * vInitialX*vInitialX * entity.frictionX.getEffectValue();  
	    float frictionAccelY = -signY * vInitialY*vInitialY * entity.frictionY.getEffectValue();  
	    float frictionAccelZ = -signZ * vInitialZ*vInitialZ * entity.frictionZ.getEffectValue();
	    float accelX = frictionAccelX + entity.force.X;  
	    float accelY = frictionAccelY + entity.force.Y;  
	    float accelZ = frictionAccelZ + entity.force.Z;
	    float vFinalX = vInitialX + accelX * elapsedTime;  
	    float vFinalY = vInitialY + accelY * elapsedTime;
	    float vFinalZ = vInitialZ + accelZ * elapsedTime;
	    if (Math.signum(entity.force.X) != Math.signum(accelX) && signX != Math.signum(vFinalX)) {  
	        vFinalX = 0;  
	    }  
	    if (Math.signum(entity.force.Y) != Math.signum(accelY) && signY != Math.signum(vFinalY)) {  
	        vFinalY = 0;  
	    }  
	    if (Math.signum(entity.force.Z) != Math.signum(accelZ) && signZ != Math.signum(vFinalZ)) {  
	        vFinalZ = 0;  
	    }  
	    float displacementX = (vInitialX + vFinalX) / 2 * elapsedTime;  
	    float displacementY = (vInitialY + vFinalY) / 2 * elapsedTime; 
	    float displacementZ = (vInitialZ + vFinalZ) / 2 * elapsedTime;
	    entity.position.X += displacementX;   
	    entity.position.Y += displacementY;  
	    entity.position.Z += displacementZ;
	    // next position is one more step ahead of the updated position
	    entity.nextPosition.X = entity.position.X + displacementX;   
	    entity.nextPosition.Y = entity.position.Y + displacementY;  
	    entity.nextPosition.Z = entity.position.Z + displacementZ;	   
	    entity.velocity.X = vFinalX;  
	    entity.velocity.Y = vFinalY; 
	    entity.velocity.Z = vFinalZ;
	    entity.force.X = 0;  
	    entity.force.Y = 0;  
	    entity.force.Z = 0;  
	}  
	
	public void enforceBoundary(Entity entity, int boundary[]){
		CameraEntity camera = ObjectRegistry.camera;
		float x = entity.position.X;
		float y = entity.position.Y;
		// Scales the entity's offset from the camera by scrollFactor: entity at 150, camera at 100
		// and factor 0.5 give 125.
		x = (x - camera.position.X) * entity.scrollFactor + camera.position.X;
		y = (y - camera.position.Y) * entity.scrollFactor + camera.position.Y;
	}
	
}
