package com.tellerel.gamesdk.plugin.wechat.pay;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;

import java.util.Map;

/**
 * Singleton entry point for WeChat payments. Its pay method currently does nothing and never calls
 * the callback.
 */
public class WechatPayManager {

    private static volatile WechatPayManager instance;
    public static String TAG = "WechatPay";

    private WechatPayManager() {
    }

    public static WechatPayManager getInstance() {
        if (instance == null) {
            synchronized (WechatPayManager.class) {
                // Rechecked under the lock so only one instance is ever created.
                if (instance == null) {
                    instance = new WechatPayManager();
                }
            }
        }
        return instance;
    }

    public void pay(Context context, Map<String, Object> params, ResultCallback callback) {
    }

    public void onResume(Context context) {
        LogUtil.logTagged(TAG, "onResume");
    }
}
