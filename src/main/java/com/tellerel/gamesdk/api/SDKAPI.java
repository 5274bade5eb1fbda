/*
 * Singleton entry point for the game with no state of its own. Account, pay, role report and exit
 * calls pass unchanged to the JuHeProject singleton. Activity lifecycle and result callbacks go
 * straight to the current Channel from ChannelManager. Because it only forwards, the order of
 * calls it needs is whatever the project and channel require.
 */
package com.tellerel.gamesdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tellerel.gamesdk.GameInfoSetting;
import com.tellerel.gamesdk.bean.params.GameRoleParams;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.common.utils_base.parse.channel.Channel;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.listener.AccountCallBackLister;
import com.tellerel.gamesdk.listener.ExitCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;
import com.tellerel.gamesdk.project.JuHeProject;

/**
 * The aggregator's API for the game: init first; account events come to the init's account
 * listener.
 */
public class SDKAPI {
    private static final SDKAPI INSTANCE = new SDKAPI();

    public static SDKAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Of the account calls, only this one takes the account listener. login, switchAccount and
     * logout have no listener parameter, so their outcomes can only reach the game through a
     * listener handed over earlier, such as this one.
     */
    public void init(Activity activity, GameInfoSetting setting, AccountCallBackLister accountLister, InitCallBackLister initLister) {
        JuHeProject.getInstance().init(activity, setting, accountLister, initLister);
    }

    public void login(Activity activity) {
        JuHeProject.getInstance().login(activity);
    }

    public void switchAccount(Activity activity) {
        JuHeProject.getInstance().switchAccount(activity);
    }

    public void logout(Activity activity) {
        JuHeProject.getInstance().logout(activity);
    }

    public void pay(Activity activity, PayParams payParams, PurchaseCallBackListener listener) {
        JuHeProject.getInstance().pay(activity, payParams, listener);
    }

    public void submitRoleInfo(Activity activity, GameRoleParams roleParams) {
        JuHeProject.getInstance().submitRoleInfo(activity, roleParams);
    }

    public void exit(Activity activity, ExitCallBackLister lister) {
        JuHeProject.getInstance().exit(activity, lister);
    }

    /**
     * The channel is looked up again on every lifecycle call rather than cached, so these forwards
     * follow whichever channel ChannelManager returns at that moment.
     */
    private Channel channel() {
        return ChannelManager.getInstance().getChannel();
    }

    /**
     * Each lifecycle forward passes the Activity where Channel expects a Context; the base Channel
     * versions do nothing, so a channel reacts only where it overrides them.
     */
    public void onStart(Activity activity) {
        channel().onStart(activity);
    }

    public void onRestart(Activity activity) {
        channel().onRestart(activity);
    }

    public void onResume(Activity activity) {
        channel().onResume(activity);
    }

    public void onPause(Activity activity) {
        channel().onPause(activity);
    }

    public void onStop(Activity activity) {
        channel().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channel().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        channel().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
