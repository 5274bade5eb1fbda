/*
 * Generic request callback: onSuccess delivers a typed result, and error comes from BaseListener.
 */
package com.dornenex.sdk.listener;

public interface RequestListener<T> extends BaseListener {
    void onSuccess(T t);
}
