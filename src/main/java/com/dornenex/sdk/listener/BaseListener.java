/*
 * Base callback with one error message, extended by the account, logout, notice and request
 * listeners.
 */
package com.dornenex.sdk.listener;

public interface BaseListener {
    void error(String msg);
}
