/*
 * Three thread choices that the subscribe annotation can name.
 */
package com.dornenex.sdk.utils.eventbus;

public enum ThreadMode {
    Main,
    POST,
    BACKGROUND
}
