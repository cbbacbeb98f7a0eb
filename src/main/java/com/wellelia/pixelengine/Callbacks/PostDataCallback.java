/*
 * Callback with two outcomes: an array of response strings on success, or an error message on
 * connection failure.
 */
package com.wellelia.pixelengine.Callbacks;

public abstract class PostDataCallback {

    public abstract void successResponse(String[] response);
    public abstract void failConnectResponse(String error);
}
