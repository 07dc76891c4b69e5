/*
 * Logs which application class Robolectric created and launches AppActivity. It then logs the
 * intent of the first activity that the launch opened for a result, the sign-in screen. Five
 * seconds of main-looper time then run any delayed work and its log lines.
 */
package org.cocos2dx.cpp;

import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: does the host's part under Robolectric, as Android would. Android has created
 * BaseApplication; this launches AppActivity and lets the app run for a few seconds of its clock,
 * so the rewarded videos load. The README gives the command that prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final String TAG = "AppStart";

    @Test
    public void start() {
        Log.i(TAG, "Android created " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() takes the activity through create, start and resume, as a launch by Android
        // would.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Log.i(TAG, "Android launched " + activity.getClass().getName() + ", which opened "
                + shadowOf(activity).getNextStartedActivityForResult().intent);
        // The clock is advanced rather than slept, so the five seconds pass at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
