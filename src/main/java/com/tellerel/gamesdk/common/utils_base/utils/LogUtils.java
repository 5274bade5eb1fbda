package com.tellerel.gamesdk.common.utils_base.utils;

import android.util.Log;

/**
 * The aggregator's logger (LogUtil is the same one): writes to the Android log while the debug
 * mode is on.
 */
public class LogUtils {
    private static final String TAG = "JuHeSDK";
    /**
     * Off until setDebugLogModel(true); while off, every method here drops its message.
     */
    private static boolean debug;

    public static void setDebugLogModel(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, Object msg) {
        // String.valueOf turns a null message into "null" instead of throwing.
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void debug_d(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, Object msg) {
        d(tag, msg);
    }

    public static void log(Object msg) {
        d(TAG, msg);
    }

    public static void logTagged(String tag, String msg) {
        d(tag, msg);
    }

    public static void logObject(Object msg) {
        d(TAG, msg);
    }
}
