/*
 * Parses key=value text with java.util.Properties; null text gives an empty set, and getString
 * returns null for an absent key.
 */
package com.zenrotor.huounion.sdk.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * 联运SDK参数(APPID, LOGIN_KEY, PAY_KEY ...) from the assets params file, key=value lines
 */
public class SDKParams {
    private final Properties params = new Properties();

    public SDKParams(String text) {
        try {
            // load declares IOException, so one is logged here rather than thrown, and the object
            // stays usable.
            if (text != null) params.load(new StringReader(text));
        } catch (IOException e) {
            LogUtils.e("SDKParams: " + e);
        }
    }

    public String getString(String key) {
        return params.getProperty(key);
    }
}
