package com.wellelia.pixelengine.Entity;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.Utility.Utility;
import com.wellelia.pixelengine.Utility.Vector2;

public class CameraEntity extends Entity
{	
	/**
	 * Extra pixels around the view inside which elements still count as visible.
	 */
	public static float BufferZoneSize = 0;
	
	public boolean isMenuCamera = false;
	
	public float GameScale;
	
	public Entity mEntityToFollow;
	
	public CameraEntity() {
		super();
		setPosition(0, 0, 0);
		GameScale = 1;
		isScreenSpace = true;
	}

	public void getRandomPositionOnScreen(Vector2 pos)
	{
		pos.X = Utility.getRandomInt(0, width);
		pos.Y = Utility.getRandomInt(0, height);
	}
	
	/**
	 * From World to cam coordinates
	 * @param posToTranslate
	 */
	public void getWorldToCam(Vector2 posToTranslate) {

		// Scale, then centre on screen, then subtract the scaled camera position. For example,
		// GameScale 2, halfWidth 400, camera X 10 and point X 50 give 100 + 400 - 20 = 480.
		float elementX = posToTranslate.X * GameScale;
		float elementY = posToTranslate.Y * GameScale;
		
		elementX += halfWidth;
		elementY += halfHeight;
		
		elementX -= position.X * GameScale;
		elementY -= position.Y * GameScale;
		
		posToTranslate.X = elementX;
		posToTranslate.Y = elementY;
		
	}
	
	/**
	 * Writes the result into the entity's position, keeping Z. The camera offset is multiplied by
	 * the entity's scrollFactor.
	 */
	public static void getWorldToCam(DrawableObject entity, CameraEntity cam)
	{
		float elementX = entity.position.X * cam.GameScale;
		float elementY = entity.position.Y * cam.GameScale;
		float elementZ = entity.position.Z;
		
		elementX += cam.halfWidth;
		elementY += cam.halfHeight;
		
		elementX -= cam.position.X * cam.GameScale * entity.scrollFactor;
		elementY -= cam.position.Y * cam.GameScale * entity.scrollFactor;
		
		entity.setPosition(elementX, elementY, elementZ);
	}
	
	/**
	 * converts a point on a layer to it proper world coordinates based off of the layer scroll factor
	 * @param pos
	 * @return
	 */
	public static Vector2 convertScrollFactorToReal(Vector2 pos, float scrollFactor, CameraEntity cam){
		// Inverse of convertRealToScrollFactor. For example, camera X 100, point 150 and factor
		// 0.5 give 200. A factor of 0 divides by zero.
		pos.X = (pos.X - cam.position.X) / scrollFactor + cam.position.X;
		pos.Y = (pos.Y - cam.position.Y) / scrollFactor + cam.position.Y;
		return pos;
	}
	
	/**
	 * converts a point from World coordinates and places it relative to based off of the layer scrollfactor
	 * @param pos
	 * @return
	 */
	public static Vector2 convertRealToScrollFactor(Vector2 pos, float scrollFactor, CameraEntity cam)
	{
		// For example, camera X 100, point 200 and factor 0.5 give 150. The input vector is
		// changed and returned.
		pos.X = (pos.X - cam.position.X) * scrollFactor + cam.position.X;
		pos.Y = (pos.Y - cam.position.Y) * scrollFactor + cam.position.Y;
		return pos;
	}
	
	@Override
	public void update()
	{
		
		if(mEntityToFollow != null)
		{
			// Copied before the base update, so managers and physics this frame see the followed
			// position.
			setPosition(mEntityToFollow.position);
		}
		
		super.update();
	}
		

	public void setFollow(Entity entity)
	{
		// The entity must not be null, since its position is read at once.
		mEntityToFollow = entity;
		setPosition(mEntityToFollow.position);
	}

	public void setViewSize(int viewWidth, int viewHeight)
	{
		setWidth(viewWidth);
		setHeight(viewHeight);
		// Bounds are in world units, centred on the camera: an 800 px tall view at GameScale 2
		// gives plus or minus 200. Changing GameScale later does not update them.
		collisionManager.bottomBound = (-viewHeight / (GameScale) / 2);
		collisionManager.topBound = (viewHeight / (GameScale) / 2);
		collisionManager.leftBound = (-viewWidth / (GameScale) / 2);
		collisionManager.rightBound = (viewWidth / (GameScale) / 2);
		collisionManager.isBoundBoxSet = true;
		
	}


