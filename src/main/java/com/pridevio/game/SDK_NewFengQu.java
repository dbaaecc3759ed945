/*
 * Connects the game's SDK_Interface calls to NewFQSDK and reports every outcome back through
 * QYMainActivity.mQYMainActivity.DoCallBack as an event name, a success flag and a payload string.
 * Login, logout and a few commands are sent to the UI thread with runOnUiThread. Pay and
 * UploadUserData instead post their JSON to handler, which parses it into FQPayInfo or FQRoleInfo
 * and calls the SDK on the handler's thread. onCreate starts SDK init and reports permission
 * events; the init result meets the game's DoInit request through m_initFlag and m_isDoInitCalled,
 * in whichever order they arrive. Lifecycle, activity-result and back-key events are passed to the
 * SDK.
 */
package com.pridevio.game;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.newfqsdk.FQEnum;
import com.newfqsdk.FQExitCallback;
import com.newfqsdk.FQInitCallback;
import com.newfqsdk.FQPayCallback;
import com.newfqsdk.FQPayInfo;
import com.newfqsdk.FQRoleInfo;
import com.newfqsdk.FQUserCallback;
import com.newfqsdk.FQUserInfo;
import com.newfqsdk.NewFQSDK;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDK_NewFengQu implements SDK_Interface{

	
	 /**
	  * 0 = init result not yet known, 1 = init succeeded, 2 = init failed. DoInit replies only
	  * once this is non-zero, and the init callback only once DoInit was called, so exactly one
	  * DoInit callback is sent whichever comes first.
	  */
	 private int m_initFlag = 0;
	 /**
	  * Set by DoInit; the init callbacks read it to decide whether they must send the "DoInit"
	  * reply themselves.
	  */
	 private boolean m_isDoInitCalled = false;
	 /**
	  * Result carried by every "DoInit" callback; a later init result overwrites it, and a DoInit
	  * made after that reports the newer value.
	  */
	 private boolean m_isSDKInitSuccess = false;
	 boolean m_isGameQuitWindowHidden = true;
	 /**
	  * Message codes that handler dispatches to _UploadUserData and _Pay.
	  */
	 private static final int HANDLER_UPLOADUSERINFO = 2;
	 private static final int HANDLER_PAY = 3;
	
	/**
	 * A Handler built without a Looper uses the looper of the thread that constructs this object,
	 * so Pay and UploadUserData return at once and the parsing and SDK call run later on that
	 * thread.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		     // Codes other than the two listed are passed straight to the base handler.
		     switch (msg.what){
		     case HANDLER_UPLOADUSERINFO:
		    	  	 // The key "uploadStr" must match the one UploadUserData puts in the Bundle,
		    	  	 // or the string read here is null and parsing fails into an "Error" callback.
		    	  	 String uploadStr = msg.getData().getString("uploadStr");
		    	  	 _UploadUserData(uploadStr);
			     break;
		     case HANDLER_PAY:
		    	  	 String jsonStr = msg.getData().getString("jsonStr");
		    	  	 _Pay(jsonStr);
		    	 break;
		     }
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void Login(String jsonStr) {
		// No result is returned here; success or failure reaches the game as a "Login" callback
		// from the listener that SetUserListener registers.
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				NewFQSDK.login(QYMainActivity.mActivity);
			}
		});
		
	}

	@Override
	public void DoInit() {
		// Example: if init succeeds first, m_initFlag becomes 1 with no reply, and this call then
		// sends "DoInit" true; if this call comes first, the flag is still 0 and onSuccess sends
		// the reply instead.
		m_isDoInitCalled = true;
		if(m_initFlag != 0){
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}
	}

	@Override
	public void Pay(String jsonStr) {
		// The caller gets no return value; the outcome arrives later as a "Pay" or "Error"
		// callback from _Pay.
		Message payMsg = Message.obtain();
		payMsg.what=HANDLER_PAY;
		Bundle b = new Bundle();
		b.putString("jsonStr", jsonStr);
		payMsg.setData(b);
		handler.sendMessage(payMsg);
	}
	
	/**
	 * Every key read below is required: a missing key makes getString throw, the SDK is never
	 * called, and the exception text is sent as an "Error" callback.
	 */
	private void _Pay(String jsonStr) {
		try {
			final JSONObject item = new JSONObject(jsonStr);
			FQPayInfo payInfo = new FQPayInfo();
			
			payInfo.setExtraInfo(item.getString("CustomParam"));
	        payInfo.setMoney(item.getString("Amount"));
	        payInfo.setProductId(item.getString("productid"));//商品id
	        payInfo.setProductName(item.getString("ItemName"));//商品名
	        // Count and ItemName are joined with no separator, so Count "60" and ItemName "Gems"
	        // give "60Gems".
	        payInfo.setDesc(item.getString("Count")+item.getString("ItemName"));//商品描述
	        
	        FQRoleInfo roleInfo = new FQRoleInfo();
	        roleInfo.setBalance(item.getString("balance"));//账号金额
	        roleInfo.setPartyName(item.getString("partyName"));//公会名称
	        roleInfo.setRoleId(item.getString("ActorID"));//角色id
	        roleInfo.setRoleLevel(item.getString("ActorLevel"));//角色等级
	        roleInfo.setRoleName(item.getString("ActorName"));//角色名
	        // Payment reads the VIP level from "ActorVip", while _UploadUserData reads it from
	        // "vip".
	        roleInfo.setVip(item.getString("ActorVip"));//vip等级
	        roleInfo.setZoneId(item.getString("SID"));//区id
	        roleInfo.setZoneName(item.getString("ServerName"));//区名称
	        roleInfo.setCreateTime(item.getString("RoleCreateTime"));//创建时间
	        payInfo.setRoleInfo(roleInfo);

	        // Success is reported as "Pay" with "{}", but failure is reported under "Error" with
	        // the SDK's message rather than under "Pay".
	        NewFQSDK.payFqSdk(QYMainActivity.mActivity, payInfo, new FQPayCallback() {
	            @Override
	            public void onSuccess() {
	                //支付成功
	            	QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");
	            }

	            @Override
	            public void onError(String message) {
	                //支付失败
	            	QYMainActivity.mQYMainActivity.DoCallBack("Error", false, message);
	            }
	        });
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
		
	}

	@Override
	public void Logout(String jsonStr) {
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				NewFQSDK.logout(QYMainActivity.mActivity);
			}
		});
	}

	@Override
	public String UploadUserData(String jsonStr) {
		
		Message uploadUserMsg = Message.obtain();
		uploadUserMsg.what=HANDLER_UPLOADUSERINFO;
		Bundle b = new Bundle();
		b.putString("uploadStr", jsonStr);
		uploadUserMsg.setData(b);
		handler.sendMessage(uploadUserMsg);

		// Always null, because the upload only happens once handler processes the message.
		return null;
	}
	
	public void _UploadUserData(String jsonStr) {
		try {

			final JSONObject item = new JSONObject(jsonStr);
			
			//_id		：enterServer,
			//_id		：levelUp,
			//_id		：createRole,
			String _id = item.getString("_id");
			// An _id other than the three cases leaves type empty, and the role data is still
			// uploaded with it.
			String type = "";
	      
			FQRoleInfo roleInfo = new FQRoleInfo();
			switch (_id) {
				case "enterServer":
					type = FQEnum.getInstance().TYPE_ROLE_ENTER();
					break;
				case "levelUp":
					type = FQEnum.getInstance().TYPE_ROLE_LEVEL_UP();
					// The level-up time is whole seconds as a string, so 12345678 ms becomes
					// "12345".
					roleInfo.setLevelTime(String.valueOf(System.currentTimeMillis() / 1000L));
					break;
				case "createRole":
					type = FQEnum.getInstance().TYPE_ROLE_CREATE();
					break;
			}
			
			roleInfo.setBalance(item.getString("balance"));//账号金额
			roleInfo.setPartyName(item.getString("partyName"));//公会名称
			roleInfo.setRoleId(item.getString("ActorID"));//角色id
			roleInfo.setRoleLevel(item.getString("ActorLevel"));//角色等级
			roleInfo.setRoleName(item.getString("ActorName"));//角色名
			roleInfo.setVip(item.getString("vip"));//vip等级
			roleInfo.setZoneId(item.getString("SID"));//区id
			roleInfo.setZoneName(item.getString("ServerName"));//区名称
			roleInfo.setCreateTime(item.getString("RoleCreateTime"));//创建时间
			NewFQSDK.uploadUserInfo(QYMainActivity.mActivity, type, roleInfo);
			
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
		
	}

	@Override
	public void SetUserListener() {
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// This listener is the only path by which login and logout outcomes reach the
				// game, so it must be registered before Login or Logout results can be delivered.
				NewFQSDK.setUserListener(new FQUserCallback() {
					
					@Override
					public void onLogout() {
						QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
					}
					
					@Override
					public void onLoginSuccess(FQUserInfo user) {
						 // The login payload holds the SDK's Uid, Tstamp and Sign under those
						 // three keys.
						 JSONObject json = new JSONObject();
		                 try {
		                     json.put("Uid", user.getUid());
		                     json.put("Tstamp", user.getTimeStamp());
		                     json.put("Sign", user.getSign());
		                 } catch (Exception e) {
		                	 QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e.toString());
		                 }
		                 QYMainActivity.mQYMainActivity.DoCallBack("Login", true, json.toString());
					}
					
					@Override
					public void onLoginError(String message) {
						QYMainActivity.mQYMainActivity.DoCallBack("Login", false, message);
					}
				});
			}
		});
		
	}

	@Override
	public String ExecCmd(String funcName, String jsonStr) {
		// "Destory", "Exit" and "eventCount" are accepted and do nothing; unlisted names are only
		// logged, and every path returns null.
		switch(funcName){
		case "WriteNTD":
			  WriteNTD(jsonStr);
			  break;
		case "Destory":
			  break;
		case "offLinePay":
			  offLinePay();
			  break;
		case "Exit":
			  break;
		case "reqestFacebookFriends":
			  reqestFacebookFriends();
			  break;
		case "openNaverHome":
			  openNaverHome();
			  break;
		case "eventCount":
			  break;
		case "SetGameQuitWindowHidden":
			  m_isGameQuitWindowHidden = true;;
			  break;
		case "eventCount108":
			eventCount108(jsonStr);
			break;
		default:
			ToolActivity.Logger("找不到ExecCmd："+funcName);
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// NewFQSDK.onCreate is called before Init, and the permission report runs after init has
		// been started, without waiting for its result.
		NewFQSDK.onCreate(QYMainActivity.mActivity);
		NewFQSDK.Init(QYMainActivity.mActivity, new FQInitCallback() {

			@Override
			public void onSuccess() {
				m_isSDKInitSuccess = true;
				// The first init result is pushed at once if DoInit is waiting for it; otherwise,
				// and for a later result, it only updates the flags that DoInit reads.
				if(m_initFlag == 0 && m_isDoInitCalled){
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				m_initFlag = 1;
			}

			@Override
			public void onError(String message) {
				// Failure takes the same path as success, storing false and the flag value 2.
				m_isSDKInitSuccess = false;
				if(m_initFlag == 0 && m_isDoInitCalled){
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				m_initFlag=2;
			}
		});
		uploadPoint_Permission();
	}
	
	   /* 上报权限请求情况打点 */
    private void uploadPoint_Permission()
    {
        /*上报给SDK的打点权限 */
        String permissions[]=null;
        // The app's own denied-permission list takes precedence over the SDK's required list; if
        // both are null or empty the method reports nothing.
        if(PermissionUtil.m_deniedPermissions != null && PermissionUtil.m_deniedPermissions.length > 0){
        	permissions = PermissionUtil.m_deniedPermissions;
        	ToolActivity.Logger("权限来源：自带。数量:" + permissions.length);
        } else if(NewFQSDK.RequirePremission != null && NewFQSDK.RequirePremission.length > 0){
        	permissions = NewFQSDK.RequirePremission;
        	ToolActivity.Logger("权限来源：SDK。数量:" + permissions.length);
        }
 
        if(permissions == null || permissions.length ==0){
        	return;
        }
        
        /*判断属于哪些权限*/
        boolean isPhoneState = false;
        boolean isLocation = false;
        boolean isStore = false;
        // Each category flag can only switch to true, so a list holding both storage permissions
        // still sends a single storage event.
        for(String permission : permissions)
        {
            if(permission == Manifest.permission.READ_PHONE_STATE) {
                isPhoneState = true;
            }
            if(permission == Manifest.permission.READ_EXTERNAL_STORAGE || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                isStore = true;
            }
            if(permission == Manifest.permission.ACCESS_FINE_LOCATION  || permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                isLocation = true;
            }
        }
        if( isPhoneState == true) {
           // The names passed to _log are app-config keys that select which tracking event is
           // sent.
           _log("Call_rights");
        }
 
        if(isLocation == true) {
            _log("Location_permission");
         }
        
        if(isStore == true) {
           _log("Storage_permission");
         }
    }
  
    /**
     * The config value must hold the adjust event id and the event name separated by a comma:
     * "a1,perm_phone" sends event "perm_phone" with adjust id "a1" and an empty Bundle, while a
     * value without a comma makes arr[1] throw.
     */
    private void _log(String name){
        String configValue = ToolActivity.GetAppConfig(QYMainActivity.mContext,name,"");
        if(configValue.length()==0){
            ToolActivity.Logger("获取不到"+name);
        }else {
            // 0:adjust的eventid  1:事件id
            String arr[] = configValue.split(",");
            eventCount108_1(arr[1],new Bundle(),arr[0]);
        }
    }
	
	@Override
	public void onResume() {
		// Lifecycle callbacks are passed to NewFQSDK with the current main activity.
		NewFQSDK.onResume(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onPause() {
		NewFQSDK.onPause(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onStop() {
		NewFQSDK.onStop(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onStart() {
		NewFQSDK.onStart(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onRestart() {
		NewFQSDK.onRestart(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onDestroy() {
		NewFQSDK.onDestory(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are passed on so the SDK can finish flows it started from its own
		// activities.
		NewFQSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void onBackPressed()
	{
		
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The activity closes only when the SDK's exit dialog reports success.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			NewFQSDK.exitFqSdk(QYMainActivity.mActivity, new FQExitCallback() {

				@Override
				public void onSuccess() {
					QYMainActivity.mActivity.finish();
				}
			});
		}
		// Returning false tells the caller that the key was not consumed.
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		
	}
	
	public void WriteNTD(String dllPath){
		// ExecCmd "WriteNTD" passes its JSON string here as dllPath; both values are logged before
		// WriteFile is called with a path inside the app's package data directory.
		String savePath = "/data/data/"+ToolActivity.GetPackageName()+"/NTD";
		ToolActivity.Logger("savePath:"+savePath);
		ToolActivity.Logger("dllPath:"+dllPath);
		ToolActivity.WriteFile(savePath, dllPath);
	}
	
	public void reqestFacebookFriends(){
		// Like Login, this SDK call is sent to the UI thread, and the method returns before it
		// runs.
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				NewFQSDK.reqestFacebookFriends(QYMainActivity.mActivity);
			}
		});
	}
	
	public void openNaverHome(){
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				NewFQSDK.openNaverHome(QYMainActivity.mActivity);
			}
		});
	}
	
	public void offLinePay(){
		
	}
	
	 @Override
	 public void onWindowFocusChanged(boolean hasFocus)
	 {

	 }

	 /**
	  * Expects {"eventName","adjustId", optional "params":[{"key","value"}]}; for example params
	  * [{"key":"lv","value":"5"}] yields a Bundle with lv="5", and without "params" a null Bundle
	  * is passed. A repeated key keeps its last value, and any missing field makes the whole event
	  * fail as an "Error" callback.
	  */
	 public void eventCount108(String jsonStr){
		  try {
		   final JSONObject item = new JSONObject(jsonStr);
		   String eventName = item.getString("eventName");
		    Bundle bundle = null;
		   if(item.has("params")){
		    JSONArray arr = item.getJSONArray("params");
		    bundle = new Bundle();
		    for(int i =0;i < arr.length(); i++){
		     JSONObject entry = arr.getJSONObject(i);
		     String key = entry.getString("key");
		     String value = entry.getString("value");
		     bundle.putString(key, value);
		    }
		   }
		   
		   String adjustId = item.getString("adjustId");
		   NewFQSDK.eventCount(eventName,bundle,adjustId);
		   
		   ToolActivity.Logger("eventCount108:"+jsonStr);
		   
		  } catch (Exception e) {
		   QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		  }
		  }
  /*
   * 上报打点
   * name: 打点事件名
   * bundle: 参数
   * adjId : adjust的事件id
   */
  private void eventCount108_1(String eventName,Bundle bundle,String adjId){
      // Unlike eventCount108, this path sends no "Error" callback, since it is called with values
      // already read from config.
      ToolActivity.Logger("eventCount108_1 eventName:"+eventName+"  adjId:"+adjId);
      NewFQSDK.eventCount(eventName,bundle,adjId);
  }
	
}
