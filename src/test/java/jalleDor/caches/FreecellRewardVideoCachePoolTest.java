/*
 * Tests the rewarded video pool through its calls to the game, recorded in NativeApi.received, and
 * through the ad library's log. The @Before launch runs MKActivity.onCreate, which starts loading
 * the general ad and the pass-game ad. loadFor advances the main looper's clock, so delayed loads
 * complete. loadFor(0) only runs work that is already due. POS uses the general slot and PASS uses
 * its own slot.
 */
package jalleDor.caches;

import android.os.Looper;

import com.hawk.android.adsdk.ads.HKRewardVedioAd;
import com.hawk.android.adsdk.ads.HkMobileAds;

import jalleDor.FreecellAdConstants;
import jalleDor.NativeApi;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreecellRewardVideoCachePoolTest {
    private static final String POS = "doubleCoins";
    private static final String PASS = FreecellAdConstants.RewardVideoAdPos_PassGame;

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Cleared after launch, so only calls caused by the test are compared.
        NativeApi.received.clear();
    }

    private static void loadFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static long loadsOfTheGeneralAd() {
        // Each loadAd of the general ad id is logged once, so this count shows how often the pool
        // has started loading that ad.
        return ShadowLog.getLogsForTag("HKRewardVedioAd stand-in").stream()
                .filter(item -> item.msg.equals("loadAd YOUR_REWARD_VIDEO_AD_ID")).count();
    }

    @Test
    public void watchedAdIsRewardedAndReplaced() {
        // Two seconds let the first load finish, so the ad is ready.
        loadFor(2);
        FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete(POS);
        FreecellRewardVideoCachePool.showRewardVideoAd(POS);
        // A fully watched ad gives nativeCanReceiveAward true. The two seconds load its
        // replacement, so the next query again answers nativeHasRewardVideoAd.
        loadFor(2);
        FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete(POS);
        loadFor(0);
        assertEquals(Arrays.asList("nativeHasRewardVideoAd(" + POS + ")", "nativeCanReceiveAward(" + POS + ", true)",
                "nativeHasRewardVideoAd(" + POS + ")"), NativeApi.received);
    }

    @Test
    public void adClosedBeforeTheEndIsNotRewarded() {
        loadFor(2);
        // Closing the next shown ad early makes the award false, and nativeCanReceiveAward is the
        // only call the game gets.
        HKRewardVedioAd.closeNextShowEarly();
        FreecellRewardVideoCachePool.showRewardVideoAd(POS);
        loadFor(0);
        assertEquals(Collections.singletonList("nativeCanReceiveAward(" + POS + ", false)"), NativeApi.received);
    }

    @Test
    public void missesAndFailedLoadsRebuildTheAd() {
        // No clock time passes, so the first load never finishes. Five queries give five replies,
        // and no extra load is started.
        for (int miss = 1; miss <= 5; miss++) {
            FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete(POS);
            loadFor(0);
        }
        assertEquals(5, NativeApi.received.size());
        assertEquals(1, loadsOfTheGeneralAd());

        // With the ad library initialized again, the sixth query starts a second load of the
        // general ad.
        HkMobileAds.initialize(RuntimeEnvironment.getApplication(), "YOUR_AD_APP_KEY");
        FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete(POS);
        loadFor(0);
        assertEquals(2, loadsOfTheGeneralAd());

        NativeApi.received.clear();
        // A further miss answers nativeNoRewardVideoAd and starts a third load.
        FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete(POS);
        loadFor(0);
        assertEquals(Collections.singletonList("nativeNoRewardVideoAd(" + POS + ")"), NativeApi.received);
        assertEquals(3, loadsOfTheGeneralAd());
    }

    @Test
    public void passGameAdHasItsOwnSlotAndIsRewarded() {
        loadFor(2);
        // The pass-game ad is rewarded when watched. Right after, its own slot is empty
        // (nativeNoRewardVideoAd), while POS still has the general ad, so the two slots are
        // separate.
        FreecellRewardVideoCachePool.showRewardVideoAd(PASS);
        loadFor(0);
        FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete(PASS);
        FreecellRewardVideoCachePool.getRewardVideoPreLoadComplete(POS);
        loadFor(0);
        assertEquals(Arrays.asList("nativeCanReceiveAward(" + PASS + ", true)", "nativeNoRewardVideoAd(" + PASS + ")",
                "nativeHasRewardVideoAd(" + POS + ")"), NativeApi.received);
    }
}
