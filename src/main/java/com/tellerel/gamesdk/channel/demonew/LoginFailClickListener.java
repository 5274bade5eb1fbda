/*
 * Handles the cancel button of a login dialog. It reports a login failure with a fixed message.
 */
package com.tellerel.gamesdk.channel.demonew;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;

class LoginFailClickListener implements DialogInterface.OnClickListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    LoginFailClickListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.sdk.loginOnFail("channel login fail", this.callback);
    }
}
