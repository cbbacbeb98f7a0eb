/*
 * Callback base that keeps one int, given at construction, for subclasses to read when fired.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallbackInt extends GenericCallback {

    protected int intValue;

    public GenericCallbackInt(int value)
    {
        this.intValue = value;
    }

}
