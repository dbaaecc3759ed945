// Stand-in for the config reader of the SDK_DuoKeMeng adapter's channel SDK (not available here):
// the stand-in has no channel config, so every key answers its default.
package cc.dkmproxy.framework.util;

import standin.StandIn;

public class PlatformConfig {
    private static final PlatformConfig instance = new PlatformConfig();

    public static PlatformConfig getInstance() {
        return instance;
    }

    public String getData(String key, String def) {
        StandIn.record("PlatformConfig.getData", key, def);
        return def;
    }
}
