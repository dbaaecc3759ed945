// Stand-in for the logo screen callback of the SDK_DuoKeMeng adapter's channel SDK (not available
// here): the end of the logo screen.
package cc.dkmproxy.framework.callback;

public interface IShowLogoCallBack {
    void onFinished(String msg, int code);
}
