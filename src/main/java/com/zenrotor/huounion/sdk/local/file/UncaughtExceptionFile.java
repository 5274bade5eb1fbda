/*
 * Keeps one text file, main.huouniongame, in a log folder under the SDK data path, and reads or
 * writes it as UTF-8 through FileUtils. Both calls swallow any exception.
 */
package com.zenrotor.huounion.sdk.local.file;

import android.content.Context;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.util.PathUtil;
import com.zenrotor.huounion.sdk.util.stream.FileUtils;

import java.io.File;

public class UncaughtExceptionFile {

    private final String mainFileName = "main.huouniongame";
    private final String baseDir;

    public UncaughtExceptionFile(Context context) {
        // The folder path is built once, as the SDK data path followed by log and a trailing
        // separator, and the file name is appended on each call.
        baseDir = PathUtil.getSdkDataPath() + File.separator + "log" + File.separator;
    }

    /**
     * 返回文件里的数据
     *
     * @return String
     */
    public String getDataFromFile() {
        String result = null;
        try {
            // If reading throws, result stays null, so a caller sees null both when the file is
            // missing and when reading fails.
            result = FileUtils.readFile2String(baseDir + mainFileName, "UTF-8");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 将参数里的数据存入文件中
     *
     * @param data
     *            数据变量
     */
    public void saveFileData(String data) {
        try {
            // The last argument is true only when data is neither null nor empty, and any write
            // failure is silently dropped.
            FileUtils.writeFileFromString(baseDir + mainFileName, data, !TextUtils.isEmpty(data));
        } catch (Exception e) {
        }
    }

}
