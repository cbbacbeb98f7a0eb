// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
    private final FacebookRequestError error;

    Response(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }

    /**
     * Null here even without error.
     */
    public GraphObject getGraphObject() {
        return null;
    }

    public String toString() {
        return "{Response: error: " + error + "}";
    }
}
