/*
 * Turns the channel's account results into state on HuoUnionSDK and calls to the game: the stored
 * UserToken is set before the game hears of a login, and cleared on a login failure or a
 * successful logout.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 把渠道的帐号结果交给游戏
 */
public class HuoUnionUserFetcher {

    /**
     * 渠道登录成功: the channel's user id and token become the game's UserToken
     */
    public static void accountSuccess(Mem mem) {
        // The channel's id and token are copied as they are into cp_mem_id and cp_user_token.
        UserToken userToken = new UserToken(mem.getSdkMemId(), mem.getSdkToken());
        HuoUnionSDK.getInstance().setUserToken(userToken);
        HuoUnionSDK.getInstance().getGameCallback().onLoginSuccess(userToken);
    }

    /**
     * 登录失败
     *
     * @param isSwitch 是否切换帐号时失败
     */
    public static void accountResult(int code, String msg, boolean isSwitch) {
        // Every failure clears the token, whether or not it happened during an account switch.
        HuoUnionSDK.getInstance().setUserToken(null);
        HuoUnionSDK.getInstance().getGameCallback().onLoginFail(code, msg);
    }

    /**
     * 注销结束: 1 成功, -1 失败
     */
    public static void onLogoutFinished(int code) {
        // A failed logout, code -1, keeps the current token, so the player stays logged in.
        if (code == 1) {
            HuoUnionSDK.getInstance().setUserToken(null);
        }
        HuoUnionSDK.getInstance().getGameCallback().onLogoutFinished(code);
    }
}
