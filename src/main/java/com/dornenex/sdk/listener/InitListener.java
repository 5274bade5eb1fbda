/*
 * Initialization callback whose success and error methods take no arguments.
 */
package com.dornenex.sdk.listener;

public interface InitListener {
    void success();
    void error();
}
