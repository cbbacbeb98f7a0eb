/*
 * Callback base that keeps one object reference, set at construction, for subclasses to use when
 * fired.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallbackObj extends GenericCallback {
    protected Object obj;

    public GenericCallbackObj(Object obj)
    {
        this.obj = obj;
    }
}
