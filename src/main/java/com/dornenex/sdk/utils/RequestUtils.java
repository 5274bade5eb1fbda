/*
 * Encrypts request data with AES in ECB mode with PKCS5 padding, and builds MD5 request
 * signatures. aesEcb and aesEcbDecode are inverses: Base64 without line breaks, with '+' swapped
 * for '_' on the way out and back on the way in. getHttpSing hashes the given values joined with
 * the current Unix second and SdkConfig.signKey.
 */
package com.dornenex.sdk.utils;

import android.util.Base64;

import com.dornenex.sdk.SdkConfig;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RequestUtils {
    public static String aesEcb(String str) {
        byte[] raw = "YOUR_AES_KEY_16B".getBytes();
        // AES accepts only 16-, 24- or 32-byte keys. Any other length makes init throw, and aesEcb
        // then returns an empty string.
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        String result;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // getBytes uses the platform default charset, which is UTF-8 on Android, and the
            // decoder rebuilds the string the same way.
            byte[] original = cipher.doFinal(str.getBytes());
            result = Base64.encodeToString(original, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        // Only '+' is replaced; '/' and '=' stay as Base64 emits them. On failure the result is an
        // empty string.
        return result.replace("+", "_");
    }

    public static String aesEcbDecode(String content) {
        //先将Base64解码
        byte[] byteStr = Base64.decode(content.replace("_", "+"), Base64.NO_WRAP);
        byte[] raw = "YOUR_AES_KEY_16B".getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(byteStr);
            return new String(original);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A wrong key or bad padding ends here with an empty string.
        return "";
    }

    /*
    步骤一，定义提交表单的头部

    $head = 所有参数组成字符串(参数值)
    步骤二，面组成最终字符串
    $data = $head.time().sign_key;
sign_key是前后台约定好的一个签名加密码
time()获取当前时间的秒数,如：1536034909,

    步骤三，生成加密签名
    md5($data);*/
    public static String getHttpSing(String... key) {
        // Values are joined in argument order with no separator, so (ab, c) and (a, bc) sign the
        // same. For example, values a and b at second T give md5 of ab + T + signKey.
        String sign = "";
        for (final String text : key) {
            sign += text;
        }
        sign += getTime();
        sign += SdkConfig.signKey;
        sign = md5(sign);
        return sign;
    }

    public static String getTime() {
        // Whole seconds since the epoch, truncated to int.
        int time = (int) ((System.currentTimeMillis()) / 1000);
        return time + "";
    }

    public static String md5(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(password.getBytes());
            StringBuffer buffer = new StringBuffer();
            // 把每一个byte 做一个与运算 0xff;
            for (byte b : result) {
                // 与运算
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                // Pads single-digit bytes: 0x0a gives a, which is written as 0a, so the hash is
                // always 32 lowercase hex characters.
                if (str.length() < 2) {
                    buffer.append('0');
                }
                buffer.append(str);
            }
            // 标准的md5加密后的结果
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}
