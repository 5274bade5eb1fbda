package com.tellerel.gamesdk.account;

import android.app.Activity;

import com.dornenex.sdk.utils.RequestUtils;
import com.tellerel.gamesdk.bean.AccountBean;
import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.tellerel.gamesdk.common.utils_base.net.RequestExecutor;
import com.tellerel.gamesdk.common.utils_base.net.base.HttpUrl;
import com.tellerel.gamesdk.common.utils_base.utils.MapUtils;
import com.tellerel.gamesdk.common.utils_business.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_ui.ToastUtils;

import java.util.HashMap;

/**
 * The aggregator's account: authorizes the channel's user with the server and hands the player to
 * the callback.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    CallBackListener callback;
    private AccountBean account;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(CallBackListener callback) {
        this.callback = callback;
    }

    /** A channel asking the aggregator to log in (oauth type 101): the last player is dropped. */
    public void login(Activity activity) {
        // Until the next authorize, the account centre shows the not-logged-in text.
        account = null;
    }

    /** Exchanges the channel user's token (params from the channel's login) for the player. */
    public void authorize(Activity activity, HashMap<String, Object> params) {
        // params is changed in place: appid, time and sign are added to the caller's map.
        String time = RequestUtils.getTime();
        String appId = BaseCache.getInstance().get("game_id").toString();
        String gameKey = BaseCache.getInstance().get("game_key").toString();
        params.put("appid", appId);
        params.put("time", time);
        // Sign is the MD5 of the values joined with no separator. appid 10, channel 3, token ab,
        // time 123 and key k give md5("103ab123k").
        params.put("sign", RequestUtils.md5(appId + MapUtils.getMapValue(params, "game_channel_id")
                + MapUtils.getMapValue(params, "game_channel_user_token") + time + gameKey));
        // A fresh bean replaces the last player before the request, and AccountInfoCallback gets
        // this same object.
        account = new AccountBean();
        new RequestExecutor.Builder().setUrl(BaseCache.getInstance().get("sdk_url").toString() + HttpUrl.SDKLogin)
                .setMethod("GET")
                .setParams(params)
                .setRequestCallback(new LoginResponseParser(this, new AccountInfoCallback(this, account)))
                .build().startRequest();
    }

    /** Shows who is logged in. */
    public void showAccountCenter(Activity activity) {
        ToastUtils.showToast(activity, account == null ? "未登录" : "账号：" + account.getUserName());
    }
}
