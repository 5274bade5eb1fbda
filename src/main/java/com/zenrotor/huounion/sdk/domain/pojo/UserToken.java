/*
 * The credentials the game receives after login, built by HuoUnionUserFetcher from the channel's
 * user id and token and read through public fields.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 登录成功后交给游戏的用户凭证
 */
@NotProguard
public class UserToken {
    public String cp_mem_id;
    public String cp_user_token;

    public UserToken(String cp_mem_id, String cp_user_token) {
        this.cp_mem_id = cp_mem_id;
        this.cp_user_token = cp_user_token;
    }
}
