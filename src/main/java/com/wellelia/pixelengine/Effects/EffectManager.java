package com.wellelia.pixelengine.Effects;

import com.wellelia.pixelengine.Affects.Affect;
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
		effect.mOwner = mOwner;
		// an effect of the same class already present is handled by the new effect's duplicate rule
		if(effect.onDuplicateType != Affect.Multiple)
		{
			LinkedListNode walker = poolableObjects.getRoot();
			while(walker != null)
			{
				Effect effectW = (Effect) walker.object;
				walker = walker.Next;
				
				if(effectW.getClass() == effect.getClass())
				{
					if(effect.onDuplicateType == Affect.Extend)
					{
						effectW.activate();
						effect.recycle();
						return effectW;
					}
					else if(effect.onDuplicateType == Affect.Replace)
					{
						effectW.deactivate();
						poolableObjects.remove(effectW);
						effectW.recycle();
						walker = null;
					}
					else if(effect.onDuplicateType == Affect.Return)
					{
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
	
	public void remove(Effect effect) {
		effect.deactivate();
		poolableObjects.remove(effect);
	}
	private boolean isRecycling = false;
	public void recycle() {
		if(!isRecycling)
		{
			isRecycling = true;
			LinkedListNode walker = poolableObjects.getRoot();
			while(walker != null)
			{
				Effect effect = (Effect) walker.object;
				walker = walker.Next;
				effect.deactivate();
			}
			poolableObjects.recycle();
			isRecycling = false;
		}
	}
}
