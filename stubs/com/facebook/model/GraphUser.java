// Stand-in for the Facebook Android SDK 3.x, which no package registry serves: only the members the game calls.
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
