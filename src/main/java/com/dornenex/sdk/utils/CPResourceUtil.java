/*
 * Looks up resource ids by name and type with getIdentifier, in the package of LFSdk.Kyzhcontext,
 * which must be set before any call.
 */
package com.dornenex.sdk.utils;

import android.content.Context;

import com.dornenex.sdk.init.LFSdk;

/** Finds the SDK's resources by name in the app's package. */
public class CPResourceUtil {
    public static int getLayoutId(String name) {
        return getIdByName(name, "layout");
    }

    public static int getId(String name) {
        return getIdByName(name, "id");
    }

    public static int getStyleId(String name) {
        return getIdByName(name, "style");
    }

    public static int getColorId(String name) {
        return getIdByName(name, "color");
    }

    public static int getDrawableId(String name) {
        return getIdByName(name, "drawable");
    }

    private static int getIdByName(String name, String type) {
        Context context = LFSdk.Kyzhcontext;
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
