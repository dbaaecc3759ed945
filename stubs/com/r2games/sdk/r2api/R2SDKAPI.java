// Stand-in for the channel SDK (sign-in service, not available here): login answers code 200 with the
// StandIn account; the account screen answers closed (0); share answers cancelled (-1). Every answer
// is posted to the main looper.
package com.r2games.sdk.r2api;

import android.app.Activity;
import android.content.Context;

import com.r2games.sdk.acct.AcctCallback;
import com.r2games.sdk.entity.response.ResponseLoginData;
import com.r2games.sdk.r2api.callback.R2APICallback;

import standin.StandIn;

public class R2SDKAPI {
    private static final R2SDKAPI INSTANCE = new R2SDKAPI();

    public static R2SDKAPI getInstance(Context context) {
        return INSTANCE;
    }

    public void init() {
        StandIn.record("R2SDKAPI.init");
    }

    public void loginWithUI(Activity activity, final R2APICallback<ResponseLoginData> callback) {
        StandIn.record("R2SDKAPI.loginWithUI", activity);
        final ResponseLoginData data = new ResponseLoginData(StandIn.uid,
                String.valueOf(System.currentTimeMillis() / 1000), StandIn.token);
        StandIn.post(new Runnable() {
            public void run() {
                callback.onCompleted(200, "ok", data);
            }
        });
    }

    public void reportInvitation(Activity activity, String serverId, String roleId, String roleName) {
        StandIn.record("R2SDKAPI.reportInvitation", activity, serverId, roleId, roleName);
    }

    public void launchAccountManagementUI(Activity activity, String openSource, final AcctCallback callback) {
        StandIn.record("R2SDKAPI.launchAccountManagementUI", activity, openSource);
        StandIn.post(new Runnable() {
            public void run() {
                callback.onCompleted(0, "closed");
            }
        });
    }

    public void share(Activity activity, String serverId, String roleId, String roleName, String areaId,
                      final R2APICallback<Void> callback) {
        StandIn.record("R2SDKAPI.share", activity, serverId, roleId, roleName, areaId);
        StandIn.post(new Runnable() {
            public void run() {
                callback.onCompleted(-1, "cancelled", null);
            }
        });
    }
}
