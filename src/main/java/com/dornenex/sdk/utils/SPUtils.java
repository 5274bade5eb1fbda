package com.dornenex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved values; LFSdk.init calls init first. */
public class SPUtils {
    /**
     * Null until init. Every getter and setter throws before init has run.
     */
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("kyzh_sdk", Context.MODE_PRIVATE);
    }

    /** The token of the last login, "" when there is none. */
    public static String getSPAccountToken() {
        return sp.getString("account_token", "");
    }

    public static void setSPAccountToken(String token) {
        sp.edit().putString("account_token", token).apply();
    }

    public static boolean getSPAutoLogin() {
        // Auto-login counts as on until it is stored otherwise.
        return sp.getBoolean("auto_login", true);
    }

    /** Notes that the user tips were accepted. */
    public static void setSPFirstShow() {
        sp.edit().putBoolean("first_show", false).apply();
    }
}
