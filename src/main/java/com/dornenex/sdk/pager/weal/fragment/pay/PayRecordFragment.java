/*
 * Lists the account's orders from sdk_pay_record, one row each with order id, amount and paid
 * state, none of them clickable.
 */
package com.dornenex.sdk.pager.weal.fragment.pay;

import android.widget.LinearLayout;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.weal.fragment.Centre;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The account's orders, paid or not. */
public class PayRecordFragment extends BaseFragment {
    public static PayRecordFragment newInstance(Nav nav) {
        return withNav(new PayRecordFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_pay_record";
    }

    @Override
    protected void initView() {
        final LinearLayout list = findView("ll_record");
        ApiClient.request("sdk_pay_record", JsonArray.class, new RequestListener<JsonArray>() {
            @Override
            public void onSuccess(JsonArray records) {
                // Nothing is built once the fragment has left its activity.
                if (getActivity() == null) return;
                // An empty answer gives one placeholder row; the loop then adds nothing.
                if (records.size() == 0) Centre.item(list, "暂无充值记录", null);
                for (JsonElement element : records) {
                    JsonObject record = element.getAsJsonObject();
                    // Only a paid value of "1" marks an order paid. For example, an order with
                    // paid "0" and money "6" shows its id, then ￥6, then the unpaid label.
                    Centre.item(list, record.get("order_id").getAsString() + "  ￥" + record.get("money").getAsString()
                            + "  " + ("1".equals(record.get("paid").getAsString()) ? "已支付" : "未支付"), null);
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        });
    }
}
