// Stand-in for the ad SDK's rewarded video (see HkMobileAds): an ad loads two seconds after
// loadAd when HkMobileAds was initialised with its id, and fails at once otherwise. A shown ad is
// watched to the end unless a test's own call closes the next show early.
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class HKRewardVedioAd {
    public static final int ERROR_NO_FILL = 3;
    private static final String TAG = "HKRewardVedioAd stand-in";
    private static final long LOAD_MILLIS = 2000;
    private static boolean sCloseNextShowEarly = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdId;
    private RewardVedioAdListener mListener;
    private boolean mLoaded = false;

    public HKRewardVedioAd(Context context, String adId) {
        mAdId = adId;
    }

    /** For tests only: the next shown ad is closed before its end. */
    public static void closeNextShowEarly() {
        sCloseNextShowEarly = true;
    }

    public void setAdListener(RewardVedioAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        Log.d(TAG, "loadAd " + mAdId);
        if (!HkMobileAds.knows(mAdId)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdFailedLoad(ERROR_NO_FILL);
                }
            });
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                mListener.onAdLoaded();
            }
        }, LOAD_MILLIS);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mListener.onAdShow();
        if (!sCloseNextShowEarly) {
            mListener.onRewardedVideoCompleted();
        }
        sCloseNextShowEarly = false;
        mListener.onAdClosed();
    }
}
