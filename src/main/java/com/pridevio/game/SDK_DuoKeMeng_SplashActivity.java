/*
 * Shows the AkSDK logo for 3000 ms when the activity starts; when the logo callback fires it opens
 * QYMainActivity with no transition animation and finishes itself.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cc.dkmproxy.framework.callback.IShowLogoCallBack;
import cc.dkmproxy.openapi.AkSDK;

public class SDK_DuoKeMeng_SplashActivity extends Activity {

    private static final int DKM_SPLASHFINISH = 1;
    /**
     * Static reference to the current instance, set in onCreate and used by the logo callback to
     * start the main activity and finish.
     */
    private static Activity mDKMSPLActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDKMSPLActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ToolActivity.Logger("多可梦闪屏开始");
        AkSDK.getInstance().showLogo(this, 3000, new IShowLogoCallBack() {
			
			@Override
			public void onFinished(String msg, int code) {
				ToolActivity.Logger("多可梦闪屏结束");
				Intent intent = new Intent(mDKMSPLActivity,QYMainActivity.class);
				SDK_DuoKeMeng_SplashActivity.this.startActivity(intent);
	            mDKMSPLActivity.overridePendingTransition(0, 0);
	            mDKMSPLActivity.finish();           
				
			}
		});
        
    }
}
