/*
 * Keeps SDK settings, per-user flags and cached device identifiers in one private
 * SharedPreferences file, reached through the generic put and get pair. Every typed getter passes
 * a default whose runtime class picks the read method in get, so that default must match the type
 * the value was stored with. Several keys end with the current user id, read from the same file,
 * so setUserId must run before role or float-menu values are written or read for that user. Writes
 * go through SharedPreferencesCompat, which calls apply when it can and commit otherwise.
 */
package com.dalvibex.international.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.dalvibex.international.sdk.config.ConfigUtil;
import com.dalvibex.international.sdk.config.Constants;

import java.lang.reflect.Method;

public class SpUtil {
    private static final String TAG = Constants.SDK_TAG;
    /**
     * Name of the preferences file opened by getSpInstance, not a key inside it.
     */
    private static final String DATA_KEY = TAG + "_game_hw_info";
    /**
     * Public so other code can store values under these keys through put; this class only reads
     * them.
     */
    public static final String GAME_ID = TAG + "_game_id";
    public static final String CHANNEL_KEY = TAG + "_channel_key";
    public static final String CHANNEL_ID = TAG + "_channel_id";

    private static final String SDK_CACHE = TAG + "_sdk_cache";                                 // SDK缓存
    private static final String SDK_TOKEN = TAG + "_sdk_token";                                 // SDK令牌
    private static final String PAY_KEY = TAG + "_pay_key";                                     // 支付key

    private static final String GOOGLE_AD_ID = TAG + "_google_ad_id";                           // Google广告ID

    private static final String PHONE_BRAND = TAG + "_brand";                                   // 手机品牌
    private static final String PHONE_MODEL = TAG + "_model";                                   // 手机型号
    private static final String PHONE_IMEI = TAG + "_iMei";                                     // 设备识别码
    private static final String PHONE_MAC = TAG + "_mac";                                       // mac地址
    private static final String PHONE_API = TAG + "_sdk_version";                               // 手机api
    private static final String PHONE_RANDOM_ID = TAG + "_randomId";                            // 手机随机ID

    private static final String FLOAT_MSG = TAG + "_floatMsg";
    public static final String PERMISSION_CAMERA = TAG + "_permission_camera";

    // 官方公告配置
    private static final String LOGO_SHOW = TAG + "_show_ltd";              // 允许显示官方公告
    /**
     * Used only as a prefix: setRoleInfo and getRoleInfo append the current user id, so each user
     * has a separate entry.
     */
    private static final String ROLE_INFO = TAG + "_role_info";             // roleInfo的信息
    /**
     * Stored without a user suffix, because its value is what becomes the suffix of the per-user
     * keys.
     */
    private static final String USER_ID = TAG + "_user_id";                 // UserId
    private static final String FACEBOOK_NIKE_NAME = TAG + "_facebook_nike_name";  // facebook信息
    private static final String PAY_OFFLINE_URL = TAG + "_pay_offline_url";  // 线下支付地址
    private static final String FACEBOOK_FRIENDS_URL =  TAG + "_facebook_friends_url";//facebook好友地址

    private SpUtil() {

    }

    /**
     * 设置线下支付地址
     */
    public static void setPayOfflineUrl(String url) {
        put(PAY_OFFLINE_URL, url);
    }

    /**
     * 获取线下支付地址
     */
    public static String getPayOfflineUrl() {
        // Returns "" when nothing has been stored.
        return (String) get(PAY_OFFLINE_URL, "");
    }

    /**
     * 设置facebook好友地址
     */
    public static void setFacebookFriendsUrl(String url) {
        put(FACEBOOK_FRIENDS_URL, url);
    }

    /**
     * 获取facebook好友地址
     */
    public static String getFacebookFriendsUrl() {
        return (String) get(FACEBOOK_FRIENDS_URL, "");
    }
    /**
     * 设置登陆facebook的昵称
     */
    public static void setFacebookNikeName(String nikeName) {
        put(FACEBOOK_NIKE_NAME, nikeName);
    }

    /**
     * 获取登陆facebook的昵称
     */
    public static String getFacebookNikeName() {
        return (String) get(FACEBOOK_NIKE_NAME, "");
    }

    /**
     * 设置当前角色缓存信息
     */
    public static void setRoleInfo(String roleInfo) {
        // If no user id is stored yet, getUserId returns "" and the entry is written under the
        // bare prefix, which every call made before setUserId shares.
        put(ROLE_INFO + getUserId(), roleInfo);
    }

