package com.tellerel.gamesdk.project;

import android.util.Log;

import com.tellerel.gamesdk.bean.ConfigInfo;
import com.tellerel.gamesdk.module.init.InitManager;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;
import com.tellerel.gamesdk.common.utils_base.net.request.RequestCallback;

import java.util.HashMap;

/**
 * Third step of init: turns the server's ConfigInfo into the gameid, gamekey and paykey map and
 * runs the channel's init with it, chaining InitResultCallback.
 */
class ConfigCallback implements RequestCallback {
    final ChannelInitCallback parent;

    ConfigCallback(ChannelInitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object o) {
        try {
            LogUtil.log(parent.project.TAG, "init5");
            // A result that is not a ConfigInfo is skipped silently, and then the caller's
            // callback never fires.
            if (o instanceof ConfigInfo) {
                LogUtil.log(parent.project.TAG, "init6");
                ConfigInfo configInfo = (ConfigInfo) o;
                LogUtil.log(parent.project.TAG, "init7");
                HashMap configParams = new HashMap<>();
                Log.e(parent.project.TAG, "onSuccess: " + configInfo.getAppid());
                configParams.put("gameid", configInfo.getAppid());
                configParams.put("gamekey", configInfo.getLogin_key());
                configParams.put("paykey", configInfo.getPay_key());
                LogUtil.log(parent.project.TAG, "init8");
                // Relies on ChannelInitCallback having set project.channel before the config
                // request.
                parent.project.channel.init(parent.activity, configParams, new InitResultCallback(this));
            }
        } catch (Exception e) {
            // Any exception while building the map or starting channel init marks init as failed
            // and reports code 1001 with the exception message appended.
            InitManager.getInstance().setInitState(false);
            parent.callback.onFailure(1001, "配置获取失败" + e.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        parent.callback.onFailure(code, msg);
    }
}
