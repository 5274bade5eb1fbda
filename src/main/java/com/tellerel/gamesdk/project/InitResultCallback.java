/*
 * Last step of init: records the channel init outcome in InitManager, then forwards it to the
 * original caller's callback. That callback is reached through ConfigCallback and
 * ChannelInitCallback.
 */
package com.tellerel.gamesdk.project;

import com.tellerel.gamesdk.module.init.InitManager;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;

class InitResultCallback implements ResultCallback {
    final ConfigCallback parent;

    InitResultCallback(ConfigCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object o) {
        LogUtil.log(parent.parent.project.TAG, "init9");
        // The state is set before the caller is told, so code inside the caller's onSuccess
        // already sees init as done.
        InitManager.getInstance().setInitState(true);
        LogUtil.log(parent.parent.project.TAG, "init91");
        parent.parent.callback.onSuccess(o);
        LogUtil.log(parent.parent.project.TAG, "init92");
    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtil.log(parent.parent.project.TAG, "init93");
        // Failure clears the init state first, so a later init attempt starts from a
        // not-initialized state.
        InitManager.getInstance().setInitState(false);
        LogUtil.log(parent.parent.project.TAG, "init94");
        parent.parent.callback.onFailure(code, msg);
        LogUtil.log(parent.parent.project.TAG, "init95");
    }
}
