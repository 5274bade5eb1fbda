package com.dornenex.sdk.beans;

import java.util.List;

/** The float ball's centre: the account, its coins and the navs it offers. */
public class UserBallBean {
    private String user_name;
    private String coin;
    /**
     * Null when the answer has no navs, so check it before iterating.
     */
    private List<Nav> navs;

    public String getUser_name() {
        return user_name;
    }

    public String getCoin() {
        return coin;
    }

    public List<Nav> getNavs() {
        return navs;
    }
}
