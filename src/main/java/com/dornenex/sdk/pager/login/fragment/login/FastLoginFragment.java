/*
 * Shows the one-tap login screen. The button posts sdk_fast with only the common parameters and
 * hands the answer's data object to LoginResultFragment. Two links switch to the phone and account
 * screens, and the pact text gets its span from PactUtils.
 */
package com.dornenex.sdk.pager.login.fragment.login;

import android.view.View;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.login.fragment.result.LoginResultFragment;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.PactUtils;
import com.google.gson.JsonObject;

/** One-tap login: the server makes an account and the result screen shows it. */
public class FastLoginFragment extends BaseFragment {
    public static FastLoginFragment newInstance() {
        return new FastLoginFragment();
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_fast_login";
    }

    @Override
    protected void initView() {
        PactUtils.setSpan(getActivity(), findView("tv_pact"));
        findView("btn_fast").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No pairs are passed, so the request carries only appid, author, coid and a token
                // if one is set.
                ApiClient.request("sdk_fast", JsonObject.class, new RequestListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // The data object is passed on unchanged; unlike registration, nothing is
                        // added to it.
                        LoginResultFragment.show(getActivity(), data);
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }
                });
            }
        });
        // jumpOnClick builds a Nav with back left false, so the screen it opens is not put on the
        // back stack.
        jumpOnClick("tv_phone", "手机登录", NavUtils.phoneLogin);
        jumpOnClick("tv_user", "账号登录", NavUtils.userLogin);
    }
}
