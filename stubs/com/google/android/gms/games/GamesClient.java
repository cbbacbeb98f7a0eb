// Stand-in for the Google Play services Games client (GamesClient), which no package registry serves:
// only the members the game calls. It signs nobody in: connect() reports the failure to the listener,
// so nothing is sent. Only a test's own call (setConnected) may report a player signed in.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

public class GamesClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(String reason);
    }

    private final OnConnectionFailedListener failedListener;
    private boolean connected;

    public GamesClient(OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public void connect() {
        if (!connected) {
            failedListener.onConnectionFailed("Google Play Games is not available");
        }
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void unlockAchievement(String achievementId) {
        Log.i("GamesClient", "unlock " + achievementId);
    }

    public void submitScore(String leaderboardId, long score) {
        Log.i("GamesClient", "score " + score + " to " + leaderboardId);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }

    public Intent getAchievementsIntent() {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
