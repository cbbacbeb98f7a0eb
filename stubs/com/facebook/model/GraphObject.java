// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
    Object getProperty(String propertyName);

    final class Factory {
        public static GraphObject create(JSONObject json) {
            return json::opt;
        }
    }
}
