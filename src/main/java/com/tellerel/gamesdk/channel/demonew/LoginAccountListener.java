/*
 * Handles a channel login result. Success builds the uid payload, marks the caller's custom JSON
 * with a login entry and reports loginOnSuccess. Error passes the channel message to loginOnFail.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.dornenex.sdk.listener.AccountListener;

import org.json.JSONException;
import org.json.JSONObject;

class LoginAccountListener implements AccountListener {
    final DemoChannelSDK sdk;
    /**
     * Supplied by the caller and written to on success, so the caller's object sees the "login"
     * entry afterwards.
     */
    final JSONObject customJson;
    final CallBackListener callback;

    LoginAccountListener(DemoChannelSDK sdk, JSONObject customJson, CallBackListener callback) {
        this.sdk = sdk;
        this.customJson = customJson;
        this.callback = callback;
    }

    @Override
    public void error(String message) {
        this.sdk.loginOnFail(message, this.callback);
    }

    @Override
    public void success(String uid, String name) {
        // The name argument is ignored. The token is the uid, and the other three fields are empty
        // strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_channel_user_token", uid);
            jsonObject.put("game_channel_user_real_name", "");
            jsonObject.put("game_channel_idcard", "");
            jsonObject.put("game_channel_pi", "");
        } catch (JSONException e) {
            e.printStackTrace();
            this.sdk.loginOnSuccess(jsonObject.toString(), this.callback);
            return;
        }
        try {
            this.customJson.put("login", "login success");
        } catch (JSONException ignored) {
        }

        this.sdk.loginOnSuccess(jsonObject.toString(), this.callback);
    }
}
