/*
 * Account adapter for the union SDK. Constructing it starts channel init, and login, logout and
 * account switch set ChannelSDK's switch flag before delegating. Role events go to uploadRoleInfo.
 * Account center and float-button calls reach either nothing or empty ChannelSDK methods.
 */
package com.zenrotor.huounion.lefu;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

/**
 * 用户或帐号相关的实现类,按情况实现其中的部分或全部功能
 */
public class UserImpl implements IUser {

    public UserImpl(Activity context) {
        // Init starts as soon as the adapter is created, using the Activity passed in.
        ChannelSDK.getInstance().sdkInitWrapper(context);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Both branches return false, so every method name is reported as unsupported.
        if (  "".equals(methodName) || methodName == null) {
            return false;
        }
        return false;
    }


    @Override
    public void login() {
        if (!HuoUnionAppFetcher.isSDKInitialized()) {
            // If init has not finished, login is reported as failed first, and then init is
            // started again. The caller has to call login again after init succeeds.
            HuoUnionUserFetcher.accountResult(-1,
                    "登录失败", false);
            Activity context = HuoUnionSDK.getInstance().getContext();
            if (context == null) {
                HuoUnionAppFetcher.onResult(-1,
                        "游戏资源加载失败");
                return;
            }
            ChannelSDK.getInstance().sdkInitWrapper(context);
            return;
        }
        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().sdkLogin();
    }

    @Override
    public void logout() {
        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().sdkLogout();
    }

    @Override
    public void switchLogin() {
        // The same channel logout as logout(), except the flag is set to true, so a later login
        // failure is reported as a failed account switch.
        ChannelSDK.getInstance().setSwitchAccount(true);
        ChannelSDK.getInstance().sdkLogout();
    }


    @Override
    public void showAccountCenter() {
    }

    @Override
    public void showFloatButton() {

        ChannelSDK.getInstance().showFloatView();
    }


    @Override
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {

        ChannelSDK.getInstance().uploadRoleInfo(userInfo);

    }

    @Override
    public void hideFloatButton() {

        ChannelSDK.getInstance().hideFloatView();
    }


}
