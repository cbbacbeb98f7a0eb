// Stand-in for the Chartboost SDK, which no package registry serves: only the members the game calls.
package com.chartboost.sdk;

public interface ChartboostDelegate {
}
