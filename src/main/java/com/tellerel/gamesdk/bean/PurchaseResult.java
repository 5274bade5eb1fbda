package com.tellerel.gamesdk.bean;

import com.tellerel.gamesdk.common.utils_base.data.json.parser.ParamsBuilder;

/**
 * A pay step's result: 1 the order is created (params hold its orderId), 2 the pay is done.
 */
public class PurchaseResult {
    private final int status;
    private final ParamsBuilder params;

    /**
     * Both values are fixed once made, but params is a HashMap and stays changeable.
     */
    public PurchaseResult(int status, ParamsBuilder params) {
        this.status = status;
        this.params = params;
    }

    public int getStatus() {
        return status;
    }

    public ParamsBuilder getParams() {
        return params;
    }
}
