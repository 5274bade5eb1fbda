/*
 * Lists the game's notices, one row each titled from the server, and opens the detail screen for
 * the tapped one. Each row's nav carries the notice title as its name and the notice id in o,
 * which the detail screen uses to fetch the notice. Back is shown.
 */
package com.dornenex.sdk.pager.weal.fragment.notice;

import android.view.View;
import android.widget.LinearLayout;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.weal.fragment.Centre;
import com.dornenex.sdk.utils.NavUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The game's notices; one opens its detail. */
public class NoticeFragment extends BaseFragment {
    public static NoticeFragment newInstance(Nav nav) {
        return withNav(new NoticeFragment(), nav);
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_notice";
    }

    @Override
    protected void initView() {
        final LinearLayout list = findView("ll_notice");
        ApiClient.request("sdk_notice_list", JsonArray.class, new RequestListener<JsonArray>() {
            @Override
            public void onSuccess(JsonArray notices) {
                // Rows are only built while the fragment has its activity; an answer that comes
                // after it left is ignored.
                if (getActivity() == null) return;
                for (JsonElement element : notices) {
                    // Held final so each click listener reads the title and id of its own notice
                    // when tapped.
                    final JsonObject notice = element.getAsJsonObject();
                    Centre.item(list, notice.get("title").getAsString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpTo(new Nav.NavBuilder(notice.get("title").getAsString(), NavUtils.noticeDetail)
                                    .setO(notice.get("id").getAsString()).setBack(true).build());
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
}
