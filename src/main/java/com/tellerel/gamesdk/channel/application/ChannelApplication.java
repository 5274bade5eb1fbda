/*
 * Sets up the application process when it is created. It initializes the channel library with
 * LFSdk.init before the base Application.onCreate. It then runs InitManager.initApplication, with
 * this instance as both the context and the application and a false flag. Last, it calls the
 * application hook of a second SDK.
 */
package com.tellerel.gamesdk.channel.application;

import android.app.Application;
import android.content.Context;

import com.dornenex.sdk.init.LFSdk;
import com.tellerel.gamesdk.module.init.InitManager;
import com.zenrotor.huounion.sdk.HuoUnionSDK;

public class ChannelApplication extends Application {
    private static String oaid = "";
    private static String cachedOAID;
    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        LFSdk.init(this);
        super.onCreate();
        InitManager.getInstance().initApplication(this, this, false);
        HuoUnionSDK.getInstance().initApplication(this);
    }


    public static String getOaid() {
        return oaid;
    }
}
