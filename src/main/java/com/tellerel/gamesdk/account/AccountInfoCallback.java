/*
 * Completes an existing AccountBean from a login result and reports it through the account
 * manager's callback. Only an SdkLoginBean payload is handled: its uid, name, token, pi and idcard
 * are copied onto the bean, which is then passed on. Any other payload produces no callback at
 * all.
 */
package com.tellerel.gamesdk.account;

import com.tellerel.gamesdk.bean.AccountBean;
import com.tellerel.gamesdk.bean.SdkLoginBean;
import com.tellerel.gamesdk.common.utils_base.net.request.RequestCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;

class AccountInfoCallback implements RequestCallback {
    final AccountManager accountManager;
    final AccountBean account;
    AccountInfoCallback(AccountManager accountManager, AccountBean account) {
        this.accountManager = accountManager;
        this.account = account;
    }

    @Override
    public void onFailure(int code, String errMsg) {
        // The request's own code is dropped, so the caller always sees 1001 with the original
        // message.
        accountManager.callback.onFailure(1001, errMsg);
    }

    @Override
    public void onSuccess(Object data) {
        LogUtil.d("ceasd");
        if (data instanceof SdkLoginBean) {
            SdkLoginBean bean = (SdkLoginBean) data;
            account.setUserID(bean.getUser_uid());
            account.setUserName(bean.getName());
            LogUtil.d("ceasd");
            account.setUserToken(bean.getToken());
            LogUtil.d("ceasd");
            account.setPi(bean.getPi());
            LogUtil.d("ceasd");
            account.setIdcard(bean.getIdcard());
            LogUtil.d("ceasd");
            LogUtil.d("ceasd"+account.toString());
            accountManager.callback.onSuccess(account);
        }
    }
}
