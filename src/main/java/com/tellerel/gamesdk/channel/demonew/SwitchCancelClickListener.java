/*
 * Handles the cancel button of the switch-account dialog. It reports switchAccountOnCancel with a
 * fixed message instead of a failure.
 */
package com.tellerel.gamesdk.channel.demonew;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;

class SwitchCancelClickListener implements DialogInterface.OnClickListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    SwitchCancelClickListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.sdk.switchAccountOnCancel("您已取消", this.callback);
    }
}
