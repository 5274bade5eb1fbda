/*
 * Adapts the channel library's init callback to the framework's CallBackListener. Success hands
 * the callback to DemoChannelSDK.initOnSuccess. Error reports code 1507, but only when a callback
 * was supplied.
 */
package com.tellerel.gamesdk.channel.demonew;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.dornenex.sdk.listener.InitListener;

class ChannelInitListener implements InitListener {
    final DemoChannelSDK sdk;
    final CallBackListener callback;

    ChannelInitListener(DemoChannelSDK sdk, CallBackListener callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void error() {
        // With a null callback, an init error is dropped silently.
        if(this.callback != null) {
            this.callback.onFailure(1507, "渠道初始化失败");
        }
    }

    @Override
    public void success() {
        this.sdk.initOnSuccess(this.callback);
    }
}
