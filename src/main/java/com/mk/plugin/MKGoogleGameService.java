/*
 * Connects an MKActivity to Google Sign-In and the Play Games leaderboard. The constructor stores
 * the activity and a games-scoped sign-in client in static fields, so the most recently
 * constructed instance supplies them to every instance. signInSilently tries a quiet sign-in; on
 * success onConnected builds the leaderboard and player clients, and on an ApiException it falls
 * back to startSignInIntent, which opens the interactive sign-in screen. showLeaderboard and
 * submitScoreChampLeaderboard run on the UI thread, check isSignedIn, and build a fresh
 * leaderboard client from the last signed-in account instead of the stored fields; when signed
 * out, they start the sign-in screen.
 */
package com.mk.plugin;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import cardgame.klondike.solitaire.classic.free.R;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.mk.common.MKActivity;

public class MKGoogleGameService {
    /**
     * Request codes for startActivityForResult: RC_SIGN_IN tags the sign-in screen and
     * RC_LEADERBOARD_UI the leaderboard screen, so the activity can tell their results apart.
     */
    public static final int RC_UNUSED = 5001;
    public static final int RC_SIGN_IN = 9001;
    public static final int RC_LEADERBOARD_UI = 9004;

    private String TAG = "Freecell";

    private LeaderboardsClient mLeaderboardsClient = null;
    private PlayersClient mPlayersClient = null;

    /**
     * Static, so each new instance replaces the activity and client used by all instances.
     */
    private static GoogleSignInClient m_signInClient = null;
    private static MKActivity m_activity = null;

    public MKGoogleGameService(MKActivity activity) {
        m_activity = activity;
        m_signInClient = GoogleSignIn.getClient(m_activity,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                        .build());
    }

    // signIn success
    public void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.e(TAG + " google", "google onConnected(): connected to Google APIs");

        // Both clients are tied to the given account; they stay null until this runs and are
        // nulled again by onDisconnected.
        mLeaderboardsClient = Games.getLeaderboardsClient(m_activity, googleSignInAccount);

        mPlayersClient = Games.getPlayersClient(m_activity, googleSignInAccount);
        // The request is asynchronous; only a failure is shown to the user, as a dialog through
        // handleException.
        mPlayersClient.getCurrentPlayer()
                .addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        if (task.isSuccessful()) {
                            String displayName = task.getResult().getDisplayName();
                        } else {
                            Exception e = task.getException();
                            handleException(e, "There was an issue communicating with players.");
                        }
                    }
                });
    }

    public void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        // Clearing these does not sign the user out, because isSignedIn and the leaderboard
        // methods read the cached account instead.
        mLeaderboardsClient = null;
        mPlayersClient = null;
    }

    private void handleException(Exception e, String details) {
        // Stays 0 when the exception is not an ApiException, so the dialog then shows status 0.
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // Fills the status_exception_error format string with the details text, the status code
        // and the exception, in that order.
        String message = m_activity.getString(R.string.status_exception_error, details, status, e);

        new AlertDialog.Builder(m_activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    public boolean isSignedIn() {
        // Checks only the account cached by Google Sign-In, not whether onConnected has run.
        return GoogleSignIn.getLastSignedInAccount(m_activity) != null;
    }

    public void signInSilently() {

        // Passing the activity scopes the listener to that activity's lifecycle.
        m_signInClient.silentSignIn().addOnCompleteListener(m_activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            onConnected(task.getResult());
                        } else {
                            Exception e = task.getException();
                            // Only ApiException failures fall back to the interactive sign-in; any
                            // other failure does nothing further.
                            if (e instanceof ApiException) {
                                ApiException apiException = (ApiException) e;
                                int statusCode = apiException.getStatusCode();
                                Log.d("Freecell123", "Freecell123" + statusCode + "  4");
                                startSignInIntent();
                            }
                        }
                    }
                }
        );
    }

    public void startSignInIntent() {
        // The account comes back through the activity's onActivityResult under RC_SIGN_IN, not
        // through this class.
        m_activity.startActivityForResult(m_signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void showLeaderboard() {

        MKActivity.getInstance()
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSignedIn()) {
                            // The account cannot be null here, because isSignedIn checked it just
                            // before.
                            Games.getLeaderboardsClient(m_activity, GoogleSignIn.getLastSignedInAccount(m_activity))
                                    .getLeaderboardIntent(m_activity.getString(R.string.leaderboard_champion))
                                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                                        @Override
                                        public void onSuccess(Intent intent) {
                                            m_activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                                        }
                                    });
                        } else {
                            Log.d("Freecell Leaderboard", "showLeaderboard startSignInIntent");
                            startSignInIntent();
                        }
                    }
                });
    }

    public void submitScoreChampLeaderboard(final int cupNum) {
        MKActivity.getInstance()
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSignedIn()) {
                            // cupNum is sent as the raw score to the champion leaderboard, and the
                            // returned result is not observed.
                            Games.getLeaderboardsClient(m_activity, GoogleSignIn.getLastSignedInAccount(m_activity))
                                    .submitScore(m_activity.getString(R.string.leaderboard_champion), cupNum);
                        } else {
                            startSignInIntent();
                        }
                    }
                });
    }


}
