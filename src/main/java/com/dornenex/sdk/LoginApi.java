package com.dornenex.sdk;

import android.app.Activity;

import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.ToastUtils;

/** The login actions; each answers the logged-in account's LoginBean.Data. */
public class LoginApi {
    /** Logs in again with a token saved by an earlier login. */
    public static void autoLogin(String token, RequestListener<LoginBean.Data> listener) {
        ApiClient.request("sdk_autologin", LoginBean.Data.class, listener, "token", token);
    }

    public static void login(String userName, String password, RequestListener<LoginBean.Data> listener) {
        // The password is sent as given. UserLoginFragment and RegisterFragment both leave it
        // untrimmed, so the two agree.
        ApiClient.request("sdk_login", LoginBean.Data.class, listener, "user_name", userName, "password", password);
    }

    public static void phoneLogin(String phone, String code, RequestListener<LoginBean.Data> listener) {
        ApiClient.request("sdk_phone_login", LoginBean.Data.class, listener, "phone", phone, "code", code);
    }

    /** Logs in with the token the SDK's app handed back. */
    public static void appLogin(String token, RequestListener<LoginBean.Data> listener) {
        ApiClient.request("sdk_app_login", LoginBean.Data.class, listener, "token", token);
    }

    /** A login screen's listener: loginDone, or the server's message. */
    public static RequestListener<LoginBean.Data> then(final Activity activity) {
        // ApiClient calls back on the main thread, so the toast and the jump may touch views.
        return new RequestListener<LoginBean.Data>() {
            @Override
            public void onSuccess(LoginBean.Data bean) {
                loginDone(activity, bean);
            }

            @Override
            public void error(String msg) {
                ToastUtils.showL(activity, msg);
            }
        };
    }

    /**
     * After a login: keeps the token (saved for the next auto-login), then the sub-accounts when
     * the account is verified, else the real-name check.
     */
    public static void loginDone(Activity activity, LoginBean.Data bean) {
        // Set before the jump so the sub-account screen's requests carry it as sdk_token.
        SdkConfig.sdkToken = bean.getSdk_token();
        SPUtils.setSPAccountToken(SdkConfig.sdkToken);
        // Only 1 counts as verified; any other value, including 0 when the field is missing, opens
        // the check.
        if (bean.getIdcard_verify() == 1) {
            // back false keeps the login screens off the back stack.
            NavUtils.jumpTo(activity, new Nav.NavBuilder("小号选择", NavUtils.smallList).setBack(false).build());
        } else {
            NavUtils.jumpTo(activity, new Nav.NavBuilder("实名认证", NavUtils.verify).setO("0").setBack(false).build());
        }
    }
}
