/*
 * Account login screen: sends the user name and password through LoginApi, whose listener moves to
 * loginDone or toasts the error. Links lead to registration and phone login.
 */
package com.dornenex.sdk.pager.login.fragment.login;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.PactUtils;

/** Account and password login. */
public class UserLoginFragment extends BaseFragment {
    public static UserLoginFragment newInstance() {
        return new UserLoginFragment();
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_user_login";
    }

    @Override
    protected void initView() {
        final EditText etUser = findView("et_user");
        final EditText etPsw = findView("et_psw");
        PactUtils.setSpan(getActivity(), findView("tv_pact"));
        findView("btn_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed but the password is not, so leading or trailing spaces
                // in it are sent as typed.
                LoginApi.login(etUser.getText().toString().trim(), etPsw.getText().toString(), LoginApi.then(getActivity()));
            }
        });
        jumpOnClick("tv_register", "注册", NavUtils.register);
        jumpOnClick("tv_phone", "手机登录", NavUtils.phoneLogin);
    }
}
