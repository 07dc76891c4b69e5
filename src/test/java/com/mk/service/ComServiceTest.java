/*
 * Checks that the pushes armed at launch come back after a reboot. The test records their trigger
 * times and cancels every alarm. It then sends BOOT_COMPLETED and checks that this starts
 * ComService. It runs the service's work by hand and expects the same trigger times to be armed
 * again.
 */
package com.mk.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComServiceTest {
    @Test
    public void bootArmsEveryStoredPushAgain() {
        Robolectric.buildActivity(AppActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // Sorted, so the comparison ignores the order in which pushes are armed.
        List<Long> armed = alarms.getScheduledAlarms().stream().map(a -> a.triggerAtTime).sorted().collect(Collectors.toList());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Cancelling all alarms ensures that any alarm present at the end was armed by the
            // boot path.
            alarmManager.cancel(alarm.operation);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric records startService instead of running the service, so the recorded intent
        // is read here.
        Intent pushdeal = shadowOf(app).getNextStartedService();
        assertEquals(ComService.class.getName(), pushdeal.getComponent().getClassName());
        // buildService does not deliver the intent, so onHandleIntent is called directly with it.
        Robolectric.buildService(ComService.class, pushdeal).create().get().onHandleIntent(pushdeal);

        // The two pushes are the Days and DailyChange pushes armed by MKActivity.onCreate.
        assertEquals(2, armed.size());
        // The times match exactly because re-arming reuses each stored absolute time; adding a
        // fresh delay to now would shift them.
        assertEquals(armed, alarms.getScheduledAlarms().stream().map(a -> a.triggerAtTime).sorted().collect(Collectors.toList()));
    }
}
