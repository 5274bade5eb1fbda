/*
 * Forwards a successful channel account result, cast to AccountCallBackBean, to the project's
 * accountCallback. onFailure is empty, so account failures reaching here are dropped.
 */
package com.tellerel.gamesdk.project;

import com.tellerel.gamesdk.bean.AccountCallBackBean;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

class AccountCallback implements ResultCallback {
    final JuHeProject project;

    AccountCallback(JuHeProject project) {
        this.project = project;
    }

    @Override
    public void onSuccess(Object o) {
        notifyAccount((AccountCallBackBean) o);
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    public void notifyAccount(AccountCallBackBean accountBean) {
        project.accountCallback.onSuccess(accountBean);
    }
}
