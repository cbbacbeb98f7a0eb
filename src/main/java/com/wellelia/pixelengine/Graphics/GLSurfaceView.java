/*
 * Subclasses Android's GLSurfaceView, built from the layout through the two-argument constructor,
 * and forwards events to engine systems looked up in ObjectRegistry at each call.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;

/**
 * The engine's view: hands touches to the input system and window focus to the renderer.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView
{
	public GLSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Before the input system exists, touches are reported as not handled.
		return ObjectRegistry.inputSystem != null && ObjectRegistry.inputSystem.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		// Focus changes before the renderer exists are dropped.
		if (ObjectRegistry.gameRenderer != null)
		{
			ObjectRegistry.gameRenderer.onFocusChange(hasWindowFocus);
		}
	}
}
