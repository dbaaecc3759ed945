// Stand-in for the channel SDK's update check (it asks an outside server, not available here): there is
// never a newer version.
package com.xianqing.sdk.plugin;

import standin.StandIn;

public class XQVersion {
    private static final XQVersion INSTANCE = new XQVersion();

    public static XQVersion getInstance() {
        return INSTANCE;
    }

    public void checkVersion() {
        StandIn.record("XQVersion.checkVersion");
    }
}
