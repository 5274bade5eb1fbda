/*
 * Handles the confirm button of a login dialog. It reports login success with a payload that holds
 * only a fixed sid value.
 */
package com.tellerel.gamesdk.channel.demonew;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

class LoginClickListener implements DialogInterface.OnClickListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    LoginClickListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        JSONObject obj = new JSONObject();
        try {
            // The sid is a constant, not a value from the channel, so every click yields the same
            // payload.
            obj.put("sid", "testID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.sdk.loginOnSuccess(obj.toString(), this.callback);
    }
}
