/*
 * Holds per-object physics state (gravity, velocity, force, force limits and per-axis friction)
 * and hands itself to PhysicsSystem.applyPhysics on every update, where the motion is computed.
 * With the Return rule, a second one added to an owner that already has one is discarded.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Physics.PhysicsSystem;
import com.wellelia.pixelengine.Utility.GrowPercentFloat;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public class PhysicsEffect extends Effect {
	public float gravity = 0.0f;
	public Vector3 velocity = new Vector3();
	public Vector3 force = new Vector3();
	public Vector3 nextPosition = new Vector3();
	public GrowPercentFloat minForce = new GrowPercentFloat();
	public GrowPercentFloat maxForce = new GrowPercentFloat();
	public GrowPercentFloat frictionX = new GrowPercentFloat(), frictionY = new GrowPercentFloat(), frictionZ = new GrowPercentFloat();
	
	public PhysicsEffect() {
		mTimeToFinish = 450;
		onDuplicateType = Effect.Return;
	}
	
	public void setForce(float x, float y, float z) {
		force.setVector(x,y,z);
	}
	
	public void setForce(Vector3 f) {
		force.setVector(f);
	}
	
	public void setForce(Vector2 f) {
		// A 2D force sets z to 0.
		setForce(f.X, f.Y, 0);
	}
	
	public void setVelocity(float x, float y, float z) {
		velocity.setVector(x,y,z);
	}
	
	public void setVelocity(Vector3 v) {
		velocity.setVector(v);
	}
	
	public void setVelocity(Vector2 v) {
		// A 2D velocity likewise sets z to 0.
		setVelocity(v.X, v.Y, 0);
	}
	
	public void setFriction(float x, float y, float z) {
		frictionX.setBaseValue(x);
		frictionY.setBaseValue(y);
		frictionZ.setBaseValue(z);
	}
	
	public void update() {
		PhysicsSystem.applyPhysics(this);
	}
	
	public void deactivate() {
		super.deactivate();
	}
	
	public void activate() {
		mIsActive = true;
	}
	
	/**
	 * Returns gravity, vectors and force limits to defaults before the base reset clears owner and
	 * callback.
	 */
	public void reset() {
		gravity = 0.0f;
		velocity.reset();
		force.reset();
		nextPosition.reset();
		minForce.reset();
		maxForce.reset();
		super.reset();
	}
}
