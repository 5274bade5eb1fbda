package com.zenrotor.huounion.sdk.pay;

/**
 * Note the order: the game order id comes first, then the amount as a float.
 */
public interface IPayListener {
	/**
	 * 充值成功
	 * @param money 充值金额
	 * @param gameOrderId 游戏方订单号
	 */
	void paySuccess(String gameOrderId, float money);
	/**
	 * 充值失败
	 * @param money 充值失败的金额
	 * @param gameOrderId 游戏方订单号
	 * @param isCancel 是否是无状态支付订单取消
	 * @param msg 支付失败回调消息
	 */
	void payFail(String gameOrderId, float money, boolean isCancel, String msg);
}
