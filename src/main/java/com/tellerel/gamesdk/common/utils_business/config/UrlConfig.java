package com.tellerel.gamesdk.common.utils_business.config;

import android.app.Application;
import android.content.pm.PackageManager;

import com.tellerel.gamesdk.common.utils_business.cache.BaseCache;

/**
 * The aggregator's server address: manifest meta-data JUHE_SDK_URL, read on first use (a test may
 * set sdkUrl), kept in BaseCache as "sdk_url".
 */
public class UrlConfig {
    public static String sdkUrl;

    public static void initUrl() {
        // A value already set, by a test or an earlier call, is kept; only null triggers the
        // manifest read.
        if (sdkUrl == null) {
            Application app = BaseCache.getInstance().getApplication();
            try {
                // A missing JUHE_SDK_URL key leaves sdkUrl null, so the next call reads the
                // manifest again.
                sdkUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("JUHE_SDK_URL");
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        BaseCache.getInstance().put("sdk_url", sdkUrl);
    }
}