    /**
     * 获取当前角色缓存信息
     */
    public static String getRoleInfo() {
        return (String) get(ROLE_INFO + getUserId(), "");
    }

    /**
     * 设置当前用户信息
     */
    public static void setUserId(String userId) {
        put(USER_ID, userId);
    }

    /**
     * 获取当前用户信息
     */
    public static String getUserId() {
        return (String) get(USER_ID, "");
    }

     /**
     * 设置是否允许显示官方公告
     */
    public static void setLogoShowMsg(String show_ltd) {
        put(LOGO_SHOW, show_ltd);
    }

    /**
     * 是否允许显示官方公告
     */
    public static String getLogoShow() {
        // Defaults to the string "0" when never set; the flag is kept as a string, not a boolean.
        return (String) get(LOGO_SHOW, "0");
    }

    /**
     * 是否有浮动菜单消息,如果更新点击状态，请用@setFloatMenuClick
     */
    public static boolean hasFloatMenuMsg(String type, String time) {
        // Example: stored time "0", incoming "5": the times differ, so "5" is stored, the click
        // flag is reset to false and true is returned. A second call with "5" finds equal times
        // and keeps returning true until setFloatMenuClick(type, true) is called.
        String localTime = getFloatMenuMsgTime(type);
        // An empty or "0" incoming time means no message, whatever is stored locally.
        if (!TextUtils.isEmpty(time) && !"0".equals(time)) {
            if (!time.equals(localTime)) {
                // A new time clears the click flag, so a menu clicked under an older time shows
                // its message again.
                setFloatMenuMsgTime(type, time);
                setFloatMenuClick(type, false);
            } else {
                if (isFloatMenuClick(type)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 获取浮动菜单当前时间
     */
    private static String getFloatMenuMsgTime(String type) {
        // Key is type + "_time" + user id, e.g. type "mail" and user "42" give "mail_time42";
        // unlike the constants, these keys carry no TAG prefix.
        return (String) get(type + "_time" + getUserId(), "0");
    }

    /**
     * 设置浮动菜单时间
     */
    private static void setFloatMenuMsgTime(String type, String time) {
        put(type + "_time" + getUserId(), time);
    }

    /**
     * 是否点过菜单
     */
    private static boolean isFloatMenuClick(String type) {
        // The Boolean default makes get use getBoolean, so the returned Object unboxes to boolean.
        return (boolean) get(type + "_click" + getUserId(), false);
    }

    /**
     * 设置菜单点击状态
     */
    public static void setFloatMenuClick(String type, boolean isClick) {
        put(type + "_click" + getUserId(), isClick);
    }

    /**
     * 是否有浮动消息
     */
    public static boolean hasFloatMsg() {
        return (boolean) get(FLOAT_MSG + getUserId(), false);
    }

    /**
     * 设置是否有浮动消息
     */
    public static void setFloatMsg(boolean hasMsg) {
        put(FLOAT_MSG + getUserId(), hasMsg);
    }

    /**
     * 获取GoogleADID
     */
    public static String getGoogleADID() {
        return (String) get(GOOGLE_AD_ID, "");
    }

    /**
     * 设置GoogleADID
     */
    public static void setGoogleADID(String googleADID) {
        put(GOOGLE_AD_ID, googleADID);
    }

    /**
     * 获取支付key
     */
    public static String getPayKey() {
        return (String) get(PAY_KEY, "");
    }

    /**
     * 设置支付key
     */
    public static void setPayKey(String payKey) {
        put(PAY_KEY, payKey);
    }

    public static String getGameId() {
        return (String) get(GAME_ID, "");
    }

    public static String getChannelId() {
        return (String) get(CHANNEL_ID, "");
    }

    public static String getFqAppKey() {
        String appKey = ConfigUtil.instance().getChannelKey();
        // The configured channel key is only the fallback; a value stored under CHANNEL_KEY wins.
        // A null config key becomes "" so get still receives a String default, since a null
        // default makes get return null.
        return (String) get(CHANNEL_KEY, appKey == null ? "" : appKey);
    }

    public static String getSdkToken() {
        return (String) get(SDK_TOKEN, "");
    }

    public static void setSdkToken(String sdkToken) {
        put(SDK_TOKEN, sdkToken);
    }

    public static String getSdkCache() {
        return (String) get(SDK_CACHE, "");
    }

    public static void setSdkCache(String sdkCache) {
        put(SDK_CACHE, sdkCache);
    }

    /**
     * 获取手机品牌
     */
    public static String getPhoneBrand() {
        // Returns the value stored under PHONE_BRAND if present, else the live manufacturer; if
        // DeviceUtils yields null, the default is not a String and get returns null.
        String brand = DeviceUtils.getManufacturer();
        return (String) get(PHONE_BRAND, brand);
    }

    /**
     * 获取手机型号
     */
    public static String getPhoneModel() {
        String model = DeviceUtils.getModel();
        return (String) get(PHONE_MODEL, model);
    }

    /**
     * 获取手机api
     */
    public static int getPhoneApi() {
        // Boxed to Integer so get takes its getInt branch; the cast back to int then unboxes it.
        Integer sdkInt = Build.VERSION.SDK_INT;
        return (int) get(PHONE_API, sdkInt);
    }

    /**
     * 获取手机唯一识别码
     */
    public static String getPhoneIMei() {
        // Read-through cache: when the key is missing or holds an empty string, the id is fetched
        // from DeviceUtils and stored, so later calls return the stored value without asking the
        // device. An empty fetched value is stored too, and triggers another fetch on the next
        // call.
        String iMei = (String) get(PHONE_IMEI, "");
        if (!contains(PHONE_IMEI) || TextUtils.isEmpty(iMei)) {
            iMei = DeviceUtils.getIMei();
            put(PHONE_IMEI, iMei);
        }
        return iMei;
    }

    /**
     * 获取手机mac地址
     */
    public static String getPhoneMac() {
        // Same read-through caching as getPhoneIMei, applied to the MAC address.
        String mac = (String) get(PHONE_MAC, "");
        if (!contains(PHONE_MAC) || TextUtils.isEmpty(mac)) {
            mac = DeviceUtils.getMac();
            put(PHONE_MAC, mac);
        }
        return mac;
    }

    /**
     * 获取手机随机ID
     */
    public static String getPhoneRandomId() {
        // Same read-through caching as getPhoneIMei; the id stays the same across calls as long as
        // this preferences file keeps it.
        String randomId = (String) get(PHONE_RANDOM_ID, "");
        if (!contains(PHONE_RANDOM_ID) || TextUtils.isEmpty(randomId)) {
            randomId = DeviceUtils.getRandomId();
            put(PHONE_RANDOM_ID, randomId);
        }
        return randomId;
    }

    /**
     * 获取手机的网络类型名称
     */
    public static String getPhoneNetType() {
        return NetUtils.getNetType();
    }

    /**
     * Opens the file on every call through AppUtils.getContext(); this class holds no
     * SharedPreferences reference.
     */
    private static SharedPreferences getSpInstance() {
        return AppUtils.getContext().getSharedPreferences(DATA_KEY, Context.MODE_PRIVATE);
    }

    /**
     * 检查key存在或不存
     */
    public static boolean contains(String key) {
        SharedPreferences sp = getSpInstance();
        return sp.contains(key);
    }

    /**
     * 移除给定key的键值
     */
    public static void remove(String key) {
        SharedPreferences sp = getSpInstance();
        // Skips creating an editor when the key is absent, so removing a missing key writes
        // nothing.
        if (sp.contains(key)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            SharedPreferencesCompat.apply(editor);
        }
    }

    /**
     * 存储
     */
    public static void put(String key, Object object) {
        SharedPreferences sp = getSpInstance();
        SharedPreferences.Editor editor = sp.edit();

        // Branch order fixes the stored type: String, Integer, Boolean, Float and Long keep
        // theirs, and any other non-null object is stored as its toString(), e.g. a Double 1.5
        // becomes the string "1.5", which get can then only read back with a String default.
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            // A null string value is treated by SharedPreferences.Editor as a removal of the key.
            editor.putString(key, null);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的数据
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = getSpInstance();

        // The default's class chooses the read; if the stored value has another type,
        // SharedPreferences throws ClassCastException. A null default, or one of an unlisted type
        // such as Double, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 通过反射调用apply，不可用时回退到commit
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the nested class loads; null means the editor exposes no public
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                // ignored
            }
            return null;
        }

        /**
         * apply writes to disk asynchronously, while commit, used when apply is missing or its
         * invocation throws, writes synchronously; swallowing the exception is what lets the write
         * still happen through commit.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (Exception ignored) {
                //ignored
            }
            editor.commit();
        }
    }
}
