/*
 * Singleton that returns the Application held by ApplicationCache, which is null until
 * ApplicationCache.init has been called.
 */
package com.tellerel.gamesdk.common.context.manager;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.cache.ApplicationCache;

public class ContextManager {
    private static final ContextManager INSTANCE = new ContextManager();

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ApplicationCache.get();
    }
}
