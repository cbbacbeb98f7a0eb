/*
 * Keeps a stack of parent transforms taken from drawable objects and folds them into one cached
 * combined transform. pushTransform copies an object's position, scale, rotation and colour into a
 * pooled element, and popTransform removes the newest one and recycles it; both mark the cache
 * dirty. getFinalTransform rebuilds the combined element only when dirty, applying the stacked
 * parents in push order, so each later push is applied on top of the earlier ones.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Utility.BaseObjectPool;

import java.util.ArrayList;

/**
 * Stack of parent transforms combined into a single final transform.
 *
 */
public class TransformList
{
    private ArrayList<RenderElement> transformList = new ArrayList<RenderElement>();
    /**
     * The same instance is returned to every caller, so its values change in place on the next
     * rebuild.
     */
    private RenderElement finalElement = new RenderElement();
    /**
     * Starts true so the first getFinalTransform call builds the neutral transform even when
     * nothing has been pushed.
     */
    private boolean isDirty = true;
    /**
     * Pushed elements come from this pool of 100 and go back through recycle when popped; a null
     * from get leaves a null entry on the stack.
     */
    private BaseObjectPool<RenderElement> mRenderElementPool = new BaseObjectPool<RenderElement>(100, RenderElement.class);

    public TransformList()
    {
    }

    public RenderElement getFinalTransform()
    {
        if(isDirty)
        {
            finalElement.reset();
            finalElement.position.setVector(0, 0, 0);
            finalElement.scaleX = 1;
            finalElement.scaleY = 1;
            finalElement.rotation = 0;
            // These starting values make a neutral transform: origin, scale 1, no rotation and
            // full alpha, which an empty stack returns unchanged.
            finalElement.color.color[3] = 1;
            RenderElement subElement = null;
            for (int i = 0; i < transformList.size(); i++)
            {
                subElement = transformList.get(i);
                processElementWithParent(finalElement, subElement);
            }
            isDirty = false;
        }

        return finalElement;
    }

    public void pushTransform(DrawableObject obj)
    {
        // A null result is still pushed, so every push is matched by one pop;
        // processElementWithParent skips the null and popTransform tolerates it.
        RenderElement toAdd = getRenderElement(obj);
        transformList.add(toAdd);
        isDirty = true;
    }

    public void popTransform()
    {
        int lastIndex = transformList.size()-1;
        if(lastIndex > -1)
        {
            RenderElement element = transformList.remove(lastIndex);
            if(element != null)
            {
                element.recycle();
            }
            isDirty = true;
        }
    }

    /**
     * Returns null for a null or fully transparent object, for an image that is missing or marked
     * for delete, or when the pool gives no element; such parents contribute nothing.
     */
    private RenderElement getRenderElement(DrawableObject drawableObj)
    {
        // index 3 is the alpha channel
        if (drawableObj == null || drawableObj.color.color[3] == 0f)
        {
            return null;
        }
        Drawable image = drawableObj.getImage();
        if (image == null || image.mImage == null || image.mImage.markForDelete)
        {
            return null;
        }
        RenderElement element = mRenderElementPool.get();
        if(element == null)
        {
            return null;
        }
        element.image = image;
        element.position.setVector(drawableObj.position);
        element.scaleX = drawableObj.imageScale.getEffectValueX();
        element.scaleY = drawableObj.imageScale.getEffectValueY();
        element.scaledHalfWidth = drawableObj.getScaledHalfWidth();
        element.scaledHalfHeight = drawableObj.getScaledHalfHeight();
        element.scrollFactor = drawableObj.scrollFactor;
        element.horzFlip = drawableObj.horzFlip;
        element.vertFlip = drawableObj.vertFlip;
        element.isScreenSpace = drawableObj.isScreenSpace;
        element.rotation = drawableObj.rotation;
        element.color.setColor(drawableObj.color);

        return element;
    }

    private void processElementWithParent(RenderElement element, RenderElement parent)
    {
        if(element == null || parent == null)
        {
            return;
        }
        // Only scaleX is used as the parent's uniform scale, and the parent's scaleY is ignored.
        // Example: a parent with scaleX 2 at (10,0) and a child at (3,4) with no rotation gives
        // (3*2+10, 4*2+0) = (16,8).
        float pScale = parent.scaleX;

        element.position.X *= pScale;
        element.position.Y *= pScale;
        element.scaledHalfHeight *= pScale;
        element.scaledHalfWidth *= pScale;
        element.scaleX *= pScale;
        element.scaleY *= pScale;
        // Alpha multiplies down the stack, so a parent alpha of 0.5 over a child alpha of 0.8
        // gives 0.4.
        element.color.color[3] *= parent.color.color[3];
        element.rotation += parent.rotation;

        // The rotation happens after scaling and before the parent offset is added, so the child's
        // offset is turned about the parent's origin while the parent's own position is not.
        if(parent.rotation != 0)
        {
            rotate(element, Math.toRadians(parent.rotation));
        }

        element.position.X += parent.position.X;
        element.position.Y += parent.position.Y;
    }

    private void rotate(RenderElement element, double radian)
    {
        double cs = Math.cos(radian);
        double sn = Math.sin(radian);

        float oldX = element.position.X;
        float oldY = element.position.Y;

        // Applies a 2D rotation matrix with these sine signs; for example, 90 degrees gives cs 0
        // and sn 1, so (1,0) maps to (0,-1).
        element.position.X = (float)((cs * oldX) + (sn * oldY));
        element.position.Y = (float)((-sn * oldX) + (cs * oldY));
    }
}
