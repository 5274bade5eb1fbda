package com.dornenex.sdk.utils.log;

import android.text.TextUtils;
import android.util.Log;

public class LogU {
    public static final int LOG_LEVEL_ALL = 5;
    public static final int LOG_LEVEL_DEBUG = 1;
    public static final int LOG_LEVEL_ERROR = 4;
    public static final int LOG_LEVEL_INFO = 2;
    public static final int LOG_LEVEL_NONE = 0;
    public static final int LOG_LEVEL_WARN = 3;
    private static String TAG = "-----KyzhLog-----";
    private static LogU instance;
    private static int mLogLevel = LOG_LEVEL_ALL;

    public static LogU getInstance(String str) {
        synchronized (LogU.class) {
            if (instance == null) {
                instance = new LogU();
            }
            // TAG is a shared static, so each call retags output for every holder of the
            // single instance.
            TAG = !TextUtils.isEmpty(str) ? "KyzhLog__" + str : "KyzhLog";
            return instance;
        }
    }

    public static void setLogLevel(int i) {
        // Stores the level as given: LOG_LEVEL_ERROR or LOG_LEVEL_ALL keeps error logging on, while
        // LOG_LEVEL_NONE turns it off.
        mLogLevel = i;
    }

    // Only error messages are written; the other levels produce no output.
    public void d(String str) {
    }

    public void e(String str) {
        // Errors print only while the stored level is LOG_LEVEL_ERROR or more; the default
        // LOG_LEVEL_ALL allows them.
        if (getLogLevel() >= LOG_LEVEL_ERROR) {
            Log.e(TAG, str);
        }
    }

    public int getLogLevel() {
        return mLogLevel;
    }

    public void i(String str) {
    }

    public void v(String str) {
    }

    public void w(String str) {
    }
}
