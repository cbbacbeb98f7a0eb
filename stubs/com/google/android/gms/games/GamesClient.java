// Stand-in for the Google Play services Games client (GamesClient), which no package registry serves: only the members the game calls.
package com.google.android.gms.games;

// Signs nobody in: never connected, so nothing is sent.
public class GamesClient {
    public boolean isConnected() {
        return false;
    }

    public void unlockAchievement(String achievementId) {
    }

    public void submitScore(String leaderboardId, long score) {
    }
}
