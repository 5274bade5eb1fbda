/*
 * Every call logs under the tag HuoUnion; e ignores the debug flag and always logs.
 */
package com.zenrotor.huounion.sdk.util;

import android.util.Log;

/**
 * 联运SDK日志: joins its arguments with spaces; d and i only while debug is on.
 */
public class LogUtils {
    private static final String TAG = "HuoUnion";
    /**
     * Public and mutable, so callers can turn debug output off at run time; it starts true.
     */
    public static boolean debug = true;

    public static void d(Object... contents) {
        if (debug) Log.d(TAG, join(contents));
    }

    public static void i(Object... contents) {
        if (debug) Log.i(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    private static String join(Object[] contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            // A space goes in only once text is present, so ("", "x") yields "x" with no leading
            // space; a null argument prints as null.
            if (sb.length() > 0) sb.append(' ');
            sb.append(content);
        }
        return sb.toString();
    }
}
