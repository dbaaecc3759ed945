/*
 * Endpoint URL templates for the SDK's HTTP calls, all built on Constants.API_BASE plus a version
 * path. Callers either append a sign or token value to the trailing "sign=" or "token=", or fill
 * the %s placeholders with String.format.
 */
package com.dalvibex.international.sdk.http;

import com.dalvibex.international.sdk.config.Constants;

public class Api {

    /**
     * Every endpoint below is prefixed with this, so changing the version path here moves all of
     * them at once.
     */
    public static final String BASE_URL = Constants.API_BASE + "/v4";

    /**
     * 初始化.
     */
    public static final String URL_SDK_INIT = BASE_URL + "/game/init?sign=";

    /**
     * 获取Token.
     */
    public static final String URL_SDK_GET_TOKEN = BASE_URL + "/game/token?sign=";

    /**
     * 获取浮标信息.
     */
    public static final String URL_SDK_HOME = BASE_URL + "/home/index?token=";

    /**
     * 获取浮标列表.
     */
    public static final String URL_SDK_GET_ICON_LIST = BASE_URL + "/home/iconlist?token=";

    /**
     * 上传用户信息.
     */
    public static final String URL_SDK_UP_USER_INFO = BASE_URL + "/user/create_role?token=";

    /**
     * 支付初始化.
     */
    public static final String URL_SDK_PAY_INIT = BASE_URL + "/pay/init?token=";

    /**
     * 获取支付Key.
     */
    public static final String URL_SDK_PAY_KEY = BASE_URL + "/sdk/setting?token=";

    /**
     * 支付回调.
     */
    public static final String URL_SDK_PAY_CALLBACK = BASE_URL + "/pay/verify/%s?token=";

    /**
     * 日志接口.
     */
    public static final String URL_SDK_UPLOAD_LOG = BASE_URL + "/game/sdklog?sign=";

    /**
     * 获取头像.
     */
    public static final String URL_SDK_GET_USER_ICON = BASE_URL + "/user/head_image?user_id=%s&token=%s";
}
