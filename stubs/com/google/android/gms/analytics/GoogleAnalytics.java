// Stand-in for Google Analytics, whose implementation is not served: it reads a tracker's
// configuration resource into a Tracker and sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        // This stub makes a new instance on every call, unlike Google Analytics, whose getInstance
        // returns one shared instance.
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /** Reads the configuration's entries, such as ga_trackingId, by their name attribute. */
    public Tracker newTracker(int configResId) {
        Map<String, String> config = new HashMap<String, String>();
        XmlResourceParser parser = mContext.getResources().getXml(configResId);
        try {
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                String name = event == XmlResourceParser.START_TAG ? parser.getAttributeValue(null, "name") : null;
                if (name != null) {
                    config.put(name, parser.nextText());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad tracker configuration", e);
        } finally {
            parser.close();
        }
        return new Tracker(config);
    }
}
