// Stand-in for a Google Analytics tracker (see GoogleAnalytics).
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final Map<String, String> mConfig;

    Tracker(Map<String, String> config) {
        mConfig = config;
    }

    /** "&tid" is the tracking id. */
    public String get(String key) {
        // Only &tid gets an answer here, unlike the real Tracker.get.
        return "&tid".equals(key) ? mConfig.get("ga_trackingId") : null;
    }
}
