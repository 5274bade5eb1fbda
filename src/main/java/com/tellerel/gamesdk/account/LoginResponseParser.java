/*
 * Turns a raw login response into an SdkLoginBean for a wrapped callback and maps each failure to
 * a fixed code. The text is parsed as a BaseInfo envelope. A code of "1" leads to its data field
 * being decoded with RequestUtils.aesEcbDecode and parsed; any other code shows the server message
 * as a toast.
 */
package com.tellerel.gamesdk.account;

import android.text.TextUtils;
import android.util.Log;

import com.tellerel.gamesdk.bean.BaseInfo;
import com.tellerel.gamesdk.bean.SdkLoginBean;
import com.tellerel.gamesdk.common.context.manager.ContextManager;
import com.tellerel.gamesdk.common.utils_base.data.json.parser.JsonParser;
import com.tellerel.gamesdk.common.utils_base.net.request.RequestCallback;
import com.dornenex.sdk.utils.RequestUtils;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;
import com.tellerel.gamesdk.common.utils_ui.ToastUtils;

class LoginResponseParser implements RequestCallback {
    final AccountManager accountManager;
    final RequestCallback callback;
    LoginResponseParser(AccountManager accountManager, RequestCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, String errMsg) {
        Log.e("AccountManager", "onFailure: " +code+"---"+ errMsg);
        // Transport failures lose their code and message here, so the wrapped callback always gets
        // 1202.
        callback.onFailure(1202, "\u8bbf\u95ee\u5931\u8d25");
    }

    @Override
    public void onSuccess(Object data) {
        JsonParser json = new JsonParser();
        try {
            LogUtil.logObject(data.toString());
            // A null data throws at toString and, like any parse or decode error, ends in the
            // catch below.
            BaseInfo baseInfo = json.fromJson(data.toString(), BaseInfo.class);
            //根据返回的code判断请求情况
            if (TextUtils.equals(baseInfo.getCode(), "1")) {
                // the payload arrives encoded and is decoded before parsing
                String dataStr = RequestUtils.aesEcbDecode(baseInfo.getData());
                SdkLoginBean sdkAccountBean = json.fromJson(dataStr, SdkLoginBean.class);
                LogUtil.logObject(dataStr);
                callback.onSuccess(sdkAccountBean);
            } else {
                ToastUtils.showToast(ContextManager.getInstance().getContext(), baseInfo.getMessage());
                // A missing code also lands here, because TextUtils.equals treats null as unequal
                // to "1".
                callback.onFailure(1004, "\u53c2\u6570\u9519\u8bef");
            }
        } catch (Exception e) {
            ToastUtils.showToast(ContextManager.getInstance().getContext(), "NET_DATA_EXCEPTION");
            // The try also covers callback.onSuccess, so an exception thrown by the wrapped
            // callback comes back to it as failure 1206.
            callback.onFailure(1206, "\u89e3\u6790\u9519\u8bef");
        }
    }
}
