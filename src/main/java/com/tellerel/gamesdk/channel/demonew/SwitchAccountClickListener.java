/*
 * Handles the confirm button for an account switch. It starts the chain of logout, then
 * SwitchLogoutListener, then a new login, then RelogAccountListener. Those later listeners reach
 * this instance's sdk and callback through it.
 */
package com.tellerel.gamesdk.channel.demonew;

import android.content.DialogInterface;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.dornenex.sdk.init.LFLib;

class SwitchAccountClickListener implements DialogInterface.OnClickListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    SwitchAccountClickListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LFLib.logOut(new SwitchLogoutListener(this));
    }
}
