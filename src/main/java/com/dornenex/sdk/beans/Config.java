package com.dornenex.sdk.beans;

/** The server config. */
public class Config {
    public static class Data {
        /** The first login screen: 1 phone, 2 user, other fast. */
        private int first_login;
        /** Seconds between heartbeats. */
        private int tiao_time;
        private String xieyi;
        private String zhengce;
        private String zhiyin;
        /** The SDK app's download page. */
        private String appdown;

        public int getFirst_login() {
            return first_login;
        }

        public int getTiao_time() {
            return tiao_time;
        }

        public String getXieyi() {
            return xieyi;
        }

        public String getZhengce() {
            return zhengce;
        }

        public String getZhiyin() {
            return zhiyin;
        }

        public String getAppdown() {
            return appdown;
        }
    }
}
