/*
 * Bridges application lifecycle callbacks for the channel plugin. Attach and create only write a
 * log line, and configuration changes and termination do nothing.
 */
package com.zenrotor.huounion.lefu;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;

public class ChannelProxyApplication implements IApplicationPlusListener {

    @Override
    public void onProxyAttachBaseContext(Application application, Context
            context) {
        // The log tag is empty and the message is the same text as in onProxyCreate.
        Log.i("", "onProxyCreate: ");

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 游戏被创建的时候调用这个方法,用于初始化只能在游戏入口做的操作
     *
     * @param application
     */
    @Override
    public void onProxyCreate(Application application) {
        Log.i("", "onProxyCreate: ");
    }

    @Override
    public void onProxyTerminate() {

    }


}
