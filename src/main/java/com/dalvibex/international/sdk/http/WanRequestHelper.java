/*
 * Builds the request for each SDK endpoint and passes it to the WanRequest singleton. Identifiers,
 * the channel, device data and the SDK token come from SpUtil, AppUtils and DeviceUtils. Init,
 * token and log uploads are signed POSTs with the sign placed in the URL. Role, order and key
 * requests are unsigned POSTs and the icon calls are GETs, with the SDK token appended to the URL.
 * A pay callback sends a caller-supplied JSON string as-is.
 */
package com.dalvibex.international.sdk.http;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dalvibex.international.sdk.bean.PayInfo;
import com.dalvibex.international.sdk.bean.RoleInfo;
import com.dalvibex.international.sdk.callback.HttpCallback;
import com.dalvibex.international.sdk.config.Constants;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.DeviceUtils;
import com.dalvibex.international.sdk.utils.FileUtils;
import com.dalvibex.international.sdk.utils.JsonUtils;
import com.dalvibex.international.sdk.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class WanRequestHelper {

    /**
     * A signed POST, so the server can check these parameters through the sign appended after
     * "sign=".
     */
    public static void getToken(Activity context, final HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", SpUtil.getGameId());
        params.put("client", "1");
        params.put("sdk_cache", SpUtil.getSdkCache());
        WanRequest.getInstance().post(context, Api.URL_SDK_GET_TOKEN, params, true, callBackListener);
    }

    /**
     * sdk初始化.
     *
     * @param context              Activity
     * @param callBackListener 回调
     */
    public static void init(Activity context, final HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("package_id", SpUtil.getGameId());
        params.put("ad_id", SpUtil.getChannelId());
        params.put("sdk_cache", SpUtil.getSdkCache());
        params.put("client", "1");
        params.put("imei", SpUtil.getPhoneIMei());
        params.put("mac", DeviceUtils.getMacAddressFromIp());
        params.put("gadid", SpUtil.getGoogleADID());
        params.put("random_id", SpUtil.getPhoneRandomId());
        params.put("brand", SpUtil.getPhoneBrand());
        params.put("model", SpUtil.getPhoneModel());
        params.put("net_type", SpUtil.getPhoneNetType());
        params.put("game_version", AppUtils.getVersionName());
        params.put("sdk_version", Constants.SDK_VERSION);
        params.put("os_version", SpUtil.getPhoneApi());
        params.put("language", AppUtils.getLanguage());
        params.put("country", AppUtils.getCountry());
        params.put("android_id", DeviceUtils.getAndroidId());
        // Signed over the JSON of this device and app map; a key added to or removed from the map
        // changes the body and therefore the sign.
        WanRequest.getInstance().post(context, Api.URL_SDK_INIT, params, true, callBackListener);
    }

    /**
     * 获取浮标信息.
     *
     * @param context              Activity
     * @param callBackListener 回调
     */
    public static void getFloatIcon(Activity context, final HttpCallback callBackListener) {
        // Uses the token currently in SpUtil; the URL ends in "token=", so an empty token produces
        // a URL with an empty token value.
        String url = Api.URL_SDK_GET_ICON_LIST + SpUtil.getSdkToken();
        WanRequest.getInstance().get(context, url, callBackListener);
    }

    /**
     * 上传角色信息.
     */
    public static void upRoleInfo(Activity context, RoleInfo roleInfo, final HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>();
        // roleInfo must be non-null; its JSON map is copied into a fresh HashMap before
        // serialization.
        params.putAll(roleInfo.getJson());

        String url = Api.URL_SDK_UP_USER_INFO + SpUtil.getSdkToken();
        WanRequest.getInstance().post(context, url, params, false, callBackListener);
    }

    /**
     * 获取支付密钥.
     *
     * @param context              context
     * @param callBackListener 回调
     */
    public static void getPayKey(Activity context, String keyType, final HttpCallback callBackListener) {
        String url = Api.URL_SDK_PAY_KEY + SpUtil.getSdkToken();
        Map<String, Object> params = new HashMap<>();
        params.put("type", keyType);
        WanRequest.getInstance().post(context, url, params, false, callBackListener);
    }

    /**
     * 请求支付回调.
     *
     * @param context              Activity
     * @param keyType          键
     * @param params           参数
     * @param callBackListener 回调
     */
    public static void getPayCallback(Activity context, String keyType, String params, final HttpCallback callBackListener) {
        // The %s in the pay-verify path is filled with keyType, and the token is then appended.
        // For example, keyType "x" gives ".../pay/verify/x?token=" plus the token.
        String url = String.format(Api.URL_SDK_PAY_CALLBACK, keyType) + SpUtil.getSdkToken();
        // pay skips parameter serialization and signing; the params string is written as the body
        // exactly as given.
        WanRequest.getInstance().pay(context, url, params, callBackListener);
    }

    /**
     * 获取支付订单.
     *
     * @param context              Activity
     * @param payInfo              支付参数
     * @param callBackListener 回调
     */
    public static void getOrder(Activity context, @NonNull PayInfo payInfo, final HttpCallback callBackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("extra_info", payInfo.getExtraInfo());
        params.put("amount", payInfo.getMoney());
        params.put("product_name", payInfo.getProductName());
        params.put("product_id", payInfo.getProductId());

        // The role info is nested as a JSON string value inside the outer JSON, not as a nested
        // object.
        params.put("role_info", JsonUtils.mapToJsonString(payInfo.getRoleInfo().getJson()));

        String url = Api.URL_SDK_PAY_INIT + SpUtil.getSdkToken();
        WanRequest.getInstance().post(context, url, params, false, callBackListener);
    }

    /**
     * 上传日志.
     *
     * @param context              Activity
     * @param content          日志内容
     * @param callBackListener 回调
     */
    public static void uploadLog(Activity context, String content, final HttpCallback callBackListener) {
        // Empty or null content sends nothing and invokes no callback at all.
        if (!TextUtils.isEmpty(content)) {
            // The content is written to a local file before upload, so it is kept even if the
            // request fails.
            FileUtils.writeStringToFile(content);
            Map<String, Object> params = new HashMap<>();
            params.put("tag", "android");
            params.put("package_id", SpUtil.getGameId());
            params.put("user_id", SpUtil.getUserId());
            // The timestamp is formatted in the fixed zone GMT+08 regardless of device settings
            // and placed on its own line before the content.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String currentTime = simpleDateFormat.format(date);
            params.put("content", currentTime + "\n" + content);

            WanRequest.getInstance().post(context, Api.URL_SDK_UPLOAD_LOG, params, true, callBackListener);
        }
    }

    /**
     * 获取用户头像.
     */
    public static void getUserIcon(Activity context, String uid, final HttpCallback httpCallback) {
        // Both placeholders are filled in order, the user id first and the token second; a null
        // uid is formatted as the text "null".
        String url = String.format(Api.URL_SDK_GET_USER_ICON, uid, SpUtil.getSdkToken());
        WanRequest.getInstance().get(context, url, httpCallback);
    }
}
