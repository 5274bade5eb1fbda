/*
 * Contract for a user plug-in, tagged as plug-in type 1, covering login, logout, switching,
 * account centre, float button and role reports.
 */
package com.zenrotor.huounion.sdk.user;

/**
 * 用户插件
 */
public interface IUser {
    int PLUGIN_TYPE = 1;

    boolean isSupportMethod(String methodName);

    void login();

    void logout();

    void switchLogin();

    void showAccountCenter();

    void showFloatButton();

    void submitRoleEvent(HuoUnionUserInfo userInfo);

    void hideFloatButton();
}
