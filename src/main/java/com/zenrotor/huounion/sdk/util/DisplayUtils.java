/*
 * Reads the screen height in pixels from the Application's display metrics; AppContextHelper.init
 * must have run first.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

/**
 * 屏幕高度(像素)
 */
public class DisplayUtils {

    public static int getScreenHeight() {
        return AppContextHelper.getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
