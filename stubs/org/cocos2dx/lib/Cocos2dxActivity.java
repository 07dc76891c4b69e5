// Stand-in for the Cocos2d-x engine's activity, which this project does not rebuild: the engine's
// GL thread is stood for by the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    /** Queues the work for the game's thread. */
    public void runOnGLThread(Runnable runnable) {
        // Main thread here, unlike Cocos2d-x's GL thread.
        mGLHandler.post(runnable);
    }
}
