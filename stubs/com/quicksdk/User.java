// Stand-in for the account part of the SDK_LingXiang adapter's channel SDK (sign-in service, not
// available here): sign-in answers the login notifier with StandIn's account, logout the logout
// notifier (both posted); role reports are only recorded.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;

import standin.StandIn;

public class User {
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(Activity a) {
        StandIn.record("User.login", a);
        final LoginNotifier n = QuickSDK.getInstance().loginNotifier;
        if (n == null) {
            return;
        }
        final UserInfo user = new UserInfo(StandIn.uid, StandIn.name, StandIn.token);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                n.onSuccess(user);
            }
        });
    }

    public void logout(Activity a) {
        StandIn.record("User.logout", a);
        final LogoutNotifier n = QuickSDK.getInstance().logoutNotifier;
        if (n == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                n.onSuccess();
            }
        });
    }

    public void setGameRoleInfo(Activity a, GameRoleInfo r, boolean isCreate) {
        StandIn.record("User.setGameRoleInfo", a, r, isCreate);
    }
}
