package com.zenrotor.h5app.model;

import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

/** The page's pay call: the role that pays and the order. */
public class OrderRoleInfo {
    /**
     * role and order are the JSON keys of the page's pay call; renaming either breaks the mapping.
     */
    private HuoUnionUserInfo role;
    private PayInfo order;

    public HuoUnionUserInfo getRole() {
        return role;
    }

    public PayInfo getOrder() {
        return order;
    }
}
