/*
 * Splash screen built on the SqSdk splash base with a black background; when the splash stops, it
 * starts QYMainActivity and finishes itself, leaving the stack.
 */
package com.pridevio.game;

import android.content.Intent;
import android.graphics.Color;

import com.sqsdk.sdk.SqSplashActivity;

public class SDK_ShouQu_SplashActivity extends SqSplashActivity
{
    @Override
    public int getSqBackgroundColor() 
    {
        return Color.BLACK;
    }

    @Override
    public void onSqSplashStop() 
    {
    	ToolActivity.Logger("手趣闪屏结束");
    	
    	// Start Main Activity
    	
        Intent intent = new Intent(this, QYMainActivity.class);
        startActivity(intent);
        
        
        // Zero for both animations turns off the transition into the main activity.
        overridePendingTransition(0, 0);  
        
        finish();
    }

}
