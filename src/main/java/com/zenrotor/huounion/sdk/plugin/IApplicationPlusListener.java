/*
 * Application lifecycle hooks a channel implements: attach gets both the Application and its base
 * Context, create gets only the Application, and a configuration change gets the new
 * Configuration.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏Application的生命周期, handed to the channel by HuoUnionSDK.initApplication
 */
public interface IApplicationPlusListener {
    void onProxyAttachBaseContext(Application application, Context context);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyCreate(Application application);

    void onProxyTerminate();
}
