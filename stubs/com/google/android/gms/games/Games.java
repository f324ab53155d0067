// Stand-in for Google Play games services: the server's part remembers unlocked achievements and
// each board's best score; the achievements and leaderboard screens are intents.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static class AchievementsApi {
        private final Set<String> unlocked = new TreeSet<String>();

        /**
         * The client is ignored, so unlocking works unconnected, where Play services throws.
         */
        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
            Log.d("PlayGames", "unlocked " + id + "; all unlocked: " + unlocked);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class LeaderboardsApi {
        private final Map<String, Long> best = new HashMap<String, Long>();

        /**
         * Always keeps the larger score, whereas a Play Games board may be set so that lower
         * scores rank better.
         */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long old = best.get(leaderboardId);
            if (old == null || score > old)
                best.put(leaderboardId, score);
            Log.d("PlayGames", "score " + score + " on " + leaderboardId + "; best " + best.get(leaderboardId));
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra("leaderboard_id", leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
