/*
 * Base type for a callback with no arguments, fired through doCallback.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallback {
    public abstract void doCallback();
}
