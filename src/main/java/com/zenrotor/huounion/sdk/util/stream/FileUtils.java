/*
 * Reads a whole file into a string in a chosen charset and writes a string as UTF-8, creating
 * parent directories first.
 */
package com.zenrotor.huounion.sdk.util.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * @return 文件内容, null when there is no such file
     */
    public static String readFile2String(String filePath, String charsetName) throws IOException {
        File file = new File(filePath);
        // A directory or missing path gives null instead of an exception; read errors still throw.
        if (!file.isFile()) return null;
        try (InputStream in = new FileInputStream(file)) {
            return new String(ConvertUtils.toBytes(in), charsetName);
        }
    }

    /**
     * @param append true 追加, false 覆盖
     */
    public static void writeFileFromString(String filePath, String content, boolean append) throws IOException {
        File file = new File(filePath);
        // The mkdirs result is not checked; if the folders cannot be made, opening the
        // FileOutputStream below throws.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            // Text is always written as UTF-8, so readFile2String must be given "UTF-8" to read
            // back the same string.
            out.write(content.getBytes("UTF-8"));
        }
    }
}
