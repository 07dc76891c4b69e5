/*
 * Sets up the game's Java-side services when the activity is created: it registers itself, starts
 * Flurry, builds the game service, starts billing, starts loading two rewarded videos and arms two
 * pushes. On every resume it asks the game service for a silent sign-in, and it passes sign-in
 * results back to that same service. The game reaches the game service through the static
 * showLeaderboard and submitScoreChampLeaderboard. These use the static fields set in onCreate, so
 * they need onCreate to have run first.
 */
package com.mk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.mk.plugin.MKGoogleGameService;
import com.mk.plugin.MKGooglePay;
import com.og.common.BaseApplication;

import jalleDor.caches.FreecellRewardVideoCachePool;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets up every Java-side service when it is created, and is the entry point
 * through which the game reaches the game service.
 */
public class MKActivity extends Cocos2dxActivity {
    private static final String TAG = "Freecell MKActivity";
    /**
     * Set in onCreate and read through getInstance, for example by MKSystem.showToast, which runs
     * its toast on this activity.
     */
    private static Activity mInstance = null;
    /**
     * Shared by the static entry points below. The onCreate of a later activity replaces it with a
     * service bound to that activity.
     */
    private static MKGoogleGameService mGoogleGameService = null;

    public static Activity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFlurry needs this instance and the application's.
        mInstance = this;
        BaseApplication.addActivity(this);
        BaseApplication.initFlurry();

        // Built before onResume runs, because onResume calls signInSilently on it at once.
        mGoogleGameService = new MKGoogleGameService(this);
        MKGooglePay.initGooglePay();
        FreecellRewardVideoCachePool.cacheOneRewardVideoAd();
        FreecellRewardVideoCachePool.cachePassGameRewardVideoAd();
        // Each call replaces the stored push of that type, so every launch moves the next Days
        // push to three days from now and the next DailyChange push to one day from now.
        MKSystem.nextCommonNotification(this, "Days");
        MKSystem.nextCommonNotification(this, "DailyChange");
        Log.d(TAG, "onCreate done");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGoogleGameService.signInSilently();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request is handled here; results for any other request code go only to
        // super.
        if (requestCode == MKGoogleGameService.RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // A screen closed without an account, such as a cancel with null data, gives a failed
            // task and so onDisconnected.
            if (task.isSuccessful()) {
                mGoogleGameService.onConnected(task.getResult());
            } else {
                mGoogleGameService.onDisconnected();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The exception is caught so that super.onDestroy always runs, even when the billing
        // teardown throws.
        try {
            MKGooglePay.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public static void showLeaderboard() {
        mGoogleGameService.showLeaderboard();
    }

    public static void submitScoreChampLeaderboard(int cupNum) {
        mGoogleGameService.submitScoreChampLeaderboard(cupNum);
    }
}
