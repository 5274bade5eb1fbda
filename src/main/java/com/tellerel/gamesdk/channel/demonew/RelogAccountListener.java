/*
 * Completes the dialog-driven account switch after the logout. It reaches the SDK and callback
 * through parent.parent, which is SwitchLogoutListener and then SwitchAccountClickListener. It
 * reports the new login as a switch success or failure.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.dornenex.sdk.listener.AccountListener;

import org.json.JSONException;
import org.json.JSONObject;

class RelogAccountListener implements AccountListener {
    final SwitchLogoutListener parent;

    RelogAccountListener(SwitchLogoutListener parent) {
        this.parent = parent;
    }

    @Override
    public void error(String message) {
        this.parent.parent.sdk.switchAccountOnFail(message, this.parent.parent.callback);
    }

    @Override
    public void success(String uid, String name) {
        // Same payload as on login: the uid is the token and the other fields are empty. A JSON
        // failure still reports success with the fields put so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_channel_user_token", uid);
            jsonObject.put("game_channel_user_real_name", "");
            jsonObject.put("game_channel_idcard", "");
            jsonObject.put("game_channel_pi", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.parent.parent.sdk.switchAccountOnSuccess(jsonObject.toString(), this.parent.parent.callback);
    }
}
