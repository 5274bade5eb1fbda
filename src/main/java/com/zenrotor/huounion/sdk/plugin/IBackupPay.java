/*
 * Contract for a backup pay plugin: a single pay call given the order wrapper and the user's
 * token, plus a fixed type number.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.user.HuoUnionToken;

public interface IBackupPay {
    int PLUGIN_TYPE = 4;

    /**
     * 账户充值功能
     * @param payData
     * @param pToken
     */
    void pay(final PayInfoWrapper payData, final HuoUnionToken pToken);

}
