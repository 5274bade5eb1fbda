package com.dornenex.sdk;

import android.content.Context;

import com.dornenex.sdk.beans.Config;
import com.dornenex.sdk.utils.ManifestUtil;

/**
 * The SDK's state: settings from the manifest, the channel's author and coid, the server config
 * and the logged-in token.
 */
public class SdkConfig {
    public static boolean initialized = false;
    /** The key requests are signed with (manifest KYZH_SIGN_KEY). */
    public static String signKey;
    /**
     * author and channel are sent with every request, and dropped while null.
     */
    public static String author;
    public static String channel;
    /** The server config LFLib.init loads. */
    public static Config.Data config;
    /** Set by a finished login; the float ball shows only while it is set. */
    public static String sdkToken;
    /** The float ball switch given to LFLib.init. */
    public static boolean floatEnabled = false;
    /** The SDK's own app, opened by android_app navs. */
    public static String packageName = "com.dornenex.app";

    /** Reads the server address and the sign key from the manifest's meta-data. */
    public static void init(Context context) {
        signKey = ManifestUtil.getMetaData(context, "KYZH_SIGN_KEY");
        ApiUrls.baseUrl = ManifestUtil.getMetaData(context, "KYZH_BASE_URL");
        // The Referer is the server address itself.
        ApiUrls.referer = ApiUrls.baseUrl;
    }
}
