package com.norriria.usrcck.units;

import android.util.Log;

/**
 * SDK log; debug lines print only when the BstLog tag is loggable at DEBUG
 * (adb shell setprop log.tag.BstLog DEBUG).
 */
public class BstLog {
    private static final String TAG = "BstLog";

    /**
     * Only d is gated by this check; i and e always print.
     */
    public static boolean getDebugMode() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (getDebugMode()) {
            // Printed under the caller's tag, while the gate checks the BstLog tag.
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
