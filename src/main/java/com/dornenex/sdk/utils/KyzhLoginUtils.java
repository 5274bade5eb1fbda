package com.dornenex.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.listener.RequestListener;

/** Login through the SDK's app: NavUtils opens it for result 1000 and it hands back its token. */
public class KyzhLoginUtils {
    public static void getLoginByAppUid(Activity activity, int requestCode, int resultCode, Intent data, RequestListener<LoginBean.Data> listener) {
        // Other results are not this login's, so they are ignored and the listener is not called.
        if (requestCode != 1000 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String token = data.getStringExtra("token");
        // A missing or empty token is reported as a failed login.
        if (TextUtils.isEmpty(token)) {
            listener.error("登录失败");
            return;
        }
        LoginApi.appLogin(token, listener);
    }
}
