// Stand-in for a sign-in platform SDK (sign-in service, not available here): login signs in the StandIn
// account and, as the channel SDK that wraps it does, posts the login event (10003, success) to EventBus.
package com.tencent.ysdk.api;

import com.qiyao.qysdklib.bean.EventResultItem;
import com.qiyao.qysdklib.common.EventParam;
import com.tencent.ysdk.framework.common.ePlatform;

import org.greenrobot.eventbus.EventBus;

import standin.StandIn;

public class YSDKApi {
    public static void login(ePlatform platform) {
        StandIn.record("YSDKApi.login", platform);
        final EventParam event = new EventParam(10003, new EventResultItem(true), null);
        StandIn.post(new Runnable() {
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
