package com.tellerel.gamesdk.bean;

/**
 * The game's configuration for its channel: the channel's app id and keys, and whether login and
 * pay are open ("1").
 */
public class ConfigInfo {
    private String appid;
    private String login_key;
    private String pay_key;
    /**
     * Both flags are text, compared with "1" rather than read as booleans.
     */
    private String is_login;
    private String is_pay;

    public String getAppid() {
        return appid;
    }

    public String getLogin_key() {
        return login_key;
    }

    public String getPay_key() {
        return pay_key;
    }

    public String getIs_login() {
        return is_login;
    }

    public String getIs_pay() {
        return is_pay;
    }
}
