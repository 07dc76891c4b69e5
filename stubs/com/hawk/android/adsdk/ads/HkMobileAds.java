// Stand-in for the ad SDK, which this project does not rebuild: it records which ad ids this app
// may load.
package com.hawk.android.adsdk.ads;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class HkMobileAds {
    private static final String TAG = "HkMobileAds stand-in";
    private static final Set<String> sAdIds = new HashSet<String>();
    private static boolean sInitialized = false;

    public static void openLog() {
        Log.d(TAG, "log open");
    }

    public static void initialize(Context context, String appKey, String... adIds) {
        sAdIds.clear();
        sAdIds.addAll(Arrays.asList(adIds));
        sInitialized = true;
        Log.d(TAG, "initialized " + appKey + " with ad ids " + sAdIds);
    }

    public static boolean isInitConfigSuccess(Context context) {
        return sInitialized;
    }

    static boolean knows(String adId) {
        return sAdIds.contains(adId);
    }
}
