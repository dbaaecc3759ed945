// Stand-in for the channel SDK of package pridevio.shenqisdk (not available here): the one listener
// through which the SDK answers init, sign-in, sign-out, pay and exit.
package pridevio.shenqisdk;

public interface ShenQiSDK_Callback {
    void onExit(String message);

    void onExitCanceled(String message);

    void onInitFailed(String message);

    void onInitSucc(String message);

    void onLoginFailed(String message);

    void onLoginSucc(String token, String channel);

    void onLogoutSucc();

    void onPayCancel();

    void onPayFailure();

    void onPaySuccess();

    void onPayUnknown();
}
