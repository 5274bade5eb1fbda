/*
 * Second step of SDK init, run after the channel's own setup succeeds. It resolves the project's
 * channel if none is set, then requests the server config for that channel's ID. ConfigCallback
 * continues from there and reads the project, activity and caller callback from this object.
 * Failures go straight to the caller's callback.
 */
package com.tellerel.gamesdk.project;

import android.app.Activity;

import com.tellerel.gamesdk.module.init.InitManager;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;

class ChannelInitCallback implements ResultCallback {
    final JuHeProject project;
    final Activity activity;
    final ResultCallback callback;

    ChannelInitCallback(JuHeProject project, Activity activity, ResultCallback callback) {
        this.project = project;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object o) {
        LogUtil.log(project.TAG, "init3");
        // An already assigned channel is kept; the ChannelManager lookup fills it only once.
        if (this.project.channel == null) {
            this.project.channel = ChannelManager.getInstance().getChannel();
        }
        LogUtil.log(project.TAG, "init4");
        InitManager.getInstance().getConfig(project.channel.getChannelID(), new ConfigCallback(this));
    }

    @Override
    public void onFailure(int code, String msg) {
        callback.onFailure(code, msg);
    }
}
