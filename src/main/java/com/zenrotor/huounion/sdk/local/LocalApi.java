/*
 * A single shared wrapper over a private SharedPreferences file named huounion_local that stores
 * the privacy-policy value.
 */
package com.zenrotor.huounion.sdk.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrotor.huounion.sdk.app.AppContextHelper;

/**
 * 本地存储(SharedPreferences)
 */
public class LocalApi {
    private static final String PREF_UNION_PRIVACY_POLICY = "union_privacy_policy";

    public static LocalApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class loads on the first getInstance call, so the instance is created once
     * without explicit locking.
     */
    public static class SingletonHolder {
        private static final LocalApi instance = new LocalApi();
    }

    /**
     * Looked up again through AppContextHelper on every call, so AppContextHelper.init must have
     * run first.
     */
    private SharedPreferences getPrefs() {
        return AppContextHelper.getContext().getSharedPreferences("huounion_local", Context.MODE_PRIVATE);
    }

    /**
     * 隐私政策: "2" 已同意
     */
    public void setPrefUnionPrivacyPolicy(String value) {
        // apply writes to disk in the background, but the new value is visible to
        // getPrefUnionPrivacyPolicy at once.
        getPrefs().edit().putString(PREF_UNION_PRIVACY_POLICY, value).apply();
    }

    public String getPrefUnionPrivacyPolicy() {
        // Returns an empty string when nothing has been stored yet.
        return getPrefs().getString(PREF_UNION_PRIVACY_POLICY, "");
    }
}
