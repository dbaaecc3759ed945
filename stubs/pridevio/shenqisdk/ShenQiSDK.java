// Stand-in for the channel SDK of package pridevio.shenqisdk (sign-in and billing service, not available
// here): init answers success, sign-in answers with the StandIn account, pay answers cancelled unless
// StandIn.paid, exit is declined (onExit ends the process with System.exit, which no run here may
// reach); every call is recorded and every answer is posted to the main looper.
package pridevio.shenqisdk;

import android.app.Activity;

import standin.StandIn;

public class ShenQiSDK {
    private static ShenQiSDK_Callback callback;

    public static void initSDK(Activity activity) {
        StandIn.record("ShenQiSDK.initSDK", activity);
        // The listener is registered right after initSDK, so it is read when the answer runs.
        StandIn.post(() -> {
            if (callback != null) {
                callback.onInitSucc("init success");
            }
        });
    }

    public static void initListener(ShenQiSDK_Callback cb) {
        StandIn.record("ShenQiSDK.initListener", cb);
        callback = cb;
    }

    public static void login(Activity activity) {
        StandIn.record("ShenQiSDK.login", activity);
        final String token = StandIn.token;
        StandIn.post(() -> {
            if (callback != null) {
                callback.onLoginSucc(token, "standin");
            }
        });
    }

    public static void logout(Activity activity) {
        StandIn.record("ShenQiSDK.logout", activity);
        StandIn.post(() -> {
            if (callback != null) {
                callback.onLogoutSucc();
            }
        });
    }

    public static void pay(Activity activity, ShenQiSDK_PayInfo info) {
        StandIn.record("ShenQiSDK.pay", activity, info);
        final boolean paid = StandIn.paid;
        StandIn.post(() -> {
            if (callback == null) {
                return;
            }
            if (paid) {
                callback.onPaySuccess();
            } else {
                callback.onPayCancel();
            }
        });
    }

    public static void onRoleEnter(Activity activity, ShenQiSDK_UserExtraData data) {
        StandIn.record("ShenQiSDK.onRoleEnter", activity, data);
    }

    public static void onRoleLevelUp(Activity activity, ShenQiSDK_UserExtraData data) {
        StandIn.record("ShenQiSDK.onRoleLevelUp", activity, data);
    }

    public static void onRoleExit(Activity activity, ShenQiSDK_UserExtraData data) {
        StandIn.record("ShenQiSDK.onRoleExit", activity, data);
    }

    /** The stand-in has no exit dialog: the exit is declined. data may be null. */
    public static void exit(Activity activity, ShenQiSDK_UserExtraData data) {
        StandIn.record("ShenQiSDK.exit", activity, data);
        StandIn.post(() -> {
            if (callback != null) {
                callback.onExitCanceled("exit declined");
            }
        });
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
            int[] grantResults) {
        StandIn.record("ShenQiSDK.onRequestPermissionsResult", activity, requestCode, permissions, grantResults);
    }
}
