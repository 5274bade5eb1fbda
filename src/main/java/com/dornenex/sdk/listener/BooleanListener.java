/*
 * Callback delivering a single boxed Boolean result, which may be null.
 */
package com.dornenex.sdk.listener;

public interface BooleanListener {
    void result(Boolean tag);
}
