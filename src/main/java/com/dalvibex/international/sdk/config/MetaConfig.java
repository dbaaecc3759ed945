package com.dalvibex.international.sdk.config;

import com.dalvibex.international.sdk.utils.AppUtils;
import com.dalvibex.international.sdk.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK settings file assets/metaConfig.json, one JSON object with appKey, packageId,
 * channelAdId and apiBase.
 */
public class MetaConfig {
    private static final String FILE_NAME = "metaConfig.json";
    private static MetaConfig instance;
    private JSONObject json;
    private boolean loaded;

    private MetaConfig() {
    }

    public static synchronized MetaConfig instance() {
        if (instance == null) {
            instance = new MetaConfig();
        }
        return instance;
    }

    /**
     * The parsed file, or null when it is missing or not valid JSON.
     */
    public synchronized JSONObject getJson() {
        // Before AppUtils has a context, this returns null without setting loaded, so a later call
        // can still read the file. A failed read is not retried.
        if (!loaded && AppUtils.getContext() != null) {
            loaded = true;
            json = read();
        }
        return json;
    }

    /**
     * A value as text, or null when the file or the key is missing.
     */
    public String getString(String key) {
        JSONObject obj = getJson();
        // An explicit JSON null is treated like a missing key.
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return null;
        }
        // optString turns numbers and booleans into text, e.g. 10 becomes "10".
        return obj.optString(key);
    }

    private JSONObject read() {
        InputStream in = null;
        try {
            in = AppUtils.getContext().getAssets().open(FILE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The file is decoded as UTF-8.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            LogUtil.e("read " + FILE_NAME + " failed: " + e.getMessage());
            return null;
        } finally {
            // Closing in finally releases the asset stream also when reading or parsing fails.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // ignored
                }
            }
        }
    }
}
