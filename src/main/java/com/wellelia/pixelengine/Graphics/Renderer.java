/*
 * Declares an OpenGL surface renderer that adds texture and text load requests, texture deletion
 * and reload, draw-queue handoff and focus handling to the GLSurfaceView.Renderer frame callback.
 * Subclasses supply all of this behaviour. The class itself only holds the texture-ready flag and
 * the callback fields.
 */
package com.wellelia.pixelengine.Graphics;

import android.opengl.GLSurfaceView;

import com.wellelia.pixelengine.Callbacks.GenericCallback;
import com.wellelia.pixelengine.Utility.TFixedSizeArray;

import javax.microedition.khronos.opengles.GL10;

/**
 * Implements GLSurfaceView.Renderer; concrete renderers provide the behaviour.
 *
 */

public abstract class Renderer implements GLSurfaceView.Renderer
{
    /**
     * Public flag that nothing in this class sets or reads, so its meaning depends on subclasses
     * and callers.
     */
    public boolean TexturesReady;

    protected GenericCallback textureReadyCallback;
    protected GenericCallback onGLCallback;

    protected GenericCallback onFocusChangeCallback;
    /**
     * Only stores the callback; nothing in this class calls it, so subclasses decide when a focus
     * change is reported.
     */
    public void setFocusChangeCallback(GenericCallback callback) { onFocusChangeCallback = callback; }

    @Override
    public abstract void onDrawFrame(GL10 unused);

    public abstract void requestCallback(GenericCallback cb);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void requestDeleteAllTextures();

    public abstract void requestTextLoadCallback();

    public abstract void requestTextLoadCallback(GenericCallback loadCallback);

    public abstract void requestTextureLoadCallback();

    public abstract void requestTextureLoadCallback(GenericCallback loadCallback);

    public abstract void requestDeleteTextures();

    public abstract void requestReloadAllTextures();

    public abstract void unlockDrawQueue();

    /**
     * Takes a fixed-size array of render elements; subclasses decide how it is drawn and when
     * unlockDrawQueue and waitDrawingComplete take effect.
     */
    public abstract void setDrawQueue(TFixedSizeArray<RenderElement> drawQueue);

    public abstract void waitDrawingComplete();

    public abstract boolean hasFocus();

    public abstract void onFocusChange(boolean hasFocus);

}
