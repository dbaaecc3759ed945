// Stand-in for a callback interface of the SDK_HuLai adapter's channel SDK (not available here): the
// exit result; onCustomExit asks the game to show its own exit dialog.
package com.hoolai.open.fastaccess.channel;

public interface ExitCallback {
    void onExitSuccess(String msg);

    void onCustomExit(String msg);
}
