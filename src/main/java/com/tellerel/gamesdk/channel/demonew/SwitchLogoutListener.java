/*
 * Handles the logout step of a dialog-driven account switch. A successful logout starts a new
 * login handled by RelogAccountListener.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.LogoutListener;

class SwitchLogoutListener implements LogoutListener {
    final SwitchAccountClickListener parent;

    SwitchLogoutListener(SwitchAccountClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void error(String message) {
        // Unlike LogoutThenLoginListener, a logout error here is reported as a switch failure.
        this.parent.sdk.switchAccountOnFail(message, this.parent.callback);
    }

    @Override
    public void success() {
        LFLib.startLogin(new RelogAccountListener(this));
    }
}
