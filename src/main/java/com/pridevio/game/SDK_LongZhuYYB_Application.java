/*
 * Application subclass whose onCreate runs the base setup, then logs a start and an end marker.
 */
package com.pridevio.game;

import android.app.Application;

public class SDK_LongZhuYYB_Application  extends  Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToolActivity.Logger("SDK_LongZhuYYB_Application oncreate");
        ToolActivity.Logger("SDK_LongZhuYYB_Application oncreate  end");
    }
}
