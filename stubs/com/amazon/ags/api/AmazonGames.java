// Stand-in for the Amazon GameCircle SDK, which no package registry serves: only the members the game calls.
package com.amazon.ags.api;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;

public interface AmazonGames {
    LeaderboardsClient getLeaderboardsClient();
}
