/*
 * Adapts the channel library's logout callback. Success is forwarded to
 * DemoChannelSDK.logoutOnSuccess, and error reports code 1505 to a non-null callback.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.dornenex.sdk.listener.LogoutListener;

class ChannelLogoutListener implements LogoutListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    ChannelLogoutListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void error(String message) {
        if (this.callback != null) {
            // The code 1505 and this message are the same as those DemoChannelSDK.logout sends on
            // its own error path.
            this.callback.onFailure(1505, "channel switchAccount error");
        }
    }

    @Override
    public void success() {
        this.sdk.logoutOnSuccess(this.callback);
    }
}
