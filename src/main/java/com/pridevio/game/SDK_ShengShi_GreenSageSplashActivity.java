/*
 * A splash screen built on the SDK's BaseSplashActivity. onCreate only adds a log line, and
 * endOfSplash starts QYMainActivity with no transition animation, then finishes itself so back
 * cannot return to the splash.
 */
package com.pridevio.game;

import android.content.Intent;
import android.os.Bundle;

import com.sgame.unitesdk.BaseSplashActivity;

public class SDK_ShengShi_GreenSageSplashActivity extends BaseSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolActivity.Logger("SDK_ShengShi_GreenSageSplashActivity onCreate");
    }

    public void endOfSplash() {
        //这是开屏动画结束后才会执行，需要手动跳到游戏的主界面
        ToolActivity.Logger("SDK_ShengShi_GreenSageSplashActivity endOfSplash");
        final Intent intent = new Intent(this, QYMainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
        ToolActivity.Logger("SDK_ShengShi_GreenSageSplashActivity finish");
    }
}
