/*
 * Declares what a render system must do: build render elements from drawable objects or existing
 * elements, combine an element with a parent, schedule elements for drawing, swap with a renderer
 * and camera, and draw onto a canvas.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Canvas;

import com.wellelia.pixelengine.DrawableObject;
import com.wellelia.pixelengine.Entity.CameraEntity;

/**
 * Base class describing a RenderSystem.
 *
 */
public abstract class RenderSystem
{
    public abstract RenderElement getRenderElement(RenderElement element);

    public abstract RenderElement getRenderElement(DrawableObject drawableObj);

    public abstract RenderElement processElementWithParent(RenderElement element, RenderElement parent);

    public abstract boolean scheduleForDraw(RenderElement renderElement);

    public abstract void swap(Renderer renderer, CameraEntity camera);

    public abstract void doDraw(Canvas canvas);

}
