/*
 * Shows the float ball centre: the account name, its platform coins and a row per nav whose tap
 * opens that nav. The bean given to newInstance travels as JSON in the arguments and is shown at
 * once. initView then fetches sdk_ball and, if the fragment still has its activity, calls show
 * again with the server's bean.
 */
package com.dornenex.sdk.pager.weal.fragment.ball;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.beans.UserBallBean;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.weal.fragment.Centre;
import com.google.gson.Gson;

/** The float ball's centre: the account, its coins and its navs, refreshed from the server. */
public class BallFragment extends BaseFragment {
    public static BallFragment newInstance(UserBallBean bean) {
        BallFragment fragment = new BallFragment();
        Bundle bundle = new Bundle();
        // Serialised to a string so it fits in the Bundle; initView parses it back into a
        // UserBallBean.
        bundle.putString("ball", new Gson().toJson(bean));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_ball";
    }

    @Override
    protected void initView() {
        show(new Gson().fromJson(getArguments().getString("ball"), UserBallBean.class));
        ApiClient.request("sdk_ball", UserBallBean.class, new RequestListener<UserBallBean>() {
            @Override
            public void onSuccess(UserBallBean bean) {
                if (getActivity() != null) show(bean);
            }

            @Override
            public void error(String msg) {
                toast(msg);
            }
        });
    }

    private void show(UserBallBean bean) {
        // show can run twice, first with the stored bean and then the server's; a null bean leaves
        // the screen as it is.
        if (bean == null) return;
        ((TextView) findView("tv_name")).setText(bean.getUser_name());
        ((TextView) findView("tv_coin")).setText("平台币：" + (bean.getCoin() == null ? "0" : bean.getCoin()));
        LinearLayout list = findView("ll_nav");
        // Old rows are removed so the second call replaces the navs rather than adding to them; a
        // null nav list leaves the list empty.
        list.removeAllViews();
        if (bean.getNavs() == null) return;
        for (final Nav nav : bean.getNavs()) {
            Centre.item(list, nav.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpTo(nav);
                }
            });
        }
    }
}
