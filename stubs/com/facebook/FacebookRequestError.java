// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook;

public class FacebookRequestError {
    private final String message;

    FacebookRequestError(String message) {
        this.message = message;
    }

    public String toString() {
        return "{FacebookRequestError: " + message + "}";
    }
}
