package com.tellerel.gamesdk.bean;

/**
 * An order the aggregator's server created.
 */
public class SdkPayBean {
    /**
     * Named as the server's key. It holds the order id the server gives back.
     */
    private String oid;

    public String getOid() {
        return oid;
    }
}
