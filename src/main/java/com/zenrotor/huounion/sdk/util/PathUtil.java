/*
 * Builds the path of a huounion folder under the app's internal files directory; nothing here
 * creates the folder.
 */
package com.zenrotor.huounion.sdk.util;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

import java.io.File;

/**
 * 联运SDK的数据目录
 */
public class PathUtil {

    public static String getSdkDataPath() {
        return AppContextHelper.getContext().getFilesDir() + File.separator + "huounion";
    }
}
