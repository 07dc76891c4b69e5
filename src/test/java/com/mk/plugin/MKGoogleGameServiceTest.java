/*
 * Robolectric tests that drive MKGoogleGameService through MKActivity's static entry points. Each
 * test launches AppActivity first. With no stored account, its onResume silent sign-in opens the
 * sign-in screen. signInScreen takes the next activity started for a result and checks that it is
 * that screen. account builds the result data that GoogleSignIn reads. The tests cover a cancelled
 * sign-in, a signed-in leaderboard, and a failed player load.
 */
package com.mk.plugin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.mk.common.MKActivity;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MKGoogleGameServiceTest {
    private AppActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the silent sign-in has already run and opened
        // the sign-in screen.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private Intent signInScreen() {
        // Each call consumes one started activity, so repeated calls check separate openings of
        // the screen.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MKGoogleGameService.RC_SIGN_IN, started.requestCode);
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, started.intent.getAction());
        return started.intent;
    }

    private static Intent account(String name) {
        // getSignedInAccountFromIntent takes the name from this extra and treats data without it
        // as a cancel.
        return new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
    }

    @Test
    public void signedOutEveryCallOpensTheSignInScreen() {
        Intent screen = signInScreen();
        // receiveResult goes through MKActivity.onActivityResult. The null data gives a failed
        // task, and so onDisconnected.
        shadowOf(activity).receiveResult(screen, Activity.RESULT_CANCELED, null);
        // A new service is asked, not the activity's own, so the answer reflects what sign-in
        // stored.
        assertFalse(new MKGoogleGameService(activity).isSignedIn());

        MKActivity.submitScoreChampLeaderboard(3);
        // Idling runs the work posted to the main thread, so the screen opened by the call is
        // started before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        signInScreen();
        MKActivity.showLeaderboard();
        shadowOf(Looper.getMainLooper()).idle();
        signInScreen();
    }

    @Test
    public void signedInCupsShowInTheLeaderboard() {
        // RESULT_OK with Ada stores Ada as the signed-in account.
        shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_OK, account("Ada"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new MKGoogleGameService(activity).isSignedIn());

        MKActivity.submitScoreChampLeaderboard(12);
        MKActivity.submitScoreChampLeaderboard(7);
        MKActivity.showLeaderboard();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MKGoogleGameService.RC_LEADERBOARD_UI, started.requestCode);
        assertEquals("YOUR_LEADERBOARD_CHAMPION_ID", started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        assertEquals(12, started.intent.getBundleExtra(LeaderboardsClient.EXTRA_SCORES).getLong("Ada"));
        // A successful run leaves no error dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedPlayerLoadShowsTheErrorDialog() {
        // Signing in Bob afterwards makes the Ada account stale. onConnected with it must then
        // fail the player load, which shows the dialog checked below.
        GoogleSignInAccount stale = GoogleSignIn.getSignedInAccountFromIntent(account("Ada")).getResult();
        GoogleSignIn.getSignedInAccountFromIntent(account("Bob"));
        new MKGoogleGameService(activity).onConnected(stale);
        shadowOf(Looper.getMainLooper()).idle();

        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("There was an issue communicating with players. (status code 4)."));
    }
}
