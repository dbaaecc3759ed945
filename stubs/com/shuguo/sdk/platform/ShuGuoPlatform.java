// Stand-in for the channel SDK of package com.shuguo.sdk (sign-in and billing service, not available
// here): init answers success (code 1), sign-in answers with the StandIn account (code 4), pay answers
// cancelled (code 33) unless StandIn.paid (code 10), exit hands over to the game's own exit dialog;
// every call is recorded and every answer is posted to the main looper.
package com.shuguo.sdk.platform;

import android.app.Activity;

import com.shuguo.sdk.PayParams;
import com.shuguo.sdk.UserExtraData;
import com.shuguo.sdk.verify.UToken;

import standin.StandIn;

public class ShuGuoPlatform {
    private static ShuGuoPlatform instance;

    private ShuGuoInitListener listener;

    public static synchronized ShuGuoPlatform getInstance() {
        if (instance == null) {
            instance = new ShuGuoPlatform();
        }
        return instance;
    }

    public void init(Activity activity, ShuGuoInitListener initListener) {
        StandIn.record("ShuGuoPlatform.init", activity, initListener);
        listener = initListener;
        StandIn.post(() -> initListener.onInitResult(1, "init success"));
    }

    public void login(Activity activity) {
        StandIn.record("ShuGuoPlatform.login", activity);
        final UToken token = new UToken(StandIn.uid, StandIn.name, StandIn.token);
        StandIn.post(() -> {
            if (listener != null) {
                listener.onLoginResult(4, token);
            }
        });
    }

    public void logout() {
        StandIn.record("ShuGuoPlatform.logout");
        StandIn.post(() -> {
            if (listener != null) {
                listener.onLogout();
            }
        });
    }

    public void pay(Activity activity, PayParams params) {
        StandIn.record("ShuGuoPlatform.pay", activity, params);
        final boolean paid = StandIn.paid;
        StandIn.post(() -> {
            if (listener == null) {
                return;
            }
            if (paid) {
                listener.onPayResult(10, "paid");
            } else {
                listener.onPayResult(33, "cancelled");
            }
        });
    }

    public void submitExtraData(UserExtraData data) {
        StandIn.record("ShuGuoPlatform.submitExtraData", data);
    }

    /** The stand-in has no exit dialog of its own, so it leaves the exit to the game's dialog. */
    public void exitSDK(final ShuGuoExitListener exitListener) {
        StandIn.record("ShuGuoPlatform.exitSDK", exitListener);
        StandIn.post(() -> exitListener.onGameExit());
    }
}
