// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook;

import android.app.Activity;

import java.util.Collections;
import java.util.List;

// Signs nobody in: there is never an active session, and opening one fails.
public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static Session openActiveSessionFromCache(Activity activity) {
        return null;
    }

    public static Session getActiveSession() {
        return null;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session closed = new Session();
        callback.call(closed, closed.getState(), new FacebookException("Facebook is not available"));
        return closed;
    }

    public boolean isOpened() {
        return false;
    }

    public List<String> getPermissions() {
        return Collections.emptyList();
    }

    public SessionState getState() {
        return SessionState.CLOSED_LOGIN_FAILED;
    }
}
