/*
 * Buys platform coins. The typed amount goes to sdk_coin_buy, and the server's answer names a
 * pay_url. That page then opens in BrowserActivity under a pay title.
 */
package com.dornenex.sdk.pager.weal.fragment.pay;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.google.gson.JsonObject;

/** Buys platform coins: the server creates the order, its pay page opens. */
public class BuyCoinFragment extends BaseFragment {
    public static BuyCoinFragment newInstance(Nav nav) {
        return withNav(new BuyCoinFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_buy_coin";
    }

    @Override
    protected void initView() {
        final EditText etMoney = findView("et_money");
        findView("btn_buy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken at click time, before the request, so the browser can still be started
                // from this activity when the answer comes later.
                final Activity activity = getActivity();
                // The amount is trimmed and sent as text. Any check of it, empty included, is left
                // to the server, whose message error shows as a toast.
                ApiClient.request("sdk_coin_buy", JsonObject.class, new RequestListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject order) {
                        BrowserActivity.start(activity, "支付", order.get("pay_url").getAsString());
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }
                }, "money", etMoney.getText().toString().trim());
            }
        });
    }
}
