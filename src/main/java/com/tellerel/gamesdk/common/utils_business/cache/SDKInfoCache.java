/*
 * Caches the package name of the first Application passed to getDefault. Later calls return that
 * same instance and ignore their argument; synchronized lets only one caller create it.
 */
package com.tellerel.gamesdk.common.utils_business.cache;

import android.app.Application;

/**
 * The running app's package, read once for the SDK.
 */
public class SDKInfoCache {
    private static SDKInfoCache instance;
    public final String packageName;

    private SDKInfoCache(Application application) {
        packageName = application.getPackageName();
    }

    public static synchronized SDKInfoCache getDefault(Application application) {
        if (instance == null) instance = new SDKInfoCache(application);
        return instance;
    }
}
