package com.wellelia.pixelengine.Physics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Effects.PhysicsEffect;
import com.wellelia.pixelengine.Entity.CameraEntity;
import com.wellelia.pixelengine.Entity.Entity;
import com.wellelia.pixelengine.ObjectRegistry;

public final class PhysicsSystem
{
	public static void applyPhysics(PhysicsEffect self) {
	    float elapsedTime = ObjectRegistry.timeSystem.mElapsedTimeInSec;
	    DrawableObject owner = self.getOwner();
	    float vInitialX = self.velocity.X;  
	    float vInitialY = self.velocity.Y;
	    float signX = Math.signum(vInitialX);  
	    float signY = Math.signum(vInitialY);  
	    float frictionAccelX = -signX * vInitialX * vInitialX * self.frictionX.getEffectValue();  
	    float frictionAccelY = -signY * vInitialY * vInitialY * self.frictionY.getEffectValue();  
	    float accelX = frictionAccelX + self.force.X;  
	    float accelY = frictionAccelY + self.force.Y + self.gravity;  
	    float vFinalX = vInitialX + accelX * elapsedTime;  
	    float vFinalY = vInitialY + accelY * elapsedTime;  
	    if (Math.signum(self.force.X) != Math.signum(accelX) && signX != Math.signum(vFinalX)) {  
	        vFinalX = 0;  
	    }  
	    if (Math.signum(self.force.Y + self.gravity) != Math.signum(accelY) && signY != Math.signum(vFinalY)) {  
	        vFinalY = 0;  
	    }  
	    float displacementX = (vInitialX + vFinalX) / 2 * elapsedTime;
	    float displacementY = (vInitialY + vFinalY) / 2 * elapsedTime;
	    owner.position.X += displacementX;  
	    owner.position.Y += displacementY;    
	    self.velocity.X = vFinalX;  
	    self.velocity.Y = vFinalY;  
	    self.force.X = 0;  
	    self.force.Y = 0;  
	}
	
	public void applyPhysics(Entity self) {  
	    float elapsedTime = ObjectRegistry.timeSystem.mElapsedTimeInSec;  
	    float vInitialX = self.velocity.X;  
	    float vInitialY = self.velocity.Y;  
	    float signX = Math.signum(vInitialX);  
	    float signY = Math.signum(vInitialY);  
	    float frictionAccelX = -signX * vInitialX*vInitialX * self.frictionX.getEffectValue();  
	    float frictionAccelY = -signY * vInitialY*vInitialY * self.frictionY.getEffectValue();  
	    float accelX = frictionAccelX + self.force.X;  
	    float accelY = frictionAccelY + self.force.Y;  
	    float vFinalX = vInitialX + accelX * elapsedTime;  
	    float vFinalY = vInitialY + accelY * elapsedTime;  
	    if (Math.signum(self.force.X) != Math.signum(accelX) && signX != Math.signum(vFinalX)) {  
	        vFinalX = 0;  
	    }  
	    if (Math.signum(self.force.Y) != Math.signum(accelY) && signY != Math.signum(vFinalY)) {  
	        vFinalY = 0;  
	    }  
	    float displacementX = (vInitialX + vFinalX) / 2 * elapsedTime;  
	    float displacementY = (vInitialY + vFinalY) / 2 * elapsedTime;  
	    self.position.X += displacementX;   
	    self.position.Y += displacementY;  
	    self.velocity.X = vFinalX;  
	    self.velocity.Y = vFinalY;  
	    self.force.X = 0;  
	    self.force.Y = 0;  
	}  
	
	public void applyPhysics3D(Entity self) {  
	    float elapsedTime = ObjectRegistry.timeSystem.mElapsedTimeInSec;  
	   
	    float vInitialX = self.velocity.X;  
	    float vInitialY = self.velocity.Y;  
	    float vInitialZ = self.velocity.Z;
	    float signX = Math.signum(vInitialX);  
	    float signY = Math.signum(vInitialY);  
	    float signZ = Math.signum(vInitialZ);
	    float frictionAccelX = -signX * vInitialX*vInitialX * self.frictionX.getEffectValue();  
	    float frictionAccelY = -signY * vInitialY*vInitialY * self.frictionY.getEffectValue();  
	    float frictionAccelZ = -signZ * vInitialZ*vInitialZ * self.frictionZ.getEffectValue();
	    float accelX = frictionAccelX + self.force.X;  
	    float accelY = frictionAccelY + self.force.Y;  
	    float accelZ = frictionAccelZ + self.force.Z;
	    float vFinalX = vInitialX + accelX * elapsedTime;  
	    float vFinalY = vInitialY + accelY * elapsedTime;
	    float vFinalZ = vInitialZ + accelZ * elapsedTime;
	    if (Math.signum(self.force.X) != Math.signum(accelX) && signX != Math.signum(vFinalX)) {  
	        vFinalX = 0;  
	    }  
	    if (Math.signum(self.force.Y) != Math.signum(accelY) && signY != Math.signum(vFinalY)) {  
	        vFinalY = 0;  
	    }  
	    if (Math.signum(self.force.Z) != Math.signum(accelZ) && signZ != Math.signum(vFinalZ)) {  
	        vFinalZ = 0;  
	    }  
	    float displacementX = (vInitialX + vFinalX) / 2 * elapsedTime;  
	    float displacementY = (vInitialY + vFinalY) / 2 * elapsedTime; 
	    float displacementZ = (vInitialZ + vFinalZ) / 2 * elapsedTime;
	    self.position.X += displacementX;   
	    self.position.Y += displacementY;  
	    self.position.Z += displacementZ;
	    // next position is one more step ahead of the updated position
	    self.nextPosition.X = self.position.X + displacementX;   
	    self.nextPosition.Y = self.position.Y + displacementY;  
	    self.nextPosition.Z = self.position.Z + displacementZ;	   
	    self.velocity.X = vFinalX;  
	    self.velocity.Y = vFinalY; 
	    self.velocity.Z = vFinalZ;
	    self.force.X = 0;  
	    self.force.Y = 0;  
	    self.force.Z = 0;  
	}  
	
	public void enforceBoundary(Entity self, int boundary[]){
		CameraEntity camera = ObjectRegistry.camera;
		float x = self.position.X;
		float y = self.position.Y;
		x = (x - camera.position.X) * self.scrollFactor + camera.position.X;
		y = (y - camera.position.Y) * self.scrollFactor + camera.position.Y;
	}
	
}
