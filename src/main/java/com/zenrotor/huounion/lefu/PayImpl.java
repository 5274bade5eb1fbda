/*
 * Pay adapter for the union SDK. It accepts every method name as supported and passes each pay
 * request to ChannelSDK.showPay. Failures before the channel is reached are reported through
 * HuoUnionPayFetcher with code -1.
 */
package com.zenrotor.huounion.lefu;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

public class PayImpl implements IPay {
    /**
     * The Activity argument is ignored, and the context is read from HuoUnionSDK at pay time.
     */
    public PayImpl(Activity context) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    /**
     * [渠道充值实现]<br/>
     * 1、如果渠道的充值SDK为独立的充值，在此显示充值视图，扣点交易，并通过服务器回调通知游戏服务器
     * 2、如果渠道充值SDK集成在登录SDK中，在此调用登录SDK中的充值函数
     *
     * @param callbackInfo 支付成功通知传递给游戏的信息
     * @param userToken    用户凭证
     */
    @Override
    public void pay(final PayInfoWrapper callbackInfo, UserToken userToken) {
        Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            // Reported with -1 here; ChannelSDK.showPay reports the same missing-Activity case
            // through the app-init result instead.
            HuoUnionPayFetcher.onChannelPayResult(-1,
                    "支付失败，关闭游戏重启试试");

            return;
        }
        try {
            // showPay catches its own exceptions, so this catch only sees ones thrown outside that
            // try block.
            ChannelSDK.getInstance().showPay(callbackInfo, userToken);
        } catch (Exception e) {
            e.printStackTrace();
            HuoUnionPayFetcher.onChannelPayResult(-1,
                    "支付失败");
        }

    }


}
