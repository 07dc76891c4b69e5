/*
 * Stores each push as a JSON object with time, message and fromto under its type key in the
 * ogsdk_push preferences, then arms an alarm that broadcasts OGSDK_PUSH_ACTION to
 * MKPushBroadcastReceiver with those values as extras. The stored time is absolute, so restartAll
 * arms each push for its original moment rather than for a new delay. The lazily made singleton
 * holds no state of its own; everything lives in the preferences file.
 */
package com.og.unite.extension;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import org.cocos2dx.cpp.MKPushBroadcastReceiver;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Keeps one armed push per type in SharedPreferences, so that it outlives the process, and arms
 * it with AlarmManager. Alarms do not survive a reboot: restartAll arms every stored push again.
 */
public class OGSdkPushServiceCenter {
    private static final String TAG = "OGSdkPushServiceCenter";
    private static final String PREFS = "ogsdk_push";
    private static OGSdkPushServiceCenter mInstance = null;

    /**
     * The method is synchronized, so that concurrent first calls cannot create two instances.
     */
    public static synchronized OGSdkPushServiceCenter getInstance() {
        if (mInstance == null) {
            mInstance = new OGSdkPushServiceCenter();
        }
        return mInstance;
    }

    /** Stores and arms a push; a newer push of the same type replaces the older one. */
    public void addPush(Context context, String type, long triggerAtMillis, String message, String fromto) {
        JSONObject push = new JSONObject();
        try {
            push.put("time", triggerAtMillis).put("message", message).put("fromto", fromto);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        // Putting under the type key overwrites any earlier entry, so the file holds at most one
        // push per type. commit writes to storage before the alarm is armed.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(type, push.toString()).commit();
        arm(context, type, push);
    }

    public void restartAll(Context context) {
        Map<String, ?> pushes = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : pushes.entrySet()) {
            try {
                // The cast relies on every entry being a JSON string, which is all that addPush
                // writes. An entry that fails to parse is logged and skipped, and the rest are
                // still armed.
                arm(context, entry.getKey(), new JSONObject((String) entry.getValue()));
            } catch (JSONException e) {
                Log.e(TAG, "restartAll skips " + entry.getKey(), e);
            }
        }
    }

    private void arm(Context context, String type, JSONObject push) {
        Intent intent = new Intent(context, MKPushBroadcastReceiver.class);
        intent.setAction("OGSDK_PUSH_ACTION");
        intent.putExtra("notifyType", type);
        intent.putExtra("message", push.optString("message"));
        intent.putExtra("fromto", push.optString("fromto"));
        // One request code per type, so each type has its own alarm.
        PendingIntent operation = PendingIntent.getBroadcast(context, type.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device. A time already in the past
        // fires at once. optLong gives 0 when time is missing.
        alarmManager.set(AlarmManager.RTC_WAKEUP, push.optLong("time"), operation);
        Log.d(TAG, "armed push " + type + " at " + push.optLong("time"));
    }
}
