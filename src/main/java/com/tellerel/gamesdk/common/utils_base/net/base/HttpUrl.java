package com.tellerel.gamesdk.common.utils_base.net.base;

/**
 * The aggregator's server calls, relative to BaseCache "sdk_url".
 */
public class HttpUrl {
    /**
     * Appended to sdk_url with no separator, so sdk_url needs its own trailing slash.
     */
    public static final String SDKConfig = "config";
    public static final String SDKPay = "order";
    public static final String SDKLogin = "login";
    public static final String SDKRole = "role";
}
