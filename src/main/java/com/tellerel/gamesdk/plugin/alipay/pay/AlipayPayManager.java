/*
 * Lazily created singleton that starts an Alipay payment off the calling thread. pay keeps the
 * caller's callback in a shared field, logs a URL-decoded copy of the "payment_info" order string,
 * and passes the raw string to a PayRunnable on a new thread. pay returns at once, so any result
 * arrives later, and each call replaces the callback stored by the one before.
 */
package com.tellerel.gamesdk.plugin.alipay.pay;

import android.content.Context;
import android.os.Handler;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class AlipayPayManager {

    private static volatile AlipayPayManager instance;
    public String tag = "AlipayPay";

    private AlipayPayManager() {
    }

    public static AlipayPayManager getInstance() {
        // Double-checked locking on the volatile field, so only one instance is built even if
        // threads race here.
        if (instance == null) {
            synchronized (AlipayPayManager.class) {
                if (instance == null) {
                    instance = new AlipayPayManager();
                }
            }
        }
        return instance;
    }

    Handler handler = new PayHandler(this);
    ResultCallback callback;

    private static final int PAY_MODE = 1;

    public void pay(Context context, Map<String, Object> params, ResultCallback callback) {
        this.callback = callback;
        // A missing "payment_info" entry becomes the text "null" through String.valueOf, not a
        // null reference.
        String alipayOrderInfo = String.valueOf(params.get("payment_info"));
        try {
            // Only the log gets the decoded text; the runnable receives the string exactly as the
            // server sent it.
            LogUtil.log(tag, "alipayOrderInfo" + URLDecoder.decode(alipayOrderInfo, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The payment itself runs on a background thread
        Runnable payRunnable = new PayRunnable(this, context, alipayOrderInfo);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
