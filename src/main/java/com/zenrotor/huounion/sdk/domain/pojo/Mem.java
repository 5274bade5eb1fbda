/*
 * Plain holder for the channel's user id and token; HuoUnionUserFetcher.accountSuccess copies both
 * into the UserToken handed to the game.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * 渠道登录成功返回的用户: 渠道用户id和token
 */
public class Mem {
    private String sdkMemId;
    private String sdkToken;

    public String getSdkMemId() {
        return sdkMemId;
    }

    public void setSdkMemId(String sdkMemId) {
        this.sdkMemId = sdkMemId;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }
}
