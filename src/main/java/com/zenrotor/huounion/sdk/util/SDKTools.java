/*
 * Reads an asset file into a UTF-8 string; the null it returns for an unreadable file is accepted
 * by the SDKParams constructor as empty text.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;

import com.zenrotor.huounion.sdk.util.stream.ConvertUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 读取assets文件
 */
public class SDKTools {

    /**
     * @return 文件内容, null when it can't be read
     */
    public static String getAssetFile(Context context, String fileName) {
        // try-with-resources closes the asset stream even when reading throws; an open or read
        // error is logged and turned into null.
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(ConvertUtils.toBytes(in), "UTF-8");
        } catch (IOException e) {
            LogUtils.e("getAssetFile " + fileName + ": " + e);
            return null;
        }
    }
}
