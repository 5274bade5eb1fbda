package com.zenrotor.huounion.sdk;

/**
 * 联运SDK常量. The URLs are settings: HuoUnionSDK fills them from the assets params file.
 */
public class Constants {
    /** 联运SDK参数文件(assets) */
    public static final String SDK_PARAMS_FILE = "huounion_sdk_params.properties";
    /** 用户协议 */
    public static String USER_PROTOCOL_URL = "";
    /** 隐私政策 */
    public static String USER_POLICY_URL = "";
    /** 第三方共享清单, empty leaves the link out */
    public static String USER_THIRD_PLATFORM_URL = "";
    /** 当前平台, the suffix of the user table's name */
    public static int CURRENT_PLATFORM = 1;
}
