package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Alipay SDK's pay call (billing; the SDK is not served): every order answers
 * unpaid (resultStatus 4000) unless a test marked it paid with markPaid (then 9000).
 */
public class PayTask {
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    public PayTask(Activity activity) {
    }

    /** A test's call: the order (its order info) counts as paid. */
    public static void markPaid(String orderInfo) {
        PAID.add(orderInfo);
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = PAID.contains(orderInfo);
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("memo", paid ? "支付成功" : "未支付");
        return result;
    }
}
