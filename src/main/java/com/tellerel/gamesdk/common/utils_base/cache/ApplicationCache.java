package com.tellerel.gamesdk.common.utils_base.cache;

import android.app.Application;

/**
 * Holds the running Application for the aggregator (ContextManager and BaseCache read it here).
 */
public class ApplicationCache {
    private static Application application;

    /**
     * A later call replaces the held Application. Until the first call, get returns null.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }
}
