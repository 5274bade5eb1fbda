package com.tellerel.gamesdk.plugin.alipay.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

/**
 * Reports Alipay's result on the main thread: resultStatus 9000 is paid, any other status is a
 * failure with that code and Alipay's memo.
 */
class PayHandler extends Handler {
    final AlipayPayManager manager;

    PayHandler(AlipayPayManager manager) {
        // Uses the main looper, so the callback runs on the UI thread while PayRunnable works on
        // another thread.
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        Map<String, String> result = (Map<String, String>) msg.obj;
        String status = result.get("resultStatus");
        if ("9000".equals(status)) {
            manager.callback.onSuccess(result);
        } else {
            // status must be numeric here: a null or non-numeric resultStatus makes parseInt
            // throw.
            manager.callback.onFailure(Integer.parseInt(status), result.get("memo"));
        }
    }
}
