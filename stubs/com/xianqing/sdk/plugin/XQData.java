// Stand-in for the channel SDK's role report (a tracking service, not available here): records what it is handed.
package com.xianqing.sdk.plugin;

import com.xianqing.sdk.bean.UserExtraData;

import standin.StandIn;

public class XQData {
    private static final XQData INSTANCE = new XQData();

    public static XQData getInstance() {
        return INSTANCE;
    }

    public void submitUserData(UserExtraData data) {
        StandIn.record("XQData.submitUserData", data);
    }
}
