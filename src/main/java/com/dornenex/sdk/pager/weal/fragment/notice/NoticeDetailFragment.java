/*
 * Shows one notice. The nav's name fills the title at once. sdk_notice_detail is then asked for
 * the notice whose id is the nav's o, and its title and content replace the text.
 */
package com.dornenex.sdk.pager.weal.fragment.notice;

import android.widget.TextView;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.google.gson.JsonObject;

/** One notice, its id in the nav's o. */
public class NoticeDetailFragment extends BaseFragment {
    public static NoticeDetailFragment newInstance(Nav nav) {
        return withNav(new NoticeDetailFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_notice_detail";
    }

    @Override
    protected void initView() {
        final TextView tvTitle = findView("tv_title");
        final TextView tvContent = findView("tv_content");
        // The title from the nav shows while the request runs, so the screen is not blank
        // meanwhile.
        tvTitle.setText(getNav().getName());
        // o goes through String.valueOf, so a null o is sent as the id "null".
        ApiClient.request("sdk_notice_detail", JsonObject.class, new RequestListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject notice) {
                tvTitle.setText(notice.get("title").getAsString());
                tvContent.setText(notice.get("content").getAsString());
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        }, "id", String.valueOf(getNav().getO()));
    }
}
