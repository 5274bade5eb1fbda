package com.zenrotor.huounion.sdk.util;

import android.content.Context;

/**
 * 按名称查找资源id, e.g. "R.layout.name", in the app's package
 */
public class MResource {

    public static int getIdByName(Context context, String name) {
        // "R.layout.name" splits into R, layout, name. Fewer than three parts throws; an unknown
        // name gives 0.
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
