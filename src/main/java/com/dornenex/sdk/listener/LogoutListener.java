/*
 * Logout callback that adds success to BaseListener's error message.
 */
package com.dornenex.sdk.listener;

public interface LogoutListener extends BaseListener {
    void success();
}
