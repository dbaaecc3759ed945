// Stand-in for the channel SDK's floating menu button (part of its sign-in service, not available here):
// it only records what it is asked to do.
package com.qiyao.webviewsdklib.floatmenu;

import android.app.Activity;

import standin.StandIn;

public class FloatLogoMenu {
    public void show() {
        StandIn.record("FloatLogoMenu.show");
    }

    public void hide() {
        StandIn.record("FloatLogoMenu.hide");
    }

    public void destoryFloat() {
        StandIn.record("FloatLogoMenu.destoryFloat");
    }

    public static class Builder {
        public Builder() {
        }

        public FloatLogoMenu setDefault(Activity activity) {
            StandIn.record("FloatLogoMenu.Builder.setDefault", activity);
            return new FloatLogoMenu();
        }
    }
}
