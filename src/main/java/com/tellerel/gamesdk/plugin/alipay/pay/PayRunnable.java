/*
 * Blocks in Alipay's PayTask.payV2 on whatever thread runs it. It then posts the result map to the
 * manager's handler, which reports the outcome on the main thread.
 */
package com.tellerel.gamesdk.plugin.alipay.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs Alipay's pay call (it blocks) and hands its result to the manager's handler.
 */
class PayRunnable implements Runnable {
    final AlipayPayManager manager;
    final Context context;
    final String orderInfo;

    PayRunnable(AlipayPayManager manager, Context context, String orderInfo) {
        this.manager = manager;
        this.context = context;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // The context must be an Activity, or this cast throws ClassCastException before Alipay is
        // reached.
        Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
        // Message.obtain takes a message from the platform's pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.obj = result;
        manager.handler.sendMessage(msg);
    }
}
