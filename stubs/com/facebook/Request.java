// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

// Graph requests reach no server: each completes with an error.
public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private GraphUserCallback userCallback;
    private Callback callback;

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        Request request = new Request();
        request.userCallback = callback;
        return request;
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        Request request = new Request();
        request.callback = callback;
        return request;
    }

    public void setParameters(Bundle parameters) {
    }

    public Object executeAsync() {
        Response response = new Response(new FacebookRequestError("Facebook is not available"));
        if (userCallback != null) {
            userCallback.onCompleted(null, response);
        } else if (callback != null) {
            callback.onCompleted(response);
        }
        return null;
    }
}
