/*
 * After the server creates an order, reports it to the game as a PurchaseResult of type 1 carrying
 * the orderId. It then starts the channel payment with the original params plus that orderId.
 * PayCallback later reports the payment outcome on the same game callback, so one purchase can
 * produce two onSuccess calls.
 */
package com.tellerel.gamesdk.project;

import android.app.Activity;

import com.tellerel.gamesdk.bean.PurchaseResult;
import com.tellerel.gamesdk.common.utils_base.data.json.parser.ParamsBuilder;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

import java.util.HashMap;

class CreateOrderCallback implements ResultCallback {
    final JuHeProject project;
    final ResultCallback callback;
    final HashMap params;
    final Activity activity;

    CreateOrderCallback(JuHeProject project, ResultCallback callback, HashMap params, Activity activity) {
        this.project = project;
        this.callback = callback;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        String orderId = (String) o;
        ParamsBuilder backPayParams = new ParamsBuilder();
        backPayParams.put("orderId", orderId);
        // Report the created order first, then start the channel payment
        PurchaseResult orderResult = new PurchaseResult(1, backPayParams);
        callback.onSuccess(orderResult);
        // The caller's params map itself is changed here and handed on to the channel.
        this.params.put("orderId", orderId);
        project.channel.pay(activity, this.params, new PayCallback(this));
    }

    @Override
    public void onFailure(int code, String msg) {
        // The server's code is passed on, but its message is replaced by a fixed text.
        callback.onFailure(code, "create orderId fail");
    }
}
