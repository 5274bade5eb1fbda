/*
 * Keeps one shared PluginManager. loadAllPlugins creates the Alipay and WeChat pay managers at
 * that moment by calling their getInstance.
 */
package com.tellerel.gamesdk.common.utils_base.parse.plugin;

import android.content.Context;

import com.tellerel.gamesdk.plugin.alipay.pay.AlipayPayManager;
import com.tellerel.gamesdk.plugin.wechat.pay.WechatPayManager;

/**
 * Loads the aggregator's pay plug-ins (Alipay, WeChat) at app start.
 */
public class PluginManager {
    private static PluginManager instance;

    public static PluginManager init(Context context) {
        if (instance == null) instance = new PluginManager();
        return instance;
    }

    public void loadAllPlugins() {
        // Both calls are made only for their side effect; the returned instances are discarded.
        AlipayPayManager.getInstance();
        WechatPayManager.getInstance();
    }
}
