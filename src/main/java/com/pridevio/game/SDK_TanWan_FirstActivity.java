/*
 * A start screen that asks TanVanSDK for its required permissions and opens QYMainActivity only
 * when all are granted. The static TVActivity lets the anonymous listener reach this activity, and
 * it is cleared after finishing.
 */
package com.pridevio.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tanvansdk.TanVanPermissionCallBackListener;
import com.tanvansdk.TanVanSDK;

public class SDK_TanWan_FirstActivity extends Activity {
	static SDK_TanWan_FirstActivity TVActivity = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TVActivity = this;
		
		TanVanSDK.initPermission();
		TanVanSDK.checkStartMustPermission(this, new TanVanPermissionCallBackListener(){
			@Override
			public void onPCBResult(boolean bIsAllSuccess) {
				// When a permission is refused, nothing else happens here, and the app stays on
				// this screen.
				if( bIsAllSuccess == true ){
					Intent intent = new Intent(TVActivity, QYMainActivity.class);
			        startActivity(intent);
					TVActivity.overridePendingTransition(0, 0);
					TVActivity.finish();
					TVActivity = null;
				}
			}
		});
		
		
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    	// Permission results go to TanVanSDK, which then answers through the listener above.
    	TanVanSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
