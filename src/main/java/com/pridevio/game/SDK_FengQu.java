/*
 * Connects the game's string-based calls, which arrive through QYMainActivity, to the FQSDK, and
 * reports every result back through DoCallBack as an action name, a success flag and a text
 * payload. Login, logout, the user listener and the friends request are run on the UI thread. Pay
 * and user-data upload are queued as Messages and parsed later inside the handler. Init starts in
 * onCreate, and m_initFlag with m_isDoInitCalled lets a DoInit made before init finishes still be
 * answered when it does. Activity lifecycle calls are forwarded to the SDK, and ExecCmd sends
 * named commands to the event-counting helpers.
 */
package com.pridevio.game;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.fq.sdk.FQEnum;
import com.fq.sdk.FQExitCallback;
import com.fq.sdk.FQInitCallback;
import com.fq.sdk.FQPayCallback;
import com.fq.sdk.FQPayInfo;
import com.fq.sdk.FQRoleInfo;
import com.fq.sdk.FQSDK;
import com.fq.sdk.FQUserCallback;
import com.fq.sdk.FQUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDK_FengQu implements SDK_Interface
{
	/**
	 * Message codes for the handler below; they only need to differ from each other.
	 */
	private static final int HANDLER_UPLOADUSERINFO = 2;
	private static final int HANDLER_PAY = 3;
	
	/**
	 * Holds 0 while init is pending, 1 after the success callback and 2 after the error callback;
	 * only the callbacks registered in onCreate change it.
	 */
	private int m_initFlag = 0;
	/**
	 * Result of the init callback; DoInit reads it only once m_initFlag is no longer 0.
	 */
	private boolean m_isSDKInitSuccess = false;;
	/**
	 * Tells the init callbacks whether DoInit owes a reply.
	 */
	private boolean m_isDoInitCalled = false;
	
	

	@Override
	public void Login(String jsonStr) {
		// The login result does not come back here; it arrives through the listener installed by
		// SetUserListener.
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FQSDK.login(QYMainActivity.mActivity);
			}
		});
	}

	@Override
	public void DoInit() {
		// If init is still pending, nothing is sent here. The callback in onCreate reports
		// instead, because it sees m_initFlag == 0 and that DoInit was called. Once init has
		// finished, each call replies straight away with the stored result.
		m_isDoInitCalled = true;
		if(m_initFlag != 0)
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
	}

	@Override
	public void Pay(String jsonStr) {
		// Pay returns at once: the JSON is stored in a Bundle under "jsonStr", and parsing and the
		// SDK call happen when the handler runs _Pay.
		Message payMsg = Message.obtain();
		payMsg.what = HANDLER_PAY;
		Bundle bundle = new Bundle();
		bundle.putString("jsonStr",jsonStr);
		payMsg.setData(bundle);
		handler.sendMessage(payMsg);
	}
	/**
	 * Every key read below must be present; getString throws JSONException on a missing key, which
	 * is caught and reported as an "Error" callback, so no pay call is made. The description joins
	 * two fields with no separator, so Count "10" and ItemName "Gold" give "10Gold".
	 */
	private void _Pay(String jsonStr)
	{
		try{
			JSONObject item = new JSONObject(jsonStr);
			FQPayInfo payInfo=new FQPayInfo();
			 payInfo.setExtraInfo(item.getString("CustomParam"));
	         payInfo.setMoney(item.getString("Amount"));
	         payInfo.setProductId(item.getString("productid"));
	         payInfo.setProductName(item.getString("ItemName"));
	         payInfo.setDesc(item.getString("Count")+item.getString("ItemName"));

	         FQRoleInfo roleInfo = new FQRoleInfo();
		         roleInfo.setBalance(item.getString("balance"));
		         roleInfo.setPartyName(item.getString("partyName"));
		         // The role fields are read from the same flat JSON object as the payment fields,
		         // so one message carries both.
		         roleInfo.setRoleId(item.getString("ActorID"));
		         roleInfo.setRoleLevel(item.getString("ActorLevel"));
		         roleInfo.setRoleName(item.getString("ActorName"));
		         roleInfo.setVip(item.getString("ActorVip"));
		         roleInfo.setZoneId(item.getString("SID"));
		         roleInfo.setZoneName(item.getString("ServerName"));
		         roleInfo.setCreateTime(item.getString("RoleCreateTime"));
		         payInfo.setRoleInfo(roleInfo);
		         
		    // Success is reported as "Pay" with "{}", but failure uses the action name "Error"
		    // with the SDK's text, the same name the parse failure uses.
		    FQSDK.payFqSdk(QYMainActivity.mActivity, payInfo,new FQPayCallback() {
		    	public void onSuccess(){
		    			QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");
		    	    }

		    	    public void onError(String error){
		    	    	QYMainActivity.mQYMainActivity.DoCallBack("Error", false, error);
		    	    }
        });
		}
		catch(Exception err)
		{
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, err.toString());
		}
	}

	@Override
	public void Logout(String jsonStr) {
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FQSDK.logout(QYMainActivity.mActivity);
			}
		});
	}

	@Override
	public String UploadUserData(String jsonStr)
	{
		// This uses the same queued pattern as Pay, with the key "uploadStr", and it always
		// returns null, so callers get no upload result.
		Message uploadUserMsg = Message.obtain();
		uploadUserMsg.what = HANDLER_UPLOADUSERINFO;
		Bundle bundle = new Bundle();
		bundle.putString("uploadStr",jsonStr);
		uploadUserMsg.setData(bundle);
		handler.sendMessage(uploadUserMsg);
		return null;
	}
	public void _UploadUserData(String jsonStr)
	{
		
		try{
			JSONObject item = new JSONObject(jsonStr);

			// The value of _id picks the role event type sent with the upload.
			String _id=item.getString("_id");
			String type="";
			FQRoleInfo roleInfo = new FQRoleInfo();
			// If _id matches no case, type stays "" and the upload is still sent with that empty
			// type.
			switch(_id){
			case "enterServer":
				type= FQEnum.getInstance().TYPE_ROLE_ENTER();
				break;
			case "levelUp":
				type= FQEnum.getInstance().TYPE_ROLE_LEVEL_UP();
				// Level-up time is stored in whole seconds, so 1234567 ms becomes "1234".
				roleInfo.setLevelTime(String.valueOf(System.currentTimeMillis() / 1000));
				break;
			case "createRole":
				type= FQEnum.getInstance().TYPE_ROLE_CREATE();
				break;
			}
			
			
	         roleInfo.setBalance(item.getString("balance"));
	         roleInfo.setPartyName(item.getString("partyName"));
	         roleInfo.setRoleId(item.getString("ActorID"));
	         roleInfo.setRoleLevel(item.getString("ActorLevel"));
	         roleInfo.setRoleName(item.getString("ActorName"));
	         // VIP is read from "vip" here, while _Pay reads "ActorVip", so the two callers must
	         // send different key names.
	         roleInfo.setVip(item.getString("vip"));
	         roleInfo.setZoneId(item.getString("SID"));
	         roleInfo.setZoneName(item.getString("ServerName"));
	         roleInfo.setCreateTime(item.getString("RoleCreateTime"));
	         FQSDK.uploadUserInfo(QYMainActivity.mActivity, type, roleInfo);
		}
		catch(Exception err)
		{
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, err.toString());
		}
	}
	
	
	  /**
	   * A Handler built without a Looper argument handles messages on the thread whose Looper was
	   * current when this object was built, in the order they were sent.
	   */
	  private Handler handler = new Handler() {
	    	public void handleMessage(Message msg) {
	            switch(msg.what) {
	                case HANDLER_UPLOADUSERINFO:
						String uploadStr = msg.getData().getString("uploadStr");
						_UploadUserData(uploadStr);
						
	                    break;
	                case HANDLER_PAY:
	        			String jsonStr = msg.getData().getString("jsonStr");
	        			_Pay(jsonStr);
	                	break;
	            }
	            // Codes other than the two above fall through to the base handler only.
	            super.handleMessage(msg);
	        }
	    };

	@Override
	public void SetUserListener() {
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One listener covers logout, login success and login error, so it must be set
				// before Login for results to reach the game.
				FQSDK.setUserListener(new FQUserCallback() {
					public void onLogout(){
						QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
					}

					public void onLoginSuccess(FQUserInfo userInfo){
						// The success payload has the form {"Uid":...,"Tstamp":...,"Sign":...},
						// taken from the SDK's user info.
						JSONObject json = new JSONObject();
		    			try{
		    				json.put("Uid", userInfo.getUid());
							json.put("Tstamp", userInfo.getTimeStamp());
							json.put("Sign", userInfo.getSign());

						} catch(Exception err) {
							QYMainActivity.mQYMainActivity.DoCallBack("Login", false, err.toString());
						}
						QYMainActivity.mQYMainActivity.DoCallBack("Login", true, json.toString());

					}

					public void onLoginError(String error){
						QYMainActivity.mQYMainActivity.DoCallBack("Login", false, error);
					}
				});
			}
		});
	}

	boolean m_isGameQuitWindowHidden = true;
	@Override
	public String ExecCmd(String cmd, String param) {
		// Unknown command names are logged with the command text, and null is returned for every
		// command.
		switch (cmd) {
			case "SetGameQuitWindowHidden":{
				m_isGameQuitWindowHidden = true;
				break;
			}
			case "Destory":{
				break;
			}
			case "Exit":{

				break;
			}
			case "eventCount": {

				break;
			}
			case "eventCount108": {
				eventCount108(param);
				break;
			}
			case "WriteNTD": {
				WriteNTD(param);
				break;
			}
			case "countFirebaseEvent":{
				countFirebaseEvent(param);
				break;
			}
			case "countAdjustEvent": {
				countAdjustEvent(param);
				break;
			}
			case "countFaceBookEvent": {
				countFaceBookEvent(param);
				break;
			}
			case "offLinePay": {
				offLinePay();
				break;
			}
			case "reqestFacebookFriends":{
				reqestFacebookFriends();
				break;
			}
			default:{
				ToolActivity.Logger("找不到ExecCmd：" + cmd);
			}
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The SDK's onCreate is called before Init; the permission events below are sent without
		// waiting for the init result.
		FQSDK.onCreate(QYMainActivity.mActivity);
		FQSDK.Init(QYMainActivity.mActivity, new FQInitCallback() {
			@Override
			public void onSuccess() {
				m_isSDKInitSuccess = true;
				// This reports only if DoInit was called and has not yet been answered. Setting
				// the flag afterwards lets any later DoInit reply directly.
				if(m_initFlag == 0 && m_isDoInitCalled)
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				m_initFlag = 1;
			}

			@Override
			public void onError(String msg) {
				m_isSDKInitSuccess = false;
				if(m_initFlag == 0 && m_isDoInitCalled)
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				m_initFlag = 2;
			}
		});
		uploadPoint_Permission();
	}

	//权限
	private void uploadPoint_Permission() {
		// With no list of denied permissions, or an empty one, no permission event is sent.
		if (PermissionUtil.m_deniedPermissions==null)return;
		if (PermissionUtil.m_deniedPermissions.length==0)return;
		boolean isPhoneState = false;
		boolean isLocation = false;
		boolean isStore = false;
		// The loop only sets flags, so each of the three events is sent at most once, even when
		// both storage permissions or both location permissions were denied.
		for (String permission : PermissionUtil.m_deniedPermissions) {
			if(Manifest.permission.READ_PHONE_STATE.equals(permission)){
				isPhoneState = true;
			}
			if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
				isStore = true;
			}
			if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)){
				isLocation = true;
			}
		}
		if(isPhoneState){
			_log("Call_rights");
		}
		if(isLocation){
			_log("Location_permission");
		}
		if(isStore){
			_log("Storage_permission");
		}
	}
	private void _log(String name){
		// The config value is expected as "id,eventName": "abc,evt" leads to
		// eventCount108_1("evt", an empty Bundle, "abc"); an empty value is only logged.
		String configValue = ToolActivity.GetAppConfig(QYMainActivity.mContext, name,"");
		if (configValue.length() == 0) ToolActivity.Logger("获取不到" + name);
			else {
				String[] arr = configValue.split(",");
				eventCount108_1(arr[1],new Bundle(),arr[0]);
		}
	}

	@Override
	public void onResume() {
		// Each lifecycle method below forwards to the SDK method of the same stage.
		FQSDK.onResume(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onPause() {
		FQSDK.onPause(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onStop() {
		FQSDK.onStop(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onStart() {
		FQSDK.onStart(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onRestart() {
		FQSDK.onRestart(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onDestroy() {
		FQSDK.onDestory(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Activity results are passed to the SDK so that its own screens can finish their flows.
        FQSDK.onActivityResult(requestCode,resultCode,intent);

	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
	}

	@Override
	public void onRestoreInstanceState(Bundle bundle) {
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the SDK exit flow, and the activity finishes only from its success callback;
		// false is returned in every case, so the key is not marked as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			FQSDK.exitFqSdk(QYMainActivity.mActivity, new FQExitCallback() {
				@Override
				public void onSuccess() {
					QYMainActivity.mActivity.finish();
				}
			});

		}

		return false;
	}

	public void offLinePay() {
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	//108 事件统计，带唯一ADID
	public void eventCount108(String param){
		JSONObject item = null;
		try {
			item = new JSONObject(param);
			String eventName = item.getString("eventName");
			Bundle bundle = null;
			if (item.has("params")) {
				JSONArray arr = item.getJSONArray("params");
				bundle = new Bundle();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject entry = arr.getJSONObject(i);
					String key = entry.getString("key");
					String value = entry.getString("value");
					bundle.putString(key, value);
				}
			}
			String adjustId = item.getString("adjustId");
			FQSDK.eventCount(eventName, bundle, adjustId);

			ToolActivity.Logger("eventCount108:" + param);
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
	}
	/**
	 * Takes values that are already parsed, from _log, and forwards them with a log line.
	 */
	private void eventCount108_1(String eventName,Bundle bundle,String adjId){
		ToolActivity.Logger("eventCount108_1 eventName:"+eventName+"  adjId:"+adjId);
		FQSDK.eventCount(eventName, bundle, adjId);
	}

	public void reqestFacebookFriends(){
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK call runs on the UI thread; no result is returned to the game here.
				FQSDK.reqestFacebookFriends(QYMainActivity.mActivity);
			}
		});
	}

	//写NTD
	public void WriteNTD(String param){
		// The file goes under the app's data directory, so for package "com.x" the path is
		// "/data/data/com.x/NTD", and param is written as its contents.
		String savePath = "/data/data/"+ToolActivity.GetPackageName() + "/NTD";
		ToolActivity.Logger("savePath:"+savePath);
		ToolActivity.Logger("dllPath:"+param);
		ToolActivity.WriteFile(savePath, param);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * Parses the same JSON shape as eventCount108 but with no "adjustId", and reports failures the
	 * same way.
	 */
	public void countFaceBookEvent(String param) {
		JSONObject item = null;
		try {
			item = new JSONObject(param);
			String eventName = item.getString("eventName");
			Bundle bundle = null;
			if (item.has("params")) {
				JSONArray arr = item.getJSONArray("params");
				bundle = new Bundle();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject entry = arr.getJSONObject(i);
					String key = entry.getString("key");
					String value = entry.getString("value");
					bundle.putString(key, value);
				}
			}
			FQSDK.countFaceBookEvent(eventName, bundle);

			ToolActivity.Logger("countFaceBookEvent:" + param);
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
	}


	/**
	 * Uses the same parsing and error reporting as countFaceBookEvent; only the SDK method
	 * differs.
	 */
	public void countAdjustEvent(String param) {
		JSONObject item = null;
		try {
			item = new JSONObject(param);
			String eventName = item.getString("eventName");
			Bundle bundle = null;
			if (item.has("params")) {
				JSONArray arr = item.getJSONArray("params");
				bundle = new Bundle();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject entry = arr.getJSONObject(i);
					String key = entry.getString("key");
					String value = entry.getString("value");
					bundle.putString(key, value);
				}
			}
			FQSDK.countAdjustEvent(eventName, bundle);

			ToolActivity.Logger("countAdjustEvent:" + param);
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
	}

	/**
	 * Uses the same parsing and error reporting as countFaceBookEvent; only the SDK method
	 * differs.
	 */
	public void countFirebaseEvent(String param){
		JSONObject item = null;
		try {
			item = new JSONObject(param);
			String eventName = item.getString("eventName");
			Bundle bundle = null;
			if (item.has("params")) {
				JSONArray arr = item.getJSONArray("params");
				bundle = new Bundle();
				for (int i = 0; i < arr.length(); i++) {
					JSONObject entry = arr.getJSONObject(i);
					String key = entry.getString("key");
					String value = entry.getString("value");
					bundle.putString(key, value);
				}
			}
			FQSDK.countFirebaseEvent(eventName, bundle);

			ToolActivity.Logger("countFirebaseEvent:" + param);
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
	}
}
