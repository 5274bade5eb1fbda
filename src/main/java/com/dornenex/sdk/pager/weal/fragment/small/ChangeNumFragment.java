/*
 * Offers two ways out of the current login in the user centre. The change-account link calls
 * LFLib.logOut and, on success, closes the activity and calls LFLib.Kyzhlogout. The list from
 * sdk_small_list gives one row per sub-account. A tap calls change, which logs in as that
 * sub-account through sdk_small_login and stores the new token in SdkConfig.sdkToken. It then
 * closes the activity and passes token and id to LFLib.changeSmallListener when one is set.
 */
package com.dornenex.sdk.pager.weal.fragment.small;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.LogoutListener;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.weal.fragment.Centre;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Switches to another sub-account (the game hears it through LFLib.changeSmallListener), or logs
 * the account out so the game logs in again (LFLib.changeAmountListener).
 */
public class ChangeNumFragment extends BaseFragment {
    public static ChangeNumFragment newInstance(Nav nav) {
        return withNav(new ChangeNumFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_change_num";
    }

    @Override
    protected void initView() {
        final LinearLayout list = findView("ll_small");
        findView("tv_change_account").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured at click time so the logout callback can still close this activity.
                final Activity activity = getActivity();
                LFLib.logOut(new LogoutListener() {
                    @Override
                    public void success() {
                        activity.finish();
                        LFLib.Kyzhlogout();
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }
                });
            }
        });
        ApiClient.request("sdk_small_list", JsonArray.class, new RequestListener<JsonArray>() {
            @Override
            public void onSuccess(JsonArray smalls) {
                // Rows are added only while the fragment has its activity, and they are appended
                // to whatever ll_small already holds.
                if (getActivity() == null) return;
                for (JsonElement small : smalls) {
                    // Read once per entry so each row's listener keeps its own id.
                    final String id = small.getAsJsonObject().get("id").getAsString();
                    Centre.item(list, small.getAsJsonObject().get("name").getAsString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            change(id);
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        });
    }

    private void change(String id) {
        final Activity activity = getActivity();
        ApiClient.request("sdk_small_login", JsonObject.class, new RequestListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // The token is stored first; the listener then gets that same stored value.
                SdkConfig.sdkToken = data.get("token").getAsString();
                activity.finish();
                // When no changeSmallListener is set, the switch is only recorded in
                // SdkConfig.sdkToken.
                if (LFLib.changeSmallListener != null) {
                    LFLib.changeSmallListener.success(SdkConfig.sdkToken, data.get("id").getAsString());
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        }, "small_id", id);
    }
}
