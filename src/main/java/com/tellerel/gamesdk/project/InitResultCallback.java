package com.tellerel.gamesdk.project;

import com.tellerel.gamesdk.module.init.InitManager;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;

/**
 * Last init step. It records the init state before telling the caller.
 */
class InitResultCallback implements ResultCallback {
    final ConfigCallback parent;

    InitResultCallback(ConfigCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object o) {
        LogUtil.log(parent.parent.project.TAG, (Object) "init9");
        // The state is set before the caller is notified, so code run from the caller already sees
        // init as done.
        InitManager.getInstance().setInitState(true);
        LogUtil.log(parent.parent.project.TAG, (Object) "init91");
        parent.parent.callback.onSuccess(o);
        LogUtil.log(parent.parent.project.TAG, (Object) "init92");
    }

    @Override
    public void onFailure(int i, String s) {
        LogUtil.log(parent.parent.project.TAG, (Object) "init93");
        // Cleared before reporting, so a retry from onFailure starts from a failed state.
        InitManager.getInstance().setInitState(false);
        LogUtil.log(parent.parent.project.TAG, (Object) "init94");
        parent.parent.callback.onFailure(i, s);
        LogUtil.log(parent.parent.project.TAG, (Object) "init95");
    }
}
