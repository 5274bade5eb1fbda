package com.tellerel.gamesdk.bean;

/**
 * The aggregator server's answer: code "1" for success, a message, and the data (AES encoded).
 */
public class BaseInfo {
    /**
     * code is text, so compare it with "1" as a string, not a number.
     */
    private String code;
    private String message;
    private String data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
