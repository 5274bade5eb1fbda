/*
 * Notice callback that adds success to BaseListener's error message.
 */
package com.dornenex.sdk.listener;

public interface NoticeListener extends BaseListener {
    void success();
}
