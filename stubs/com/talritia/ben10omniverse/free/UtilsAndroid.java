package com.talritia.ben10omniverse.free;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the free build's analytics events and interstitial ads, which are not rebuilt: each
 * call is logged and does nothing else.
 */
public class UtilsAndroid {

    private static final String TAG = "UtilsAndroid";

    public static void sendFlurry(String event) {
        Log.i(TAG, "event " + event);
    }

    public static void sendFlurryParams(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void showInterstitialCallChart() {
        Log.i(TAG, "interstitial");
    }
}
