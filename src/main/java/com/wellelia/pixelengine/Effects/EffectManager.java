/*
 * Keeps the list of effects attached to one DrawableObject, admits new effects according to their
 * duplicate rule, calls update on each in list order and deactivates them all on recycle.
 */
package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.BaseObject;
import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.BaseObjectLinkedList;
import com.wellelia.pixelengine.Utility.LinkedListNode;

public class EffectManager {
	public BaseObjectLinkedList poolableObjects;
	protected DrawableObject mOwner;
	
	public EffectManager(DrawableObject owner) {
		poolableObjects = new BaseObjectLinkedList();
		mOwner = owner;
	}
	
	public EffectManager(DrawableObject owner, int initialCapacity) {
		poolableObjects = new BaseObjectLinkedList(initialCapacity);
		mOwner = owner;
	}
	
	public BaseObject add(Effect effect) {
		// Set before activate, which reads the owner's current state.
		effect.mOwner = mOwner;
		// an effect of the same class already present is handled by the new effect's duplicate rule
		if(effect.onDuplicateType != Effect.Multiple)
		{
			LinkedListNode walker = poolableObjects.getRoot();
			while(walker != null)
			{
				Effect effectW = (Effect) walker.object;
				// Advance before any removal so the loop never follows a removed node.
				walker = walker.Next;
				
				if(effectW.getClass() == effect.getClass())
				{
					if(effect.onDuplicateType == Effect.Extend)
					{
						// Extend restarts the existing effect with its current settings; the new
						// one is recycled and the existing one returned.
						effectW.activate();
						effect.recycle();
						return effectW;
					}
					else if(effect.onDuplicateType == Effect.Replace)
					{
						effectW.deactivate();
						poolableObjects.remove(effectW);
						effectW.recycle();
						// Replace stops after removing the first match; the new effect is then
						// activated and added below.
						walker = null;
					}
					else if(effect.onDuplicateType == Effect.Return)
					{
						// Return keeps the running effect and discards the new one, and the caller
						// gets null.
						effect.recycle();
						return null;
					}
				}
			}
		}
		effect.activate();
		poolableObjects.add(effect);
		return effect;
	}
	
	public int getCount() {
		return poolableObjects.getCount();
	}
	
	public void update() {
		LinkedListNode walker = poolableObjects.getRoot();
		while(walker != null)
		{
			Effect effect = (Effect) walker.object;
			effect.update();
			walker = walker.Next;
		}
	}
	
	public boolean remove(Effect effect) {
		boolean removed = poolableObjects.remove(effect);
		effect.deactivate();
		return removed;
	}
	
	public void deactivatePowerUps() {
		LinkedListNode walker = poolableObjects.getRoot();
		while(walker != null)
		{
			Effect effect = (Effect) walker.object;
			// Next is read first because deactivate detaches the effect through its owner, which
			// may unlink this node.
			walker = walker.Next;
			effect.deactivate();
		}
	}
	private boolean isRecycling = false;
	public void recycle() {
		// The flag stops a reentrant recycle, reached while effects are being deactivated, from
		// running the teardown a second time.
		if(!isRecycling)
		{
			isRecycling = true;
			deactivatePowerUps();
			poolableObjects.recycle();
			isRecycling = false;
		}
	}
}
