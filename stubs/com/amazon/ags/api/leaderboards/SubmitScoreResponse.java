// Stand-in for the Amazon GameCircle SDK, which no package registry serves: only the members the game calls.
package com.amazon.ags.api.leaderboards;

public interface SubmitScoreResponse {
    boolean isError();
}
