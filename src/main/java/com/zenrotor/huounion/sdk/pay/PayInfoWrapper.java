/*
 * Pairs the game's PayInfo with the union OrderInfo in final public fields so IPay.pay gets both
 * as one argument.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;

/**
 * 游戏的订单与联运订单, handed to the pay plug-in together
 */
public class PayInfoWrapper {
    public final PayInfo payInfo;
    public final OrderInfo orderInfo;

    public PayInfoWrapper(PayInfo payInfo, OrderInfo orderInfo) {
        this.payInfo = payInfo;
        this.orderInfo = orderInfo;
    }
}
