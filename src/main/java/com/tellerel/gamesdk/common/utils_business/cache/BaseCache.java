package com.tellerel.gamesdk.common.utils_business.cache;

import android.app.Application;

import com.tellerel.gamesdk.common.utils_base.cache.ApplicationCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The aggregator's values for this run (game keys, channel keys, sdk_url, player id...).
 */
public class BaseCache {
    private static final BaseCache INSTANCE = new BaseCache();
    /**
     * Keys in use include game_id, game_key, sdk_url and player_id. Values are kept as given, so
     * readers cast them or call toString.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Only the Application is handed on; values starts empty and is filled by later put calls.
     */
    public static void init(Application application) {
        ApplicationCache.init(application);
    }

    public static BaseCache getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return ApplicationCache.get();
    }

    /** The value under key, null when there is none. */
    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
