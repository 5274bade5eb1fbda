package com.tellerel.gamesdk.common.utils_business.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The aggregator's saved preferences file ("juhe_sdk"), opened at app start.
 */
public class SharePreferencesCache {
    private static SharedPreferences preferences;
    private final Context context;

    public SharePreferencesCache(Context context) {
        this.context = context;
    }

    /**
     * preferences is static: each init reopens the same file, and the field stays null until one
     * runs.
     */
    public void init() {
        preferences = context.getSharedPreferences("juhe_sdk", Context.MODE_PRIVATE);
    }
}
