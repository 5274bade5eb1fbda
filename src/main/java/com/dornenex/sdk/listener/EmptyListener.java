/*
 * Callback with one notification method that takes no arguments.
 */
package com.dornenex.sdk.listener;

public interface EmptyListener {
    void notice();
}
