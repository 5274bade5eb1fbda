/*
 * Payment callback: success carries a tag string and error carries a message.
 */
package com.dornenex.sdk.listener;

public interface PayListener {
    void success(String tag);
    void error(String msg);
}
