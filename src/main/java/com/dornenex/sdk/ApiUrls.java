package com.dornenex.sdk;

/** The server's address (manifest KYZH_BASE_URL); actions are baseUrl + "?ct=sdk2023&ac=...". */
public class ApiUrls {
    /**
     * Null until SdkConfig.init runs, so requests made before that can't reach the server.
     */
    public static String baseUrl;
    /** The Referer the SDK's web pages send. */
    public static String referer;
}
