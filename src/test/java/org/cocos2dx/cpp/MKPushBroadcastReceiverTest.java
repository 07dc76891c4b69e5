/*
 * Tests the push path end to end. Alarms armed at launch fire broadcasts to
 * MKPushBroadcastReceiver. The receiver posts a notification with a custom view, arms the next
 * push and logs events. The tests also send the notification's tap and dismiss intents, and build
 * a system-styled notification through Cocos2dxNotification. posted idles the main looper and
 * reads the notification by id. alarmOf finds an armed alarm by the notifyType extra that
 * OGSdkPushServiceCenter put in it.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cardgame.klondike.solitaire.classic.free.R;

import com.og.unite.extension.Cocos2dxNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MKPushBroadcastReceiverTest {
    /**
     * Equals 86,400,000 ms, the delay of the next daily push.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        // Any AsyncTask runs on the calling thread, so its work is finished before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification posted(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(String type) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The saved intent is the one arm built, so its notifyType extra names the push type.
            // The method returns null when no alarm of that type is armed.
            if (type.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("notifyType"))) {
                return alarm;
            }
        }
        return null;
    }

    private static boolean logged(String event) {
        return ShadowLog.getLogsForTag("Freecell MKUtils").stream().anyMatch(item -> item.msg.equals("logEvent " + event));
    }

    @Test
    public void dailyPushShowsItsViewAndArmsTheNextOne() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Taken before the alarm fires, so the re-armed alarm must be at least one day after this.
        long before = System.currentTimeMillis();
        alarms.fireAlarm(alarmOf("DailyChange"));
        // The daily push is posted under id 2.
        Notification notification = posted(2);

        FrameLayout parent = new FrameLayout(app);
        View view = notification.contentView.apply(app, parent);
        TextView info = view.findViewById(R.id.tv_info);
        assertEquals("Classic Solitaire:Klondike", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // The text ends with code point 127942. Character.toChars is needed because that value is
        // above 65535 and takes two chars.
        assertEquals("Today's daily challenge is ready " + new String(Character.toChars(127942)), info.getText().toString());
        // The daily style draws the text in this ARGB colour.
        assertEquals(0xFF0B2704, info.getCurrentTextColor());
        assertTrue(alarmOf("DailyChange").getTriggerAtMs() >= before + DAY);
        assertTrue(logged("push_daily_send"));
    }

    @Test
    public void laterPushOfAnotherTypeIsOpenedAndDismissedAsItself() throws Exception {
        // The broadcast is sent directly without launching the game, so the receiver works on its
        // own.
        app.sendBroadcast(new Intent("OGSDK_PUSH_ACTION").putExtra("notifyType", "Days")
                .putExtra("message", "Come back").putExtra("fromto", "daily"));
        posted(2);
        // The second push uses another type and reuses id 2, so it replaces the first on screen.
        // The checks that follow must see its own extras, not the first push's.
        app.sendBroadcast(new Intent("OGSDK_PUSH_ACTION").putExtra("notifyType", "DailyChange")
                .putExtra("message", "Win#9733#now").putExtra("fromto", "cointask"));
        Notification notification = posted(2);
        TextView info = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_info);
        assertEquals("Win\u2605now", info.getText().toString());
        // The cointask style draws white text.
        assertEquals(0xFFFFFFFF, info.getCurrentTextColor());

        // Sending deleteIntent acts as the user dismissing the notification, which logs
        // push_daily_cancel.
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("push_daily_cancel"));
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A tap opens the game with jumpPos set to the push type and with the push's fromto.
        assertEquals("DailyChange", started.getStringExtra("jumpPos"));
        assertEquals("cointask", started.getStringExtra("fromto"));
    }

    @Test
    public void systemNotificationOpensTheGameWhenTapped() throws Exception {
        // The arguments are fromto daily, type DailyChange, a title, a text and notification id 7.
        Cocos2dxNotification.sendNotification_systemView(app, "daily", "DailyChange", "Title", "Text", 7);
        Notification notification = posted(7);
        assertEquals("Title", shadowOf(notification).getContentTitle());
        assertEquals("Text", shadowOf(notification).getContentText());

        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        // A tap on the system-styled notification opens AppActivity.
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("DailyChange", started.getStringExtra("jumpPos"));
    }
}
