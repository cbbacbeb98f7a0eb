// Stand-in for the Amazon GameCircle SDK, which no package registry serves: only the members the game calls.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;

public interface LeaderboardsClient {
    AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score, String userData);

    Object showLeaderboardsOverlay();
}
