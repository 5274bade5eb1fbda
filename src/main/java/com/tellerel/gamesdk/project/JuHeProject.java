/*
 * Turns the game's calls into channel and server work, and reports results through the game's
 * listeners. init must come first: it stores the activity and account listener, builds the account
 * callback and starts InitManager with the game's id and keys. channel is not assigned in this
 * class. login, switchAccount, logout, pay, submitRoleInfo and exit all dereference it, so it must
 * be set before any of them. Account results from every path end in accountEvent.
 */
package com.tellerel.gamesdk.project;

import android.app.Activity;

import com.dornenex.sdk.utils.RequestUtils;
import com.tellerel.gamesdk.GameInfoSetting;
import com.tellerel.gamesdk.account.AccountManager;
import com.tellerel.gamesdk.bean.AccountBean;
import com.tellerel.gamesdk.bean.PurchaseResult;
import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;
import com.tellerel.gamesdk.bean.params.GameRoleParams;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;
import com.tellerel.gamesdk.common.utils_base.net.RequestExecutor;
import com.tellerel.gamesdk.common.utils_base.net.base.HttpUrl;
import com.tellerel.gamesdk.common.utils_base.parse.channel.Channel;
import com.tellerel.gamesdk.common.utils_business.cache.BaseCache;
import com.tellerel.gamesdk.listener.AccountCallBackLister;
import com.tellerel.gamesdk.listener.ExitCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;
import com.tellerel.gamesdk.module.init.InitManager;
import com.tellerel.gamesdk.module.purchase.PurchaseManager;

import java.util.HashMap;

/**
 * What SDKAPI drives: init, account, pay, role and exit through the channel and the server, with
 * the results turned into the game's listener calls.
 */
public class JuHeProject {
    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final JuHeProject INSTANCE = new JuHeProject();
    final String TAG = "JuHeProject";
    Channel channel;
    /**
     * Holds the activity last passed to init, login or switchAccount; logout, pay, submitRoleInfo
     * and exit leave it unchanged.
     */
    Activity mActivity;
    /**
     * Built in init. On success it stores the user id in BaseCache as player_id, which
     * submitRoleInfo later reads and signs, and raises an account event. A failure raises no
     * event.
     */
    ResultCallback accountCallback;
    /**
     * Set only by init; an accountEvent before init throws NullPointerException.
     */
    private AccountCallBackLister accountLister;

