/*
 * Routes the channel's payment result to the game callback: code 1 calls onPaySuccess, and every
 * other code, 0 and -1 included, goes to onPayFail with its message.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.HuoUnionSDK;

/**
 * 把渠道支付结果交给游戏: 1 成功, otherwise failed (0 取消)
 */
public class HuoUnionPayFetcher {

    public static void onChannelPayResult(int code, String msg) {
        if (code == 1) {
            HuoUnionSDK.getInstance().getGameCallback().onPaySuccess();
        } else {
            HuoUnionSDK.getInstance().getGameCallback().onPayFail(code, msg);
        }
    }
}
