/*
 * Login entry screen that does no login UI of its own and routes to other screens through
 * NavUtils. It first tries auto-login with the saved account token and otherwise opens the
 * firstLogin screen. Navigation requests can also arrive over the EventBus as Nav JSON strings,
 * which onMessage decodes and follows. Results returned by other activities go to KyzhLoginUtils,
 * and on success the user is sent to smallList or verify depending on idcard_verify.
 */
package com.dornenex.sdk.pager.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dornenex.sdk.LoginApi;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.beans.LoginBean;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.KyzhLoginUtils;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.ToastUtils;
import com.dornenex.sdk.utils.eventbus.EventBus;
import com.dornenex.sdk.utils.eventbus.KyzhSubscribe;

public class LFLoginActivity extends LFBaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, LFLoginActivity.class);
        context.startActivity(intent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_login"));
        // Registration happens before auto-login starts so that the Nav message posted by its
        // success callback reaches onMessage; onDestroy unregisters.
        EventBus.getInstance().register(this);
        // Auto-login needs both the saved auto-login flag and a non-empty saved token.
        if (SPUtils.getSPAutoLogin() && !TextUtils.isEmpty(SPUtils.getSPAccountToken())){
            LoginApi.autoLogin(SPUtils.getSPAccountToken(), new RequestListener<LoginBean.Data>() {
                @Override
                public void onSuccess(LoginBean.Data bean) {
                    SdkConfig.sdkToken = bean.getSdk_token();
                    // The refreshed token replaces the saved one, so the next auto-login uses it.
                    SPUtils.setSPAccountToken(SdkConfig.sdkToken);
                    // An idcard_verify of 1 leads to smallList; any other value opens verify with
                    // o set to "0". Neither screen allows going back.
                    if (bean.getIdcard_verify() ==1){
                        EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("小号选择", NavUtils.smallList).setBack(false).build()));
                    }else {
                        EventBus.getInstance().post(new Gson().toJson(new Nav.NavBuilder("实名认证", NavUtils.verify).setO("0").setBack(false).build()));
                    }
                }
                @Override
                public void error(String msg) {
                    // A failed auto-login clears the saved token and falls back to the firstLogin
                    // screen.
                    SPUtils.setSPAccountToken("");
                    NavUtils. jumpTo(LFLoginActivity.this,new Nav.NavBuilder("首选登录",NavUtils.firstLogin).setBack(false).build());
                }
            });
        }else {
            NavUtils. jumpTo(this,new Nav.NavBuilder("首选登录",NavUtils.firstLogin).setBack(false).build());
        }



    }

    @KyzhSubscribe
    public void onMessage(final String data) {
        // Empty strings are ignored, and JSON that fails to parse into Nav is dropped silently in
        // the catch.
        if(TextUtils.isEmpty(data) )
        {
            return;
        }
        try {
            Nav nav = new Gson().fromJson(data, Nav.class);
            NavUtils.jumpTo(this, nav);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result goes to KyzhLoginUtils, whatever its request code. Unlike
        // auto-login, the new token is kept only in SdkConfig and is not saved.
        KyzhLoginUtils.getLoginByAppUid(LFLoginActivity.this, requestCode, resultCode, data, new RequestListener<LoginBean.Data>() {
            @Override
            public void onSuccess(LoginBean.Data bean) {
                SdkConfig.sdkToken = bean.getSdk_token();
                if (bean.getIdcard_verify() ==1){
                    NavUtils. jumpTo(LFLoginActivity.this,new Nav.NavBuilder("小号列表_login",NavUtils.smallList).setBack(false).build());
                }else {
                    NavUtils.jumpTo(LFLoginActivity.this, new Nav.NavBuilder("实名认证_login", NavUtils.verify).setO("0").setBack(false).build());
                }
            }

            @Override
            public void error(String msg) {
                ToastUtils.showL(LFLoginActivity.this, msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This call has no null check, so LFLib.accountListener must be set before the user can
        // press back here.
        LFLib.accountListener.error("关闭登录");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }
}
