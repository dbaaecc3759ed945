package com.dalvibex.international.sdk.config;

/**
 * SDK constants. API_BASE comes from the "apiBase" entry of assets/metaConfig.json (no trailing
 * slash), so AppUtils.init must have run before anything reads it.
 */
public class Constants {

    public static final String SDK_VERSION = "4.0.0";

    /**
     * Prefix of every SpUtil key and of the preferences file name.
     */
    public static final String SDK_TAG = "wan";

    /**
     * Computed once, when the class loads. If metaConfig.json cannot be read at that moment,
     * API_BASE stays "" for the rest of the process.
     */
    public static final String API_BASE = apiBase();

    private static String apiBase() {
        String base = MetaConfig.instance().getString("apiBase");
        if (base == null) {
            return "";
        }
        // Strips every trailing slash, e.g. "a/b//" becomes "a/b".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }
}
