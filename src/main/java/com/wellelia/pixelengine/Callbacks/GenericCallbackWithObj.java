/*
 * Callback base that adds a doCallback taking one object, beside the inherited no-argument form.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class GenericCallbackWithObj extends GenericCallback {

    public abstract void doCallback(Object obj);
}
