/*
 * One purchase's events: success, coded failure, cancel, completion, order id.
 */
package com.tellerel.gamesdk.listener;

public interface PurchaseCallBackListener {
    void onSuccess();

    void onFailure(int errorCode, String errorMsg);

    void onCancel();

    void onComplete();

    void onOrderId(String orderId);
}
