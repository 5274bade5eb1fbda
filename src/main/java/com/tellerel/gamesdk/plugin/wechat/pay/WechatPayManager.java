package com.tellerel.gamesdk.plugin.wechat.pay;

import android.content.Context;

import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Singleton entry point for WeChat payments: pay hands the order to WeChat and reports each
 * failure (no WeChat, bad pay parameters, a request WeChat does not take) to the callback.
 */
public class WechatPayManager {

    private static volatile WechatPayManager instance;
    public static String TAG = "WechatPay";

    private WechatPayManager() {
    }

    public static WechatPayManager getInstance() {
        if (instance == null) {
            synchronized (WechatPayManager.class) {
                // Rechecked under the lock so only one instance is ever created.
                if (instance == null) {
                    instance = new WechatPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Hands the order ("payment_info": the server's WeChat pay JSON) to WeChat; without WeChat, or
     * when WeChat takes no request, the callback gets the failure.
     */
    public void pay(Context context, Map<String, Object> params, ResultCallback callback) {
        try {
            JSONObject info = new JSONObject(String.valueOf(params.get("payment_info")));
            IWXAPI api = WXAPIFactory.createWXAPI(context, info.getString("appid"));
            if (!api.isWXAppInstalled()) {
                callback.onFailure(1001, "未安装微信");
                return;
            }
            api.registerApp(info.getString("appid"));
            PayReq req = new PayReq();
            req.appId = info.getString("appid");
            req.partnerId = info.getString("partnerid");
            req.prepayId = info.getString("prepayid");
            req.packageValue = info.getString("package");
            req.nonceStr = info.getString("noncestr");
            req.timeStamp = info.getString("timestamp");
            req.sign = info.getString("sign");
            if (!api.sendReq(req)) {
                callback.onFailure(1002, "微信支付失败");
            }
        } catch (JSONException e) {
            callback.onFailure(1003, "支付参数错误");
        }
    }

    public void onResume(Context context) {
        LogUtil.logTagged(TAG, "onResume");
    }
}
