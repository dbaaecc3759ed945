package com.dalvibex.international.sdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalvibex.international.sdk.utils.AppUtils;

/**
 * Fallback SDK settings from the manifest's application meta-data (wan_app_key, wan_channel_id,
 * wan_game_id), used when there is no metaConfig.json. A missing entry reads as null.
 */
public class ConfigUtil {
    private static final String KEY_APP_KEY = "wan_app_key";
    private static final String KEY_CHANNEL_ID = "wan_channel_id";
    private static final String KEY_GAME_ID = "wan_game_id";
    private static ConfigUtil instance;

    private ConfigUtil() {
    }

    /**
     * synchronized so that threads calling this at the same time get one shared instance.
     */
    public static synchronized ConfigUtil instance() {
        if (instance == null) {
            instance = new ConfigUtil();
        }
        return instance;
    }

    public String getChannelKey() {
        return getMetaData(KEY_APP_KEY);
    }

    public String getChannelId() {
        return getMetaData(KEY_CHANNEL_ID);
    }

    public String getGameId() {
        return getMetaData(KEY_GAME_ID);
    }

    /**
     * Reads the manifest on every call, with no caching. Returns null when AppUtils has no context
     * yet, when the key is absent, or when the lookup fails.
     */
    private String getMetaData(String key) {
        Context context = AppUtils.getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Numeric meta-data values come back as numbers, so they are read as Object.
            Object value = metaData == null ? null : metaData.get(key);
            // An integer entry such as 1001 comes back as the text "1001".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
