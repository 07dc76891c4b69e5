// Stand-in for the C++ game's side of the JNI bridge: each call the Java side makes is logged and
// recorded as "method(arg1, arg2)", so a run or a test can read what reached the game.
package jalleDor;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeApi {
    private static final String TAG = "NativeApi";
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private static void receive(String call) {
        Log.d(TAG, "game received " + call);
        received.add(call);
    }

    public static void nativeOnGooglePayPurchase(String sku, String result) {
        receive("nativeOnGooglePayPurchase(" + sku + ", " + result + ")");
    }

    public static void nativeOnResponseQueryIsPurchase(String sku, String result) {
        receive("nativeOnResponseQueryIsPurchase(" + sku + ", " + result + ")");
    }

    public static void nativeCanReceiveAward(String pos, String result) {
        receive("nativeCanReceiveAward(" + pos + ", " + result + ")");
    }

    public static void nativeHasRewardVideoAd(String pos) {
        receive("nativeHasRewardVideoAd(" + pos + ")");
    }

    public static void nativeNoRewardVideoAd(String pos) {
        receive("nativeNoRewardVideoAd(" + pos + ")");
    }
}
