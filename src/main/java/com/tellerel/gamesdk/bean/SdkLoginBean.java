/*
 * With no setters or constructor, its private fields can only be set by reflection, as a JSON
 * mapper such as Gson does by matching field names to keys.
 */
package com.tellerel.gamesdk.bean;

/**
 * The player the aggregator's server authorized for a channel user.
 */
public class SdkLoginBean {
    private String user_uid;
    private String name;
    private String token;
    private String pi;
    private String idcard;

    public String getUser_uid() {
        return user_uid;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public String getPi() {
        return pi;
    }

    public String getIdcard() {
        return idcard;
    }
}
