/*
 * Phone login screen: one link texts a code to the typed number, and the login button sends the
 * number and code through LoginApi. A successful login goes on to loginDone. Both fields are
 * trimmed when clicked, not when typed.
 */
package com.dornenex.sdk.pager.login.fragment.login;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.PactUtils;

/** Phone number and texted code login. */
public class PhoneLoginFragment extends BaseFragment {
    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_phone_login";
    }

    @Override
    protected void initView() {
        final EditText etPhone = findView("et_phone");
        final EditText etCode = findView("et_code");
        PactUtils.setSpan(getActivity(), findView("tv_pact"));
        findView("tv_send_code").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // done is null, so sending the code only toasts the server's message; nothing else
                // on the screen changes.
                post("sdk_sms", null, "phone", etPhone.getText().toString().trim());
            }
        });
        findView("btn_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginApi.then gets the activity at click time, so loginDone and its toasts use
                // the current activity.
                LoginApi.phoneLogin(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), LoginApi.then(getActivity()));
            }
        });
        jumpOnClick("tv_user", "账号登录", NavUtils.userLogin);
    }
}
