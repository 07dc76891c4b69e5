// Stand-in for the ad SDK's rewarded-video callbacks (see HkMobileAds).
package com.hawk.android.adsdk.ads;

public interface RewardVedioAdListener {
    void onAdLoaded();

    void onAdFailedLoad(int errcode);

    void onAdShow();

    void onRewardedVideoCompleted();

    void onAdClicked();

    void onAdClosed();
}
