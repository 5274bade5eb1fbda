/*
 * The game's order, exposed through getters only; the class is marked NotProguard so its
 * snake_case field names stay as written.
 */
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 游戏传入的订单: cp订单号、商品价格(元)、商品id和名称、扩展参数(ext, a JSON object)
 */
@NotProguard
public class PayInfo {
    /**
     * Nothing in this class assigns the fields, so they read null, or 0 for the price, unless
     * filled from outside.
     */
    private String cp_order_id;
    private float product_price;
    private String product_id;
    private String product_name;
    private String ext;

    public String getCpOrderId() {
        return cp_order_id;
    }

    public float getProductPrice() {
        return product_price;
    }

    public String getProductId() {
        return product_id;
    }

    public String getProductName() {
        return product_name;
    }

    public String getExt() {
        return ext;
    }
}
