/*
 * Lists the account's sub-accounts from the server and logs in as the one the user taps. initView
 * fetches sdk_small_list and builds one clickable row per entry. A tap calls choose, which asks
 * sdk_small_login for that id, stores the returned token in SdkConfig.sdkToken, starts
 * KyzhService, closes the activity and reports token and id to LFLib.accountListener. The add link
 * opens the add screen with back shown.
 */
package com.dornenex.sdk.pager.login.fragment.small;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.service.KyzhService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The account's sub-accounts: choosing one ends the login. */
public class SmallFragment extends BaseFragment {
    public static SmallFragment newInstance() {
        return new SmallFragment();
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_small";
    }

    @Override
    protected void initView() {
        final LinearLayout list = findView("ll_small");
        findView("tv_add").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(new Nav.NavBuilder("添加小号", NavUtils.addNumLogin).setBack(true).build());
            }
        });
        // The answer is read as an array of objects, each with an id and a name.
        ApiClient.request("sdk_small_list", JsonArray.class, new RequestListener<JsonArray>() {
            @Override
            public void onSuccess(JsonArray smalls) {
                // The answer can arrive after the fragment has left its activity; with no activity
                // no TextView can be made, so the answer is dropped.
                if (getActivity() == null) return;
                // Earlier rows are cleared so a repeated load replaces the list instead of adding
                // duplicates.
                list.removeAllViews();
                for (JsonElement small : smalls) {
                    // Read once per entry so each row's listener keeps its own id.
                    final String id = small.getAsJsonObject().get("id").getAsString();
                    TextView item = new TextView(getActivity());
                    item.setText(small.getAsJsonObject().get("name").getAsString());
                    item.setPadding(20, 20, 20, 20);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            choose(id);
                        }
                    });
                    list.addView(item);
                }
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        });
    }

    private void choose(String id) {
        // Taken before the request because the answer comes later. In onSuccess the token is set
        // before the service starts and before the listener is called, which receives the stored
        // SdkConfig.sdkToken itself.
        final Activity activity = getActivity();
        ApiClient.request("sdk_small_login", JsonObject.class, new RequestListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                SdkConfig.sdkToken = data.get("token").getAsString();
                activity.startService(new Intent(activity, KyzhService.class));
                activity.finish();
                LFLib.accountListener.success(SdkConfig.sdkToken, data.get("id").getAsString());
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        }, "small_id", id);
    }
}
