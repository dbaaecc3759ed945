// Stand-in for the channel SDK of the SDK_LingXiang adapter (sign-in and billing service, not
// available here): it holds the notifiers the adapter registers, which Sdk, User and Payment answer.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import standin.StandIn;

public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    public void setInitNotifier(InitNotifier n) {
        StandIn.record("QuickSDK.setInitNotifier", n);
        initNotifier = n;
    }

    public void setLoginNotifier(LoginNotifier n) {
        StandIn.record("QuickSDK.setLoginNotifier", n);
        loginNotifier = n;
    }

    public void setLogoutNotifier(LogoutNotifier n) {
        StandIn.record("QuickSDK.setLogoutNotifier", n);
        logoutNotifier = n;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier n) {
        StandIn.record("QuickSDK.setSwitchAccountNotifier", n);
        switchAccountNotifier = n;
    }

    public void setPayNotifier(PayNotifier n) {
        StandIn.record("QuickSDK.setPayNotifier", n);
        payNotifier = n;
    }

    public void setExitNotifier(ExitNotifier n) {
        StandIn.record("QuickSDK.setExitNotifier", n);
        exitNotifier = n;
    }
}
