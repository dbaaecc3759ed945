// Stand-in for the channel SDK of package com.shuguo.sdk (not available here): the listener through
// which exit answers.
package com.shuguo.sdk.platform;

public interface ShuGuoExitListener {
    void onGameExit();
}
