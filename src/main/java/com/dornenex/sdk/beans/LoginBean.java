package com.dornenex.sdk.beans;

/** A login's answer. */
public class LoginBean {
    /**
     * A missing idcard_verify stays 0, which loginDone treats as unverified.
     */
    public static class Data {
        private String sdk_token;
        /** 1 when the account passed the real-name check. */
        private int idcard_verify;

        public String getSdk_token() {
            return sdk_token;
        }

        public int getIdcard_verify() {
            return idcard_verify;
        }
    }
}
