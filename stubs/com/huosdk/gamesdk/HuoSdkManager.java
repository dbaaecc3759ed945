// Stand-in for the channel SDK of the SDK_YuanYue adapter (sign-in and billing service, not
// available here): init, sign-in, logout, pay and role reports answer through the listeners the
// adapter registered, posted to the main looper; sign-in answers with StandIn's account; pay fails
// unless StandIn.paid is set.
package com.huosdk.gamesdk;

import android.app.Activity;

import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

import standin.StandIn;

public class HuoSdkManager {
    private static final HuoSdkManager instance = new HuoSdkManager();
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;

    public static HuoSdkManager getInstance() {
        return instance;
    }

    public void initSdk(Activity a, final OnInitSdkListener l) {
        StandIn.record("HuoSdkManager.initSdk", a, l);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.initSuccess("1", "init ok");
            }
        });
    }

    public void addLoginListener(OnLoginListener l) {
        StandIn.record("HuoSdkManager.addLoginListener", l);
        loginListener = l;
    }

    public void addLogoutListener(OnLogoutListener l) {
        StandIn.record("HuoSdkManager.addLogoutListener", l);
        logoutListener = l;
    }

    public void showLogin(boolean b) {
        StandIn.record("HuoSdkManager.showLogin", b);
        answerLogin();
    }

    /** Switching account signs in again with StandIn's account. */
    public void switchAccount() {
        StandIn.record("HuoSdkManager.switchAccount");
        answerLogin();
    }

    /** Answers the logout listener with type 1 (plain logout). */
    public void logout() {
        StandIn.record("HuoSdkManager.logout");
        final OnLogoutListener l = logoutListener;
        if (l == null) {
            return;
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.logoutSuccess(1, "1", "logout ok");
            }
        });
    }

    public void showPay(final CustomPayParam p, final OnPaymentListener l) {
        StandIn.record("HuoSdkManager.showPay", p, l);
        final boolean paid = StandIn.paid;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    PaymentCallbackInfo info = new PaymentCallbackInfo();
                    info.money = p.product_price;
                    info.msg = "paid";
                    l.paymentSuccess(info);
                } else {
                    PaymentErrorMsg error = new PaymentErrorMsg();
                    error.money = p.product_price;
                    error.msg = "not paid";
                    error.code = -1;
                    l.paymentError(error);
                }
            }
        });
    }

    public void setRole(RoleInfo r, final SubmitRoleInfoCallBack cb) {
        StandIn.record("HuoSdkManager.setRole", r, cb);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                cb.submitSuccess();
            }
        });
    }

    public void recycle() {
        StandIn.record("HuoSdkManager.recycle");
    }

    private void answerLogin() {
        final OnLoginListener l = loginListener;
        if (l == null) {
            return;
        }
        final LogincallBack result = new LogincallBack();
        result.mem_id = StandIn.uid;
        result.user_token = StandIn.token;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                l.loginSuccess(result);
            }
        });
    }
}
