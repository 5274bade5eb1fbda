/*
 * Callback with one method for each answer to the privacy policy prompt.
 */
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 隐私政策回调
 */
@NotProguard
public interface IHuoUnionPrivacyCallback {
    void agreePrivacy();

    void refusePrivacy();
}
