/*
 * Keeps the game's Application in a static field; getContext returns null until init has been
 * called with it.
 */
package com.zenrotor.huounion.sdk.app;

import android.app.Application;
import android.content.Context;

/**
 * 保存游戏的Application
 */
public class AppContextHelper {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
