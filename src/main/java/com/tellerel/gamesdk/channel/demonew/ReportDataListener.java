/*
 * Receives the channel's result for a role-info upload. Both outcomes are only logged, and the
 * role name is kept only for the success path.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.tellerel.gamesdk.common.utils_base.utils.LogUtils;
import com.dornenex.sdk.listener.GuestLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

class ReportDataListener implements GuestLoginListener {
    final DemoChannelSDK sdk;
    final String roleName;

    ReportDataListener(DemoChannelSDK sdk, String roleName) {
        this.sdk = sdk;
        this.roleName = roleName;
    }

    @Override
    public void error(String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pushRoleInfo", "pushRoleInfo error :" + message);
        } catch (JSONException ignored) {
        }
        // Failures are logged through debug_d, while success uses d.
        LogUtils.debug_d(this.sdk.TAG, "上传失败：" + message);
    }

    @Override
    public void success() {
        LogUtils.d(this.sdk.TAG, "上传成功");
        JSONObject obj = new JSONObject();
        try {
            obj.put("pushRoleInfo", "pushRoleInfo success :" + this.roleName);
        } catch (JSONException ignored) {
        }
    }
}
