/*
 * Reports a channel login as an account switch instead of a first login. Success sends the uid
 * payload to switchAccountOnSuccess, and error passes the message to switchAccountOnFail.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.dornenex.sdk.listener.AccountListener;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchAccountListener implements AccountListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    SwitchAccountListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void error(String message) {
        this.sdk.switchAccountOnFail(message, this.callback);
    }

    @Override
    public void success(String uid, String name) {
        // The name argument is ignored. If a put fails, the payload keeps only the fields added
        // before it, and success is still reported.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_channel_user_token", uid);
            jsonObject.put("game_channel_user_real_name", "");
            jsonObject.put("game_channel_idcard", "");
            jsonObject.put("game_channel_pi", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.sdk.switchAccountOnSuccess(jsonObject.toString(), this.callback);
    }
}
