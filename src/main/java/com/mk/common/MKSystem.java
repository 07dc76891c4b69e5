/*
 * Static helpers for the rest of the app. They show a toast on MKActivity's instance, read the
 * application's manifest meta-data, and arm the two recurring pushes through
 * OGSdkPushServiceCenter. showToast needs MKActivity.onCreate to have run, since it uses the
 * instance set there.
 */
package com.mk.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import cardgame.klondike.solitaire.classic.free.R;

import com.og.common.BaseApplication;
import com.og.unite.extension.OGSdkPushServiceCenter;

public class MKSystem {
    private static final String TAG = "Freecell MKSystem";
    /**
     * Equals 86,400,000 ms. The long literal keeps 3 * DAY_MILLIS = 259,200,000 in long
     * arithmetic.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static void showToast(final String msg) {
        final Activity activity = MKActivity.getInstance();
        // A Toast must be shown on the UI thread. runOnUiThread runs the task at once when called
        // on that thread and posts it otherwise, so callers on other threads can use this method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the application's manifest meta-data, so it works with no activity too. Returns null
     * when the key is absent.
     */
    public static String getMetaData(String key) {
        BaseApplication app = BaseApplication.getInstance();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. toString turns
            // typed values into text, so a boolean true becomes "true".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getMetaData " + key, e);
            return null;
        }
    }

    /** The manifest's IS_REPORT_EVENT switch. */
    public static boolean getIsReportEvent() {
        // parseBoolean is true only for "true", ignoring case, so a missing key (null) gives
        // false.
        return Boolean.parseBoolean(getMetaData("IS_REPORT_EVENT"));
    }

    /**
     * Arms the next push of this type: "DailyChange" a day from now in the daily style, "Days"
     * three days from now in the default style.
     */
    public static void nextCommonNotification(Context context, String type) {
        // Any other type arms nothing.
        if ("DailyChange".equals(type)) {
            OGSdkPushServiceCenter.getInstance().addPush(context, type, System.currentTimeMillis() + DAY_MILLIS,
                    context.getString(R.string.push_daily_message), MKConstants.PushType_Daily);
        } else if ("Days".equals(type)) {
            // The empty fromto picks the default notification style.
            OGSdkPushServiceCenter.getInstance().addPush(context, type, System.currentTimeMillis() + 3 * DAY_MILLIS,
                    context.getString(R.string.push_days_message), "");
        }
    }
}
