/*
 * Guest login callback with success or an error message, declared without BaseListener.
 */
package com.dornenex.sdk.listener;

public interface GuestLoginListener {
    void success();
    void error(String msg);

}
