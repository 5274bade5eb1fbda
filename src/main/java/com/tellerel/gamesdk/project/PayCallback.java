/*
 * Relays the channel payment result to the game callback held by CreateOrderCallback. Success
 * becomes a PurchaseResult of type 2 with no data, and failure keeps the channel's code and
 * message.
 */
package com.tellerel.gamesdk.project;

import com.tellerel.gamesdk.bean.PurchaseResult;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;

class PayCallback implements ResultCallback {
    final CreateOrderCallback parent;

    PayCallback(CreateOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object o) {
        PurchaseResult purchaseResult = new PurchaseResult(2, null);
        parent.callback.onSuccess(purchaseResult);
    }

    @Override
    public void onFailure(int code, String msg) {
        parent.callback.onFailure(code, msg);
    }
}
