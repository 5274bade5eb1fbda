/*
 * Logs out and then logs in again. When the logout succeeds, it starts a new channel login, and
 * SwitchAfterLogoutAccountListener reports that login as an account switch.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.LogoutListener;

class LogoutThenLoginListener implements LogoutListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    LogoutThenLoginListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    /**
     * A logout error is ignored, so the callback never fires on that path.
     */
    @Override
    public void error(String message) {
    }

    @Override
    public void success() {
        LFLib.startLogin(new SwitchAfterLogoutAccountListener(this));
    }
}