    public static JuHeProject getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, GameInfoSetting setting, AccountCallBackLister accountLister, final InitCallBackLister initLister) {
        mActivity = activity;
        this.accountLister = accountLister;
        accountCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                AccountBean account = (AccountBean) o;
                BaseCache.getInstance().put("player_id", account.getUserID());
                accountEvent(account.getEventType(), new AccountEventResultInfo.PlayerInfo(account.getUserID(), account.getUserToken()));
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        };
        // Registered before InitManager.init is called.
        AccountManager.getInstance().setCallback(new AccountCallback(this));
        InitManager.getInstance().init(activity, setting.getGameId(), setting.getGameKey(), setting.getPayKey(),
                new ChannelInitCallback(this, activity, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        initLister.onSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        initLister.onFailure(code, msg);
                    }
                }));
    }

    public void login(Activity activity) {
        mActivity = activity;
        // Passes a new empty extra-parameter map on each call; the result goes to a new
        // OauthCallback bound to this instance.
        channel.login(activity, new HashMap<String, Object>(), new OauthCallback(this));
    }

    public void switchAccount(Activity activity) {
        mActivity = activity;
        channel.switchAccount(activity, new OauthCallback(this));
    }

    public void logout(Activity activity) {
        channel.logout(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // A successful logout becomes account event 1006, with no player info.
                accountEvent(1006, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed logout is only logged, so the game's account listener hears nothing.
                LogUtil.log(TAG, "logout " + code + msg);
            }
        });
    }

    /** A failed or cancelled login or switch (oauth type 100, 101 or 103) as the event code. */
    void AccountOnFailCallBack(int oauthType, int code, String msg) {
        LogUtil.log(TAG, "oauth " + oauthType + " " + code + msg);
        // The failure code itself becomes the event type, with no player. For example, code 5
        // reaches the game as event type 5.
        accountEvent(code, null);
    }

    private void accountEvent(int eventType, AccountEventResultInfo.PlayerInfo player) {
        accountLister.onAccountEventCallBack(new AccountEventResultInfo(eventType, player));
    }

    public void pay(Activity activity, PayParams payParams, final PurchaseCallBackListener listener) {
        // Uses the server's key names: the role id goes under charid, the game's own order under
        // cpoid, and the money under amount.
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_channel_id", channel.getChannelID());
        params.put("productName", payParams.getProductName());
        params.put("productDesc", payParams.getProductDesc());
        params.put("productID", payParams.getProductId());
        params.put("amount", payParams.getMoney());
        params.put("charid", payParams.getRoleID());
        params.put("role_name", payParams.getRoleName());
        params.put("server_id", payParams.getServerID());
        params.put("server_name", payParams.getServerName());
        params.put("cpoid", payParams.getGorder());
        params.put("extinfo", payParams.getExtension());
        params.put("notify_url", payParams.getNotifyUrl());
        PurchaseManager.getInstance().createOrderId(activity, params, new CreateOrderCallback(this, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                PurchaseResult result = (PurchaseResult) o;
                // Status 1 hands the game the order id from the result's params; any other status
                // is reported as success. For example, status 1 with orderId "A1" calls
                // onOrderId("A1") and not onSuccess.
                if (result.getStatus() == 1) {
                    listener.onOrderId((String) result.getParams().get("orderId"));
                } else {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        }, params, activity));
    }

    /** Reports the role to the channel and uploads it to the server. */
    public void submitRoleInfo(Activity activity, GameRoleParams role) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("report_id", role.getReportId());
        data.put("role_name", role.getRoleName());
        data.put("charid", role.getRoleId());
        data.put("level", role.getRoleLevel());
        data.put("power", role.getPower());
        data.put("server_id", role.getServerId());
        data.put("server_name", role.getServerName());
        // The channel receives only the role fields; appid, user_uid, time and sign are put into
        // this same map after the call.
        channel.reportData(activity, data);
        String time = RequestUtils.getTime();
        // game_id must already be in BaseCache, or toString throws NullPointerException. player_id
        // stays null until a login succeeds, and until then it concatenates as "null".
        String appId = BaseCache.getInstance().get("game_id").toString();
        Object playerId = BaseCache.getInstance().get("player_id");
        data.put("appid", appId);
        data.put("user_uid", playerId);
        data.put("time", time);
        // The sign is the MD5 of appid, player id, role id, time and game_key joined with no
        // separators. For example, "10", "7", "r1", "99" and "k" give md5("107r199k").
        data.put("sign", RequestUtils.md5(appId + playerId + role.getRoleId() + time + BaseCache.getInstance().get("game_key")));
        // sdk_url must be in BaseCache. The whole map, role fields included, is sent as GET
        // parameters, and the reply goes to an UploadCallback.
        new RequestExecutor.Builder().setUrl(BaseCache.getInstance().get("sdk_url").toString() + HttpUrl.SDKRole)
                .setMethod("GET")
                .setParams(data)
                .setRequestCallback(new UploadCallback(this))
                .build().startRequest();
    }

    public void exit(Activity activity, final ExitCallBackLister lister) {
        channel.exit(activity, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Channel success means the channel has no exit dialog, so the game shows its own;
                // channel failure is reported as a cancelled exit. onExitDialogSuccess is never
                // called from here.
                lister.onNotExitDialog();
            }

            @Override
            public void onFailure(int code, String msg) {
                lister.onExitDialogCancel();
            }
        });
    }
}
