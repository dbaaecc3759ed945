/*
 * White-background splash screen that, when the splash ends, launches QYMainActivity with no
 * transition animation and finishes itself, so back never returns to it.
 */
package com.pridevio.game;

import android.content.Intent;
import android.graphics.Color;

import com.sqsdk.sdk.SqSplashActivity;

public class SDK_HuLai_SplashActivity extends SqSplashActivity {

    @Override
    public int getSqBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSqSplashStop() {
        ToolActivity.Logger("闪屏结束");
        Intent intent = new Intent(SDK_HuLai_SplashActivity.this, QYMainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

}
