// Stand-in for Play Games' leaderboards (see Games): each player's best score on a board is kept in
// SharedPreferences, and the stand-in leaderboard screen's Intent carries the board's scores.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_VIEW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    /** A Bundle of each player's best score. */
    public static final String EXTRA_SCORES = "scores";

    private final SharedPreferences mBoards;
    private final GoogleSignInAccount mAccount;

    LeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        mBoards = activity.getSharedPreferences("games_leaderboards", Context.MODE_PRIVATE);
        mAccount = account;
    }

    public void submitScore(String leaderboardId, long score) {
        String key = leaderboardId + "/" + mAccount.getDisplayName();
        // Kept on this device, and only if higher; the real client sends scores to Play Games,
        // whose boards may rank lower scores best.
        if (score > mBoards.getLong(key, Long.MIN_VALUE)) {
            mBoards.edit().putLong(key, score).commit();
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Bundle scores = new Bundle();
        for (Map.Entry<String, ?> entry : mBoards.getAll().entrySet()) {
            if (entry.getKey().startsWith(leaderboardId + "/")) {
                scores.putLong(entry.getKey().substring(leaderboardId.length() + 1), (Long) entry.getValue());
            }
        }
        // The real leaderboard Intent carries no score extras.
        return Tasks.forResult(new Intent(ACTION_VIEW_LEADERBOARD)
                .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                .putExtra(EXTRA_SCORES, scores));
    }
}