	/**
	 * Cam to world
	 * @param point
	 */
	public void getCamToWorld(Vector2 point) {
		
		float elementX = point.X;
		float elementY = point.Y;
		
		// Exact inverse of getWorldToCam: undo the centring, add back the camera offset, then
		// divide out the scale.
		elementX -= halfWidth;
		elementY -= halfHeight;
		
		elementX += position.X * GameScale;
		elementY += position.Y * GameScale;
		
		elementX /= GameScale;
		elementY /= GameScale;
		
		point.X = elementX;
		point.Y = elementY;
	}
	
	/**
	 * Menu variant: Y is flipped (world Y negated, screen space measured from height), and a
	 * flipped element anchors at its right edge. There is no culling, and the element's position
	 * and scale are changed in place.
	 */
	public void processForDrawMenu(RenderElement element){
		float elementX;
		float elementY;
		float elementScaledHalfWidth = element.scaledHalfWidth * GameScale;
		float elementScaledHalfHeight = element.scaledHalfHeight * GameScale;
		
		//apply the element's scroll factor relative to the camera
		element.position.X = ((element.position.X - position.X) * element.scrollFactor) + position.X;
		element.position.Y = ((element.position.Y - position.Y) * element.scrollFactor) + position.Y;
		
		
		
		if(!element.isScreenSpace)
		{
			if(element.horzFlip)
			{
				elementX = (element.position.X * GameScale)
					+ elementScaledHalfWidth;
			}
			else
			{
				elementX = (element.position.X * GameScale)
					- elementScaledHalfWidth;
			}
			elementY = -(element.position.Y * GameScale)
				- elementScaledHalfHeight;
			
			elementX += halfWidth;
			elementY += halfHeight;
			
			elementX -= position.X * GameScale;
			elementY += position.Y * GameScale;
		}
		else
		{
			if(element.horzFlip)
			{
				elementX = (element.position.X)
					+ elementScaledHalfWidth;
			}
			else
			{
				elementX = (element.position.X)
					- elementScaledHalfWidth;
			}
			elementY = height - element.position.Y
				- elementScaledHalfHeight;
		}
		
		// Scale is multiplied in place, so each element must be processed only once per draw.
		element.scaleX = element.scaleX * (GameScale);
		element.scaleY = element.scaleY * (GameScale);
		
		element.position.X = elementX;
		element.position.Y = elementY;
		
	}

	/**
	 * Processes the render element and gets it ready for drawing this should
	 * always be run prior to drawing returns if the image should be shown or
	 * not
	 * Takes render element, uses the objects position and shifts it based
	 * off of the camera so that the camera is the center
	 * @return
	 */
	public boolean processForDrawGame(RenderElement element) {
		float elementX;
		float elementY;
		float elementScaledHalfWidth = element.scaledHalfWidth * GameScale;
		float elementScaledHalfHeight = element.scaledHalfHeight * GameScale;
		
		//apply the element's scroll factor relative to the camera
		element.position.X = ((element.position.X - position.X) * element.scrollFactor) + position.X;
		element.position.Y = ((element.position.Y - position.Y) * element.scrollFactor) + position.Y;
		
		
		
		if(!element.isScreenSpace)
		{
			elementX = (element.position.X * GameScale)
					- elementScaledHalfWidth;

			elementY = (element.position.Y * GameScale)
					- elementScaledHalfHeight;
			
			elementX += halfWidth;
			elementY += halfHeight;
			
			elementX -= position.X * GameScale;
			elementY -= position.Y * GameScale;
		}
		else
		{
			elementX = (element.position.X)
					- elementScaledHalfWidth;
			elementY = (element.position.Y)
					- elementScaledHalfHeight;
		}
		
		element.scaleX = element.scaleX * (GameScale);
		element.scaleY = element.scaleY * (GameScale);
		
		element.position.X = elementX;
		element.position.Y = elementY;
		
		//TEST FOR THINGS THAT SHOULD BE DRAWN
		if(elementX + 2 * elementScaledHalfWidth + CameraEntity.BufferZoneSize < 0
				|| elementX - CameraEntity.BufferZoneSize >  width
				|| elementY + 2 * elementScaledHalfHeight + CameraEntity.BufferZoneSize < 0
				|| elementY - CameraEntity.BufferZoneSize >  height)
			return false;
		
		return true;
	}
	
	@Override
	public void recycle()
	{
		super.recycle();
	}

	@Override
	public void collidedBy(Entity entity, byte collisionType) {
		
	}
}
