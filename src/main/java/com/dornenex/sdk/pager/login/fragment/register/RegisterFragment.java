/*
 * Registration screen: posts the user name and password to sdk_register and shows the answer on
 * the login result screen. The password is read once per click, so the value sent to the server is
 * the same one passed on in the result.
 */
package com.dornenex.sdk.pager.login.fragment.register;

import android.view.View;
import android.widget.EditText;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.base.BaseFragment;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.login.fragment.result.LoginResultFragment;
import com.dornenex.sdk.utils.PactUtils;
import com.google.gson.JsonObject;

/** Registers an account; the result screen shows it. */
public class RegisterFragment extends BaseFragment {
    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected String getLayoutName() {
        return "kyzh_fragment_register";
    }

    @Override
    protected void initView() {
        final EditText etUser = findView("et_user");
        final EditText etPsw = findView("et_psw");
        PactUtils.setSpan(getActivity(), findView("tv_pact"));
        findView("btn_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is captured before the request, so later edits to the field do not
                // change what the result receives.
                final String psw = etPsw.getText().toString();
                ApiClient.request("sdk_register", JsonObject.class, new RequestListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // The typed password is added to the answer's data object under
                        // "password", replacing any field of that name, before the result screen
                        // gets it.
                        data.addProperty("password", psw);
                        LoginResultFragment.show(getActivity(), data);
                    }

                    @Override
                    public void error(String msg) {
                        toast(msg);
                    }
                }, "user_name", etUser.getText().toString().trim(), "password", psw);
            }
        });
    }
}
