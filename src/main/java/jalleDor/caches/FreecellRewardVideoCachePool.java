/*
 * Keeps two rewarded video ads ready for a Cocos2d-x game, one for the pass-game placement and one
 * for every other placement, and reports their state to native code through NativeApi. Native code
 * first asks getRewardVideoPreLoadComplete whether a placement has an ad. That method answers on
 * the GL thread with nativeHasRewardVideoAd or nativeNoRewardVideoAd and may rebuild the ad, and
 * native code then calls showRewardVideoAd. Each ad's listener sets the shared canReceiveAward
 * flag when playback completes, and on close passes it to nativeCanReceiveAward for
 * currentRewardVideoPos and starts a fresh load. Ad objects are built on the caller's thread,
 * while loadAd, show and the isAdLoaded checks run on the UI thread.
 */
package jalleDor.caches;

import android.util.Log;

import cardgame.klondike.solitaire.classic.free.R;

import com.hawk.android.adsdk.ads.HKRewardVedioAd;
import com.hawk.android.adsdk.ads.RewardVedioAdListener;
import com.mk.common.MKActivity;
import com.mk.common.MKUtils;

import jalleDor.FreecellAdConstants;
import jalleDor.NativeApi;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FreecellRewardVideoCachePool {
    private static final String TAG = "Freecell adSdk";
    /**
     * Both slots' completion callbacks write this one flag, and whichever ad closes reads it and
     * clears it.
     */
    private static boolean canReceiveAward = false;
    /**
     * Placement of the ad most recently shown; onAdClosed hands it back to native code, so it is
     * set just before show() is called.
     */
    private static String currentRewardVideoPos = "";
    private static HKRewardVedioAd rewardVedioAd = null;
    /**
     * True after onAdFailedLoad for the general ad; the next preload query then answers "no ad"
     * and rebuilds the ad at once, without waiting for the counter.
     */
    private static boolean isLoadFailed = false;
    /**
     * Counts "no ad" answers given while the general ad is neither loaded nor failed; at 6 the ad
     * is discarded and rebuilt, so a load that never calls back does not hold the slot forever.
     */
    private static int  clickNumber = 0;

    /**
     * Pass-game counterparts of the three fields above, kept apart so the two placements load,
     * fail and retry independently.
     */
    private static HKRewardVedioAd rewardVideoAd_passgame = null;
    private static boolean isLoadFailed_passgame = false;
    private static int  clickNumber_passgame = 0;


    /**
     * Discards the current general ad, builds a new one for the freecell_rewardVideo unit,
     * attaches the listener and queues loadAd on the UI thread; this listener is the only code
     * that sets isLoadFailed or canReceiveAward for this slot.
     */
    public static void cacheOneRewardVideoAd() {
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVedioAd != null && rewardVedioAd.isAdLoaded()) {
                    return;
                }
            }
        });
        Log.d(TAG, " cacheOneRewardVideoAd" + isLoadFailed);
        rewardVedioAd = null;
        // Cleared for the new object, so a failure recorded for the old ad is not reported against
        // this one.
        isLoadFailed = false;
        rewardVedioAd = new HKRewardVedioAd(MKActivity.getInstance(), MKActivity.getInstance().getString(R.string.freecell_rewardVideo));
        rewardVedioAd.setAdListener(new RewardVedioAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "激励视频加载成功");
                isLoadFailed = false;
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_loadSuccess");
            }

            @Override
            public void onAdFailedLoad(int errcode) {
                Log.e(TAG, "激励视频加载失败,errcode = " + errcode);
                isLoadFailed = true;
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_loadFailed");
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "激励视频开始展示");
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_show");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.e(TAG, "激励视频播放完成");
                canReceiveAward = true;
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_playCompleted");
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "激励视频点击");
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_clicked");
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "激励视频关闭 canReceiveAward = " + canReceiveAward);
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_closed");
                ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (canReceiveAward) {
                            canReceiveAward = false;
                            rewardVedioAd = null;
                            cacheOneRewardVideoAd();
                            NativeApi.nativeCanReceiveAward(currentRewardVideoPos, "true");
                        } else {
                            rewardVedioAd = null;
                            cacheOneRewardVideoAd();
                            NativeApi.nativeCanReceiveAward(currentRewardVideoPos, "false");
                        }
                    }
                });
            }
        });
        // Queued after setAdListener so load callbacks have a listener; the field is read when the
        // task runs, so it loads whichever ad object is current at that moment.
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVedioAd != null && !rewardVedioAd.isAdLoaded()) {
                    rewardVedioAd.loadAd();
                }
            }
        });
    }

    /**
     * Chooses the slot by comparing the placement with RewardVideoAdPos_PassGame, so any other
     * string, null included, uses the general ad. Only a loaded ad is shown, and only then is its
     * placement recorded; a missing or unloaded ad is rebuilt instead, nothing is shown and native
     * code gets no callback from this path.
     */
    public static void showRewardVideoAd(final String rewardVideoPos) {
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("showRewardVideoAd ", rewardVideoPos);

                if (FreecellAdConstants.RewardVideoAdPos_PassGame.equals(rewardVideoPos)) {
                    if (rewardVideoAd_passgame == null) {
                        cachePassGameRewardVideoAd();
                    } else if (rewardVideoAd_passgame.isAdLoaded()) {
                        currentRewardVideoPos = rewardVideoPos;
                        rewardVideoAd_passgame.show();
                    } else {
                        // An existing but unloaded ad is replaced rather than waited on, so a
                        // later call can find a fresh one.
                        rewardVideoAd_passgame = null;
                        cachePassGameRewardVideoAd();
                    }

                } else {

                    if (rewardVedioAd == null) {
                        cacheOneRewardVideoAd();
                    } else if (rewardVedioAd.isAdLoaded()) {
                        currentRewardVideoPos = rewardVideoPos;
                        rewardVedioAd.show();
                    } else {
                        rewardVedioAd = null;
                        cacheOneRewardVideoAd();
                    }

                }
            }
        });
    }

    /**
     * The pass-game placement is delegated and the method returns at once; every other placement
     * is answered from the general slot's state on the UI thread, with the reply sent on the GL
     * thread.
     */
    public static void getRewardVideoPreLoadComplete(final String rewardVideoPos) {
        if(FreecellAdConstants.RewardVideoAdPos_PassGame.equals(rewardVideoPos))
        {
            getPassGameRewardVideoPreLoadComplete(rewardVideoPos);
            return;
        }

        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // After a failed load native code gets the "no ad" notice once and the ad is
                // rebuilt; clickNumber does not advance.
                if (isLoadFailed) {
                    ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeNoRewardVideoAd(rewardVideoPos);
                            rewardVedioAd = null;
                            cacheOneRewardVideoAd();
                        }
                    });
                } else if (rewardVedioAd != null && rewardVedioAd.isAdLoaded()) {
                    ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeHasRewardVideoAd(rewardVideoPos);
                        }
                    });
                } else {
                    ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeNoRewardVideoAd(rewardVideoPos);
                            clickNumber++;
                            if(clickNumber == 6){
                                clickNumber = 0;
                                rewardVedioAd = null;
                                cacheOneRewardVideoAd();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same three cases as the general query, on the pass-game ad, its failure flag and its own
     * counter.
     */
    private static void getPassGameRewardVideoPreLoadComplete(final String rewardVideoPos) {
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isLoadFailed_passgame) {
                    ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeNoRewardVideoAd(rewardVideoPos);
                            rewardVideoAd_passgame = null;
                            cachePassGameRewardVideoAd();
                        }
                    });
                } else if (rewardVideoAd_passgame != null && rewardVideoAd_passgame.isAdLoaded()) {
                    ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeHasRewardVideoAd(rewardVideoPos);
                        }
                    });
                } else {
                    ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeApi.nativeNoRewardVideoAd(rewardVideoPos);
                            clickNumber_passgame++;
                            if(clickNumber_passgame == 6){
                                clickNumber_passgame = 0;
                                rewardVideoAd_passgame = null;
                                cachePassGameRewardVideoAd();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds the pass-game ad for the freecell_rewardVideo_passgame unit in the same order as the
     * general slot: drop the old ad, clear the failure flag, attach the listener, then queue the
     * load; this listener records analytics events only, with no Log output.
     */
    public static void cachePassGameRewardVideoAd() {
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoAd_passgame != null && rewardVideoAd_passgame.isAdLoaded()) {
                    return;
                }
            }
        });

        rewardVideoAd_passgame = null;
        isLoadFailed_passgame = false;
        rewardVideoAd_passgame = new HKRewardVedioAd(MKActivity.getInstance(), MKActivity.getInstance().getString(R.string.freecell_rewardVideo_passgame));
        rewardVideoAd_passgame.setAdListener(new RewardVedioAdListener() {
            @Override
            public void onAdLoaded() {
                isLoadFailed_passgame = false;
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_passgame_loadSuccess");
            }

            @Override
            public void onAdFailedLoad(int errcode) {
                isLoadFailed_passgame = true;
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_passgame_loadFailed");
            }

            @Override
            public void onAdShow() {
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_passgame_show");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Sets the same flag the general ad uses, so the reward outcome is carried by
                // shared state.
                canReceiveAward = true;
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_passgame_playCompleted");
            }

            @Override
            public void onAdClicked() {
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_passgame_clicked");
            }

            @Override
            public void onAdClosed() {
                MKUtils.logEvent(MKActivity.getInstance(), "rewardVideo_passgame_closed");
                // Closing rebuilds the ad, then, as in the general slot, native code learns the
                // outcome on the GL thread and the reward flag is cleared for the next ad.
                rewardVideoAd_passgame = null;
                cachePassGameRewardVideoAd();
                ((Cocos2dxActivity) MKActivity.getInstance()).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is read when this GL task runs, after the rebuild has been
                        // started, and is then cleared for the next ad.
                        NativeApi.nativeCanReceiveAward(currentRewardVideoPos, canReceiveAward ? "true" : "false");
                        canReceiveAward = false;
                    }
                });
            }
        });
        // Loads the current pass-game ad only if it exists and is not already loaded, read when
        // the task runs on the UI thread.
        MKActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardVideoAd_passgame != null && !rewardVideoAd_passgame.isAdLoaded()) {
                    rewardVideoAd_passgame.loadAd();
                }
            }
        });
    }

}
