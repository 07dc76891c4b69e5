/*
 * Tests the start-up chain from the application through MKActivity.onCreate by its observable
 * effects: log lines, static fields, started activities and alarms. It also tests that the
 * identity is made once and kept in preferences, and that manifest meta-data and the analytics
 * tracker configuration are read correctly.
 */
package com.og.common;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;
import com.mk.common.MKActivity;
import com.mk.common.MKSystem;
import com.mk.plugin.MKGoogleGameService;
import com.mk.plugin.MKGooglePay;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private static boolean logged(String tag, String prefix) {
        // ShadowLog keeps everything written to logcat in the test, so log lines serve as evidence
        // that a step ran.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(prefix));
    }

    @Test
    public void startSetsEveryServiceUp() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Two seconds of main-looper time let the delayed rewarded video loads finish and log
        // their success.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertTrue(logged("HkMobileAds stand-in", "initialized YOUR_AD_APP_KEY"));
        assertSame(activity, MKActivity.getInstance());
        assertTrue(MKGooglePay.m_googlePay_available);
        // The first activity started for a result is the sign-in screen, opened by onResume's
        // silent sign-in with no account.
        assertEquals(MKGoogleGameService.RC_SIGN_IN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(logged("Freecell MKUtils", "logEvent rewardVideo_loadSuccess"));
        assertTrue(logged("Freecell MKUtils", "logEvent rewardVideo_passgame_loadSuccess"));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Two alarms are expected, one each for the Days and DailyChange pushes.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void identityIsMadeOnceAndKept() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String identity = BaseApplication.getIdentity();

        // A round trip through UUID.fromString gives the same text only for a canonical UUID
        // string.
        assertEquals(identity, UUID.fromString(identity).toString());
        assertEquals(identity, BaseApplication.getIdentity());
        // The identity is kept under the key identify in the sharedfile preferences.
        assertEquals(identity, activity.getSharedPreferences("sharedfile", Context.MODE_PRIVATE).getString("identify", null));
    }

    @Test
    public void eventReportingReadsTheManifestAndTheTrackerConfiguration() {
        Robolectric.buildActivity(AppActivity.class).setup();
        BaseApplication app = BaseApplication.getInstance();

        assertTrue(MKSystem.getIsReportEvent());
        assertEquals("YOUR_FLURRY_APP_KEY", MKSystem.getMetaData("FLURRY_APP_KEY"));
        // An absent key takes the value == null branch of getMetaData and gives null, with no
        // exception.
        assertNull(MKSystem.getMetaData("NO_SUCH_KEY"));
        Tracker tracker = app.getDefaultTracker();
        // Repeat calls return one object, so getDefaultTracker builds the tracker once and caches
        // it.
        assertSame(tracker, app.getDefaultTracker());
        // &tid is answered from the ga_trackingId entry of the tracker configuration.
        assertEquals("UA-00000000-0", tracker.get("&tid"));
    }
}
