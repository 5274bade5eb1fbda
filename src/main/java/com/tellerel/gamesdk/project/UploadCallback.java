/*
 * Only logs the outcome of an upload request; nothing is reported back to a caller.
 */
package com.tellerel.gamesdk.project;

import android.text.TextUtils;

import com.tellerel.gamesdk.bean.BaseInfo;
import com.tellerel.gamesdk.common.utils_base.data.json.parser.JsonParser;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;
import com.tellerel.gamesdk.common.utils_base.net.request.RequestCallback;

class UploadCallback implements RequestCallback {
    final JuHeProject project;

    UploadCallback(JuHeProject project) {
        this.project = project;
    }

    @Override
    public void onSuccess(Object o) {
        JsonParser jsonParser = new JsonParser();

        try {
            // A null response throws on toString; like a parse error, it is caught below and
            // logged as a failure.
            BaseInfo baseInfo = jsonParser.parse(o.toString(), BaseInfo.class);
            // Success requires the code "1"; a null or any other code counts as failure.
            if (TextUtils.equals(baseInfo.getCode(), "1")) {
                LogUtil.log("上传成功");
            } else {
                LogUtil.log("上传失败");
            }
        } catch (Exception e) {
            LogUtil.log("上传失败" + e.getMessage());
        }
    }

    @Override
    public void onFailure(int code, String strMsg) {
        LogUtil.log("上传失败  1" + code + strMsg);
    }
}
