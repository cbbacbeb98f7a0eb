/*
 * Abstract base for drawn objects, holding position, color, scale, image, effects and an optional
 * tree of parent and children. A render element is built on demand by the render system, processed
 * against the parent's element, and discarded after each draw scheduling or position change.
 * Scaled sizes are cached and recomputed lazily when the scale's effect value changes. Touch tests
 * use the live render element's bounds when one exists, and otherwise use position and scaled half
 * sizes.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Effects.Effect;
import com.wellelia.pixelengine.Effects.EffectManager;
import com.wellelia.pixelengine.Graphics.Drawable;
import com.wellelia.pixelengine.Graphics.PixelColor;
import com.wellelia.pixelengine.Graphics.PixelColor16;
import com.wellelia.pixelengine.Graphics.RenderElement;
import com.wellelia.pixelengine.Input.InputEventPointer;
import com.wellelia.pixelengine.Utility.LinkedListNode;
import com.wellelia.pixelengine.Utility.ObjScale;
import com.wellelia.pixelengine.Utility.Vector2;
import com.wellelia.pixelengine.Utility.Vector3;

public abstract class DrawableObject extends BaseObject
{
	public PixelColor color;
	public ObjScale imageScale;
	
	protected DrawableObject parent;
	protected ChildrenManager children;
	
	protected float halfWidth;
	protected float halfHeight;
	private float scaledHalfWidth;
	private float scaledHalfHeight;
	private float scaledWidth;
	private float scaledHeight;
	
	protected int width;
	protected int height;
	
	protected Drawable drawable;
	public EffectManager mEffectManager;
	
	public Vector3 position;
	public RenderElement rElement;
	
	public float scrollFactor;
	public boolean horzFlip;
	public boolean vertFlip;
	public boolean isScreenSpace;
	public boolean isEnvironmentSpace;
	public boolean isDensityScale;
	public boolean recycleImage;
	
	public float rotation;
	
	public boolean isColorChild;
	
	/**
	 * Last scale effect values the cached scaled sizes were built from; -1 forces a recompute on
	 * the first query.
	 */
	private float imageScaleCheckX;
	private float imageScaleCheckY;
	
	public DrawableObject()
	{
		color = new PixelColor16();
		color.color[3] = 1;
		imageScale = new ObjScale();
		imageScale.setBaseValue(1f);
		
		scrollFactor = 1f;
		horzFlip = false;
		vertFlip = false;
		isScreenSpace = false;
		isEnvironmentSpace = false;
		isDensityScale = false;
		recycleImage = true;
		
		mEffectManager = new EffectManager(this, 5);
		position = new Vector3();
		
		rotation = 0f;
		
		isColorChild = false;
		
		imageScaleCheckX = -1;
		imageScaleCheckY = -1;
	}
	
	public RenderElement getRElement()
	{
		if (rElement == null)
			updateRenderElement();
		return rElement;
	}
	
	/**
	 * The parent's element is built first so this element can be processed against it; if the
	 * parent still has none, this object keeps its own unprocessed element. Any previous element
	 * is recycled before the new one replaces it.
	 */
	public void updateRenderElement()
	{
		if(parent != null && parent.rElement == null)parent.updateRenderElement();
		if(rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
		
		rElement = ObjectRegistry.renderSystem.getRenderElement(this);

		if(parent != null && parent.rElement != null) rElement = ObjectRegistry.renderSystem.processElementWithParent(rElement, parent.rElement);
	}
	
	public void update()
	{
		mEffectManager.update();
		if (drawable != null) drawable.update();
		if (children != null) children.update();
	}
	
	/**
	 * A new element is built on every call and recycled at the end, so rElement is null between
	 * calls. Children are scheduled while this element is still live, so their own
	 * updateRenderElement can process against it. Children are scheduled even when this object has
	 * no image.
	 */
	public void scheduleForDraw()
	{
		updateRenderElement();
		if(rElement != null)
		{
			if (drawable != null) ObjectRegistry.renderSystem.scheduleForDraw(rElement);
			if (children != null) children.scheduleForDraw();
			
			if(rElement != null) rElement.recycle();
			rElement = null;
		}
	}

	/**
	 * Teardown runs in this order: effects, own image (only when recycleImage is set), children,
	 * render element, parent link. BaseObject.recycle then returns the object to its pool if it
	 * has one, removes it from its manager and calls reset.
	 */
	public void recycle()
	{
		mEffectManager.recycle();
		if (drawable != null && recycleImage)
		{
			drawable.recycle();
			drawable = null;
		}
		
		clearChildren();
		
		if(rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
		
		if (parent != null)
		{
			parent.remove(this);
			parent = null;
		}
		super.recycle();
	}
	
	public void removeFromParent()
	{
		if (parent != null)
		{
			parent.remove(this);
			parent = null;
		}
	}
	
	/**
	 * Leaves position, image, children, scrollFactor, recycleImage and isColorChild untouched.
	 */
	public void reset()
	{
		isDensityScale = false;
		isScreenSpace = false;
		horzFlip = false;
		vertFlip = false;
		isEnvironmentSpace = false;
		
		mEffectManager.recycle();
		imageScale.reset();
		
		rotation = 0f;
		
		color.reset();
		
		imageScaleCheckX = -1;
		imageScaleCheckY = -1;
	}
	
	public void clearEffects()
	{
		mEffectManager.recycle();
	}
	
	public int effectCount()
	{
		return mEffectManager.getCount();
	}
	
	public void addEffect(Effect e)
	{
		e.setOwner(this);
		mEffectManager.add(e);
	}
	
	public void removeEffect(Effect e)
	{
		mEffectManager.remove(e);
	}
	
	/**
	 * Only an axis whose effect value changed is recomputed. Example: width 32 and halfWidth 16
	 * with an X value of 1.5 give scaledWidth 48 and scaledHalfWidth 24.
	 */
	private void updateScaleValue()
	{
		if (imageScale.getEffectValueX() != imageScaleCheckX)
		{
			imageScaleCheckX = imageScale.getEffectValueX();
			this.scaledHalfWidth = this.halfWidth * imageScaleCheckX;
			this.scaledWidth = this.width * imageScaleCheckX;
		}
		
		if (imageScale.getEffectValueY() != imageScaleCheckY)
		{
			imageScaleCheckY = imageScale.getEffectValueY();
			this.scaledHalfHeight = this.halfHeight * imageScaleCheckY;
			this.scaledHeight = this.height * imageScaleCheckY;
		}
	}
	
	/**
	 * Returns true at the first pointer event in the input system's current list whose origin hits
	 * this object; other event types are skipped.
	 */
	public boolean isTouchIn()
	{
		LinkedListNode found = ObjectRegistry.inputSystem.inputEvents.getRoot();
		LinkedListNode current;
		InputEventPointer e;
		while(found != null)
		{
			current = found;
			found = current.Next;
			
			if(current.object instanceof InputEventPointer)
			{
				e = (InputEventPointer)current.object;
				if(this.pointIntersection(e.origin.X, e.origin.Y))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Without a live element, bounds come from position and scaled half sizes, multiplied by the
	 * game scale for screen-space objects. Top is Y plus half height, and points on an edge count
	 * as hits. Non-screen-space objects first map the point through the camera. Example: position
	 * (100, 50) with scaled half sizes 10 and 5 accepts x from 90 to 110 and y from 45 to 55.
	 */
	public boolean pointIntersection(float x, float y)
	{
		float scale = 1f;
		float mLeft;
		float mRight;
		float mTop;
		float mBottom;
		Vector2 point = new Vector2(x, y);
		
		if(rElement == null)
		{
			if(isScreenSpace)
			{
				mLeft = position.X - getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * scale;
				mRight = position.X + getScaledHalfWidth() * ObjectRegistry.contextParameters.gameScale * scale;
				mTop = position.Y + getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * scale;
				mBottom = position.Y - getScaledHalfHeight() * ObjectRegistry.contextParameters.gameScale * scale;
			}
			else
			{
				mLeft = position.X - getScaledHalfWidth() * scale;
				mRight = position.X + getScaledHalfWidth() * scale;
				mTop = position.Y + getScaledHalfHeight() * scale;
				mBottom = position.Y - getScaledHalfHeight() * scale;
			}
		}
		else
		{
			mLeft = rElement.position.X - rElement.scaledHalfWidth * scale;
			mRight = rElement.position.X + rElement.scaledHalfWidth * scale;
			mTop = rElement.position.Y + rElement.scaledHalfHeight * scale;
			mBottom = rElement.position.Y - rElement.scaledHalfHeight * scale;
		}
		
		if (!isScreenSpace) ObjectRegistry.camera.getCamToWorld(point);
		
		if ((point.X <= mRight) && (point.X >= mLeft) && (point.Y <= mTop) && (point.Y >= mBottom)) return true;
		return false;
	}
	
	/**
	 * Any existing children are cleared before the manager is replaced by one sized for size
	 * objects.
	 */
	public void createChildrenList(int size)
	{
		if (children != null) clearChildren();
		children = new ChildrenManager(size);
	}
	
	/**
	 * Adds child as a sibling under this object's parent; does nothing when there is no parent.
	 */
	public void addToParent(DrawableObject child)
	{
		if(this.parent != null)
			this.parent.add(child);
	}
	
	/**
	 * Removing first stops a re-added child from appearing twice; the child's parent is set only
	 * when the manager accepts it.
	 */
	public void add(DrawableObject child)
	{
		if(this.children == null)
			this.children = new ChildrenManager();
		
		this.children.remove(child);
		
		if(this.children.add(child))
			child.parent = this;
	}
	
	public void remove(DrawableObject child)
	{
		if (this.children != null)
		{
			if (this.children.remove(child)) child.parent = null;
		}
	}
	
	public void clearChildren()
	{
		if (this.children != null) this.children.clear();
	}
	
	/**
	 * When recycleImage is set, the old image is recycled even if d is null or has no mImage,
	 * which leaves the object with no image. Sizes update only for an accepted image.
	 */
	public void setImage(Drawable d)
	{
		if (drawable != null && recycleImage)
		{
			drawable.recycle();
			drawable = null;
		}
		if(d != null && d.mImage != null){ 
			drawable = d;
			setWidth(d.getWidth());
			setHeight(d.getHeight());
		}
	}
	/**
	 * Swaps in d without recycling the previous image and without checking mImage.
	 */
	public void setImageKeepOld(Drawable d)
	{
		if(d != null)
		{
			drawable = d;
			setWidth(d.getWidth());
			setHeight(d.getHeight());
		}
	}
	
	/**
	 * Dropping the render element makes the next use rebuild it at the new position.
	 */
	public void setPosition(Vector3 position)
	{
		this.position.setVector(position);
		if(rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
	}
	
	public void setPosition(float x, float y)
	{
		// Keeps the current Z.
		this.position.setVector(x, y, this.position.Z);
		if(rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
	}

	public void setPosition(float x, float y, float z)
	{
		this.position.setVector(x, y, z);
		if(rElement != null)
		{
			rElement.recycle();
			rElement = null;
		}
	}

	/**
	 * With isDensityScale the value is divided by the density scale and truncated: 48 at density
	 * 1.5 becomes width 32 and halfWidth 16. Scaled sizes use the current X effect value.
	 */
	public void setWidth(int value)
	{
		this.width = (int)(isDensityScale ? ((float)value)/ObjectRegistry.contextParameters.densityScale : value);
		this.scaledWidth = this.width * imageScale.getEffectValueX();
		this.halfWidth = this.width/2f;
		this.scaledHalfWidth = scaledWidth/2f;
	}

	public void setHeight(int value)
	{
		this.height = (int)(isDensityScale ? ((float)value)/ObjectRegistry.contextParameters.densityScale : value);
		this.scaledHeight = this.height * imageScale.getEffectValueY();
		this.halfHeight = this.height/2f;
		this.scaledHalfHeight = scaledHeight/2f;
	}
	
	/**
	 * Copies another object's scaled size, truncated to whole units.
	 */
	public void setWidthHeight(DrawableObject drawable)
	{
		setWidth((int)drawable.getScaledWidth());
		setHeight((int)drawable.getScaledHeight());
	}

	/**
	 * Only sets the link, without updating the parent's children list as add does.
	 */
	public void setParent(DrawableObject value)
	{
		this.parent = value;
	}
	
	public Drawable getImage()
	{
		return drawable;
	}
	
	public float getHalfWidth()
	{
		return halfWidth;
	}
	
	public float getHalfHeight()
	{
		return halfHeight;
	}
	
	public float getScaledWidth()
	{
		updateScaleValue();
		return scaledWidth;
	}
	
	public float getScaledHeight()
	{
		updateScaleValue();
		return scaledHeight;
	}
	
	public float getScaledHalfWidth()
	{
		updateScaleValue();
		return scaledHalfWidth;
	}
	
	public float getScaledHalfHeight()
	{
		updateScaleValue();
		return scaledHalfHeight;
	}
	
	public int getChildrenCount()
	{
		int toRet = 0;
		if(children != null){
			toRet = children.size(); 
		}
		return toRet;
	}
	
	public LinkedListNode getChildrenRoot()
	{
		return children == null ? null : children.objs.getRoot();
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}
	
	/**
	 * Returns the render element's position, building the element if needed; it can differ from
	 * position when processed against a parent.
	 */
	public Vector3 getPositionInWorld()
	{
		return getRElement().position;
	}
	
	public DrawableObject getParent()
	{
		return parent;
	}
}
