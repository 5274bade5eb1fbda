/*
 * Creates payment orders on the SDK server and shows a local payment confirmation dialog.
 * createOrderId checks a cached pay flag. If the flag is "1", creatOrderIdBy adds game, player,
 * time and signature fields to the caller's map, sends it as a GET to the pay path and returns the
 * decoded order id. The game id, pay key, player id and sdk_url all come from BaseCache, so
 * InitManager.init must have stored the game values first. Results and errors reach the caller
 * only through the CallBackListener.
 */
package com.tellerel.gamesdk.module.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tellerel.gamesdk.bean.BaseInfo;
import com.tellerel.gamesdk.bean.PurchaseResult;
import com.tellerel.gamesdk.bean.SdkPayBean;
import com.google.gson.Gson;
import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.tellerel.gamesdk.common.utils_base.net.RequestExecutor;
import com.tellerel.gamesdk.common.utils_base.net.base.HttpUrl;
import com.tellerel.gamesdk.common.utils_base.net.request.RequestCallback;
import com.tellerel.gamesdk.common.utils_base.utils.LogUtils;
import com.tellerel.gamesdk.common.utils_base.utils.MapUtils;
import com.dornenex.sdk.utils.RequestUtils;
import com.tellerel.gamesdk.common.utils_business.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_ui.ToastUtils;

import java.util.HashMap;

/**
 * 支付模块
 *
 */
public class PurchaseManager {

    public static final String TAG = "PurchaseManager";
    /**
     * Double-checked locking: volatile makes the fully built instance visible to other threads
     * once the unsynchronized null check sees it.
     */
    private static volatile PurchaseManager INSTANCE;

    private PurchaseManager() {
    }

    public static PurchaseManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PurchaseManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PurchaseManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 生成订单
     */
    public void createOrderId(Activity activity, HashMap<String, Object> payParams, final CallBackListener callBackListener) {
        LogUtils.debug_d(TAG, "payParams = " + payParams.toString());
        // Any cached value other than "1" blocks payment with code 1009 and makes no network call.
        // The flag must already be cached, because toString() is called on it.
        if (TextUtils.equals(BaseCache.getInstance().get("").toString(), "1")) {
            creatOrderIdBy(payParams, callBackListener);
        } else {
            callBackListener.onFailure(1009, "禁止支付");
        }
    }

    private void creatOrderIdBy(HashMap<String, Object> payParams, final CallBackListener callBackListener) {
        String time = RequestUtils.getTime();
        String gameId = BaseCache.getInstance().get("game_id").toString();
        String gamePayKey = BaseCache.getInstance().get("game_pay").toString();
        Object playerId = BaseCache.getInstance().get("player_id");
        // These fields are read from the caller's map before it is changed, so the signature uses
        // the caller's own values.
        String gameChannelId = MapUtils.getMapValue(payParams, "game_channel_id");
        String charId = MapUtils.getMapValue(payParams, "charid");
        String amount = MapUtils.getMapValue(payParams, "amount");
        String cpoId = MapUtils.getMapValue(payParams, "cpoid");
        String roleName = MapUtils.getMapValue(payParams, "role_name");
        String serverName = MapUtils.getMapValue(payParams, "server_name");
        String serverId = MapUtils.getMapValue(payParams, "server_id");
        // payParams is changed in place, so the caller's map ends up holding these added fields
        // and the sign.
        payParams.put("appid", gameId);
        payParams.put("author", gameChannelId);
        // playerId may be any object; if it is null, null is stored here and the text "null"
        // appears in the signature string.
        payParams.put("user_uid", playerId);
        payParams.put("amount", amount);
        // system is fixed to "1", and the same literal is part of the signature.
        payParams.put("system", "1");
        payParams.put("extinfo", MapUtils.getMapValue(payParams, "extinfo"));
        payParams.put("time", time);
        // The fields are joined in this exact order with no separator. For example, amount 6, game
        // 10, channel c, char r1, cpo o1, role A, server id s1, server name S, system 1, time t
        // and player 7 give md5("610cr1o1As1S11t7" + pay key).
        payParams.put("sign", RequestUtils.md5(amount + gameId + gameChannelId + charId + cpoId + roleName + serverId + serverName + "1" + time + playerId + gamePayKey));
        LogUtils.d(payParams);
        new RequestExecutor.Builder().setUrl(BaseCache.getInstance().get("sdk_url").toString() + HttpUrl.SDKPay)
                .setMethod("GET")
                .setParams(payParams)
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Gson gson = new Gson();
                        try {
                            BaseInfo info = gson.fromJson(object.toString(), BaseInfo.class);
                            LogUtils.d("pay:" + info.getData());
                            // Only code "1" is success; data is AES-ECB decoded and parsed as
                            // SdkPayBean, and only its oid is passed on.
                            if (TextUtils.equals(info.getCode(), "1")) {
                                SdkPayBean bean = gson.fromJson(RequestUtils.aesEcbDecode(info.getData()), SdkPayBean.class);
                                callBackListener.onSuccess(bean.getOid());
                            } else {
                                ToastUtils.showToast(BaseCache.getInstance().getApplication(), info.getMessage());
                                callBackListener.onFailure(1004, info.getMessage());
                            }
                        } catch (Exception e) {
                            LogUtils.d("payerror:" + e.getMessage());
                            // Parse and decode errors become 1206, carrying the exception message.
                            ToastUtils.showToast(BaseCache.getInstance().getApplication(), "NET_DATA_EXCEPTION");
                            callBackListener.onFailure(1206, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        // Unlike InitManager.getConfig, transport errors pass through with their
                        // original code and message.
                        callBackListener.onFailure(errCode, message);
                    }
                }).build().startRequest();


    }

    /**
     * 显示用户支付界面
     */
    public void showPayView(Activity activity, HashMap<String, Object> payParams, final CallBackListener callBackListener) {
        LogUtils.debug_d(TAG, "payParams = " + payParams.toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The dialog text is fixed and is not built from payParams.
        builder.setMessage("充值金额：2\n商品名称：大饼\n商品数量：1\n资费说明：2元");
        builder.setTitle("请确认充值信息");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                // Confirming reports a PurchaseResult built with 2 and null, and cancelling
                // reports 1001. Neither choice contacts the server.
                PurchaseResult result = new PurchaseResult(2, null);
                callBackListener.onSuccess(result);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callBackListener.onFailure(1001, "pay fail");
            }
        });
        builder.create().show();

    }


}
