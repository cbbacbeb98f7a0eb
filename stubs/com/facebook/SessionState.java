// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook;

public enum SessionState {
    CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return false;
    }
}
