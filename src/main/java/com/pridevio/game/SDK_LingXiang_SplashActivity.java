/*
 * Splash screen that opens QYMainActivity without animation and closes itself once the SDK splash
 * ends.
 */
package com.pridevio.game;

import android.content.Intent;
import android.graphics.Color;

import com.sqsdk.sdk.SqSplashActivity;

public class SDK_LingXiang_SplashActivity extends SqSplashActivity {

    public void onSqSplashStop() {
        ToolActivity.Logger("闪屏结束");
        Intent intent = new Intent(this, QYMainActivity.class);
        startActivity(intent);
        // 不使用切换动画
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Background colour behind the splash.
     */
    public int getSqBackgroundColor() {
        return Color.WHITE;
    }
}
