/*
 * Shows the account name and password from a login answer and ends the login when the user taps
 * enter. show stores the answer in the static result field and only then navigates here, so show
 * must run before initView reads result. The same JsonObject is later turned into LoginBean.Data
 * and passed to LoginApi.loginDone.
 */
package com.dornenex.sdk.pager.login.fragment.result;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.utils.NavUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** Shows a new account's name and password; entering goes on as after a login. */
public class LoginResultFragment extends BaseFragment {
    /**
     * Shared by every instance: initView reads whatever answer show stored last, not one bound to
     * this fragment.
     */
    private static JsonObject result;

    public static LoginResultFragment newInstance() {
        return new LoginResultFragment();
    }

    /** Opens the screen for a login answer holding user_name and password. */
    public static void show(Activity activity, JsonObject data) {
        result = data;
        NavUtils.jumpTo(activity, new Nav.NavBuilder("注册成功", NavUtils.loginResult).build());
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_login_result";
    }

    @Override
    protected void initView() {
        final JsonObject data = result;
        ((TextView) findView("tv_account")).setText(data.get("user_name").getAsString());
        ((TextView) findView("tv_psw")).setText(data.get("password").getAsString());
        findView("btn_enter").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginApi.loginDone(getActivity(), new Gson().fromJson(data, LoginBean.Data.class));
            }
        });
    }
}
