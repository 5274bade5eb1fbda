package com.tellerel.gamesdk.bean;

/**
 * An account result handed to the project's account callback, with its event type (1000 login).
 */
public class AccountCallBackBean {
    /**
     * There is no setter, so every instance, AccountBean included, reports 1000.
     */
    private int eventType = 1000;

    public int getEventType() {
        return eventType;
    }
}
