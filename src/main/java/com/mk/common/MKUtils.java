/*
 * Writes each game event to logcat under the tag Freecell MKUtils, where the tests look for it,
 * then sends it to Flurry.
 */
package com.mk.common;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class MKUtils {
    private static final String TAG = "Freecell MKUtils";

    public static void logEvent(Context context, String eventName) {
        Log.d(TAG, "logEvent " + eventName);
        FlurryAgent.logEvent(eventName);
    }
}
