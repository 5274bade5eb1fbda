package com.tellerel.gamesdk.common.utils_base.interfaces;

/**
 * The aggregator's result listener: what a step hands to the next.
 */
public interface CallBackListener {
    /**
     * o varies by step. The Channel helpers pass null or a map.
     */
    void onSuccess(Object o);

    void onFailure(int code, String msg);
}
