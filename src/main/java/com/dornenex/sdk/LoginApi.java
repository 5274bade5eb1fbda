package com.dornenex.sdk;

import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.listener.RequestListener;

/** The login actions; each answers the logged-in account's LoginBean.Data. */
public class LoginApi {
    /** Logs in again with a token saved by an earlier login. */
    public static void autoLogin(String token, RequestListener<LoginBean.Data> listener) {
        ApiClient.request("sdk_autologin", LoginBean.Data.class, listener, "token", token);
    }

    public static void login(String userName, String password, RequestListener<LoginBean.Data> listener) {
        ApiClient.request("sdk_login", LoginBean.Data.class, listener, "user_name", userName, "password", password);
    }

    public static void phoneLogin(String phone, String code, RequestListener<LoginBean.Data> listener) {
        ApiClient.request("sdk_phone_login", LoginBean.Data.class, listener, "phone", phone, "code", code);
    }

    /** Logs in with the token the SDK's app handed back. */
    public static void appLogin(String token, RequestListener<LoginBean.Data> listener) {
        ApiClient.request("sdk_app_login", LoginBean.Data.class, listener, "token", token);
    }
}
