package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Stand-in for the utility library's logger (the library is not served): joins its arguments with
 * spaces and writes them at error level.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void e(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(content);
        }
        Log.e(TAG, sb.toString());
    }
}
