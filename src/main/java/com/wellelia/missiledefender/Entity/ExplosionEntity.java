/*
 * An explosion entity that counts the missiles it destroys and carries a spawn ID, plus a color
 * lookup by upgrade level.
 */
package com.wellelia.missiledefender.Entity;

import android.graphics.Color;

import com.wellelia.pixelengine.Entity.Entity;

public class ExplosionEntity extends Entity {
	private static int counter = 0;
	public int spawnID = 0;
	
	public void incrementID()
	{
		counter++;
		spawnID = counter;
	}
	
	public int missilesDestroyed;
	
	public void reset()
	{
		missilesDestroyed = 0;
		super.reset();
	}
	
	public void collidedBy(Entity collidedWithEntity, byte volumeIndex) {
		
	}
	
	public static int getColor(int level)
	{
		if(level == 0)
			return 0xFFFFFFFF;
		else if(level == 1)
			return Color.argb(255, 174, 201, 122);
		else if(level == 2)
			return Color.argb(255, 245, 242, 152);
		else if(level == 3)
			return Color.argb(255, 235, 175, 97);
		else if(level == 4)
			return Color.argb(255, 255, 96, 96);
		// Levels above 4 or below 0 reuse the level 4 color.
		return Color.argb(255, 255, 96, 96);
	}
}
