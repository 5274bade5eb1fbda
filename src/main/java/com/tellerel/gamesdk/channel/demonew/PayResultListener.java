/*
 * Adapts the channel pay result. Success forwards the channel order id to the callback's
 * onSuccess. Every error becomes failure code 1001 "cancel", and the channel message is only
 * logged.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.tellerel.gamesdk.common.utils_base.utils.LogUtils;
import com.dornenex.sdk.listener.PayListener;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultListener implements PayListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;
    /**
     * The amount is stored as text, exactly as it was passed in by the caller.
     */
    final String amount;

    PayResultListener(DemoChannelSDK sdk, CallBackListener callback, String amount) {
        this.sdk = sdk;
        this.callback = callback;
        this.amount = amount;
    }

    @Override
    public void error(String message) {
        LogUtils.d(this.sdk.TAG, "payresult error" + message);
        JSONObject obj = new JSONObject();
        try {
            obj.put("pay", "pay error" + message);
        } catch (JSONException ignored) {
        }

        // The callback is not null-checked here, so a null callback throws on either result.
        this.callback.onFailure(1001, "cancel");
    }

    @Override
    public void success(String orderId) {
        LogUtils.d(this.sdk.TAG, "payresult success" + orderId);
        this.callback.onSuccess(orderId);
        try {
            int num = Math.round(Float.parseFloat(this.amount) * 100);
        } catch (Exception ignored1) {
        }
    }
}
