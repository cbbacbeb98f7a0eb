// Stand-in for the Amazon In-App Purchasing API v1, which no package registry serves: only the members the game calls.
package com.amazon.inapp.purchasing;

public class Offset {
    public static final Offset BEGINNING = new Offset();
}
