/*
 * Checks parts of the aggregator one at a time: lifecycle calls passed through SDKAPI to the
 * channel named in the app's meta-data, the pay confirm dialog of PurchaseManager, and the
 * AlipayPayManager and WechatPayManager plug-ins. One ResultCallback turns each outcome into a
 * line in results, so a test asserts the whole list in the order the outcomes came in. Calls that
 * may answer on another thread are awaited with Wait.until before the list is read.
 */
package com.tellerel.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.tellerel.gamesdk.api.SDKAPI;
import com.tellerel.gamesdk.bean.PurchaseResult;
import com.tellerel.gamesdk.channel.demonew.DemoChannelSDK;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.module.purchase.PurchaseManager;
import com.tellerel.gamesdk.plugin.alipay.pay.AlipayPayManager;
import com.tellerel.gamesdk.plugin.wechat.pay.WechatPayManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import testing.Wait;

/** The lifecycle calls, the pay view and the pay plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class AggregatorPartsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            // A PurchaseResult success is written with its status, any other success as paid, and
            // a failure as its code and message.
            results.add(o instanceof PurchaseResult ? "status " + ((PurchaseResult) o).getStatus() : "paid");
        }

        @Override
        public void onFailure(int code, String msg) {
            results.add(code + " " + msg);
        }
    };

    /** A channel that notes the lifecycle calls it gets. */
    public static class NotingChannel extends DemoChannelSDK {
        /**
         * Static, so it lives for the whole run; only the lifecycle test reads it.
         */
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onResume(Context context) {
            calls.add("resume");
        }

        @Override
        public void onDestroy(Context context) {
            calls.add("destroy");
        }

        @Override
        public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }
    }

    @Test
    public void lifecycleCallsReachTheChannelTheManifestNames() {
        Application app = RuntimeEnvironment.getApplication();
        // The channel class name is put into the app's meta-data under JUHE_CHANNEL before the
        // channel is loaded.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JUHE_CHANNEL", NotingChannel.class.getName());
        // Loading again after that change makes ChannelManager use NotingChannel.
        ChannelManager.init(app).loadChannel();
        SDKAPI api = SDKAPI.getInstance();
        api.onResume(activity);
        api.onActivityResult(activity, 7, 0, null);
        api.onDestroy(activity);
        // The three calls reach the channel in the order SDKAPI got them, and the request code is
        // passed on.
        assertEquals("[resume, result 7, destroy]", NotingChannel.calls.toString());
    }

    @Test
    public void payViewConfirmsOrFails() {
        // The positive button reports success with a PurchaseResult of status 2.
        PurchaseManager.getInstance().showPayView(activity, new HashMap<String, Object>(), callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The negative button reports failure 1001 with pay fail.
        PurchaseManager.getInstance().showPayView(activity, new HashMap<String, Object>(), callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Both answers may arrive later, so the list is awaited before it is read.
        Wait.until(() -> results.size() == 2);
        assertEquals("[status 2, 1001 pay fail]", results.toString());
    }

    @Test
    public void alipayReportsUnpaidUnlessPaid() {
        HashMap<String, Object> order = new HashMap<>();
        // The pay info is handed to PayTask; the order counts as paid only after PayTask.markPaid
        // gets the same text.
        order.put("payment_info", "out_trade_no%3DA1");
        AlipayPayManager.getInstance().pay(activity, order, callback);
        Wait.until(() -> results.size() == 1);
        PayTask.markPaid("out_trade_no%3DA1");
        // Paying the same order again after markPaid succeeds.
        AlipayPayManager.getInstance().pay(activity, order, callback);
        Wait.until(() -> results.size() == 2);
        assertEquals("[4000 未支付, paid]", results.toString());
    }

    @Test
    public void wechatPayFailsWithoutWechat() {
        HashMap<String, Object> order = new HashMap<>();
        order.put("payment_info", "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        // Well-formed pay info still fails at once with 1001, because the app the plug-in needs is
        // not installed.
        WechatPayManager.getInstance().pay(activity, order, callback);
        order.put("payment_info", "not json");
        // Text that is not JSON fails with 1003; both failures come back before pay returns, so no
        // wait is needed.
        WechatPayManager.getInstance().pay(activity, order, callback);
        assertEquals("[1001 未安装微信, 1003 支付参数错误]", results.toString());
    }
}
