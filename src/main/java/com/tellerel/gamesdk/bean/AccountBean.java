/*
 * Plain mutable bean extending AccountCallBackBean, so it carries that class's event type as well
 * as the player fields set through its setters. pi and idcard have setters but no getters here,
 * and toString prints every field except userToken.
 */
package com.tellerel.gamesdk.bean;

/**
 * The logged-in player.
 */
public class AccountBean extends AccountCallBackBean {
    private String userID;
    private String userName;
    private String userToken;
    private String pi;
    private String idcard;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    @Override
    public String toString() {
        return "AccountBean{userID=" + userID + ", userName=" + userName + ", pi=" + pi + ", idcard=" + idcard + "}";
    }
}
