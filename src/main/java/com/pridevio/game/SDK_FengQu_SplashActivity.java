package com.pridevio.game;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.dalvibex.international.sdk.ui.WanSplashActivity;
import com.dalvibex.international.sdk.utils.AppUtils;
import com.newfqsdk.NewFQSDK;

/**
 * The FengQu builds' launcher: the dalvibex SDK's splash, then the game. The permissions left
 * refused go to the SDK's list that the adapter reports.
 */
public class SDK_FengQu_SplashActivity extends WanSplashActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash reads the SDK's preferences at once.
        AppUtils.init(this);
        // Runs after AppUtils.init.
        super.onCreate(savedInstanceState);
    }

    @Override
    public String[] getPermissions() {
        // Only the location permissions are asked for on this splash.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashFinish(String[] deniedPermissions) {
        // Stored before the game activity starts, so it is there when the game reads it.
        NewFQSDK.RequirePremission = deniedPermissions;
        startActivity(new Intent(this, QYMainActivity.class));
        // No transition animation between splash and game; finish removes the splash from the back
        // stack.
        overridePendingTransition(0, 0);
        finish();
    }
}
