package com.dornenex.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Reads the application's meta-data from the manifest. */
public class ManifestUtil {
    /** The channel's author (meta-data KYZH_AUTHOR). */
    public static String getAuthor(Context context) {
        return getMetaData(context, "KYZH_AUTHOR");
    }

    /** The channel's coid (meta-data KYZH_COID). */
    public static String getChannel(Context context) {
        return getMetaData(context, "KYZH_COID");
    }

    /** The value as text (aapt stores a number as a number), or "" when it is not there. */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An app with no meta-data at all has a null metaData.
            Object value = info.metaData == null ? null : info.metaData.get(name);
            // For example, a number 100 comes back as "100", and a boolean as "true" or "false".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
