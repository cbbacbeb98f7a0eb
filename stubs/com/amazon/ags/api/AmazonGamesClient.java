// Stand-in for the Amazon GameCircle SDK, which no package registry serves: only the members the game
// calls. The service is never ready: initialize() tells the callback so and hands back a client whose
// leaderboards send nothing and show no overlay.
package com.amazon.ags.api;

import android.app.Application;
import android.util.Log;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames {
    public static AmazonGamesClient initialize(Application application, AmazonGamesCallback callback,
            EnumSet<AmazonGamesFeature> features) {
        callback.onServiceNotReady(AmazonGamesStatus.CANNOT_INITIALIZE);
        return new AmazonGamesClient();
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return new LeaderboardsClient() {
            public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score, String userData) {
                return callback -> callback.onComplete(() -> true);
            }

            public Object showLeaderboardsOverlay() {
                Log.i("GameCircle", "no leaderboards overlay: the service is not ready");
                return null;
            }
        };
    }
}
