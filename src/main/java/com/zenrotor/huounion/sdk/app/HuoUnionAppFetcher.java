/*
 * Passes the channel's init result to the game: it first records whether code was 1 on the shared
 * HuoUnionSDK instance, then forwards code and message unchanged to the game callback.
 */
package com.zenrotor.huounion.sdk.app;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * 把渠道初始化结果交给游戏
 */
public class HuoUnionAppFetcher {

    public static boolean isSDKInitialized() {
        return HuoUnionSDK.getInstance().isInitialized();
    }

    /**
     * @param code 1 成功, -1 失败
     */
    public static void onResult(int code, String msg) {
        HuoUnionSDK.getInstance().setInitialized(code == 1);
        HuoUnionSDK.getInstance().getGameCallback().onInitResult(code, msg);
    }
}
