/*
 * Callback that hands one string message to its handler.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class StringCallback {

    public abstract void doCallback(String msg);
}
