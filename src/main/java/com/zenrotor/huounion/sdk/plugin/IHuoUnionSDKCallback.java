/*
 * Callbacks through which the game learns results; HuoUnionAppFetcher, HuoUnionUserFetcher and
 * HuoUnionPayFetcher call them through the callback stored in HuoUnionSDK.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 游戏接收联运SDK结果的回调
 */
@NotProguard
public interface IHuoUnionSDKCallback {
    /**
     * @param code 1 退出, 0 取消退出, -1 渠道没有退出界面(游戏可调用showDefaultExitUI)
     */
    void onExitGameResult(int code);

    /**
     * @param code 1 成功, -1 失败
     */
    void onInitResult(int code, String msg);

    void onLoginSuccess(UserToken userToken);

    /**
     * Also reached when a login fails during an account switch, since accountResult does not read
     * isSwitch.
     */
    void onLoginFail(int code, String msg);

    /**
     * Receives the logout code unchanged; the stored token is cleared beforehand only when the
     * code is 1.
     */
    void onLogoutFinished(int code);

    void onPaySuccess();

    void onPayFail(int code, String msg);

    void submitRoleEventResult(int code, String msg);
}
