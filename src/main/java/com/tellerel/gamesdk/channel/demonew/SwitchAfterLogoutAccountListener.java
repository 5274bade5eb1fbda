/*
 * Finishes the logout-then-login path started by LogoutThenLoginListener. It reads sdk and
 * callback from that listener and reports the new login as a switch success or failure.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.dornenex.sdk.listener.AccountListener;

import org.json.JSONException;
import org.json.JSONObject;

class SwitchAfterLogoutAccountListener implements AccountListener {
    final LogoutThenLoginListener logoutListener;

    SwitchAfterLogoutAccountListener(LogoutThenLoginListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override
    public void error(String message) {
        this.logoutListener.sdk.switchAccountOnFail(message, this.logoutListener.callback);
    }

    @Override
    public void success(String uid, String name) {
        // The payload matches the login payload: uid as token and three empty fields. A JSON error
        // is printed and does not stop the success report.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_channel_user_token", uid);
            jsonObject.put("game_channel_user_real_name", "");
            jsonObject.put("game_channel_idcard", "");
            jsonObject.put("game_channel_pi", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.logoutListener.sdk.switchAccountOnSuccess(jsonObject.toString(), this.logoutListener.callback);
    }
}
