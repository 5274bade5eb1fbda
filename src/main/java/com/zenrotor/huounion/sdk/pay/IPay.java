/*
 * Contract for a payment plug-in, tagged as plug-in type 2; pay receives the wrapped game and
 * union orders plus the user token.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

/**
 * 支付插件
 */
public interface IPay {
    int PLUGIN_TYPE = 2;

    boolean isSupportMethod(String methodName);

    /**
     * 账户充值
     */
    void pay(PayInfoWrapper payInfoWrapper, UserToken userToken);
}
