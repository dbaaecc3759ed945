/*
 * Connects the game activity to YueNanSDK and reports each SDK result back to the game through
 * mQYMainActivity.DoCallBack. onCreate registers a listener that turns error, login, logout and
 * pay events into callbacks and records login state (hasLogin, loginJsonStr, myUid), which Login
 * and _UploadUserData read later. Pay and UploadUserData put their JSON in a Bundle and queue it
 * on handler, which parses it and calls the SDK. ExecCmd and eventCount map command and event
 * names to SDK tracking calls, and several activity lifecycle hooks are forwarded to the SDK.
 */
package com.pridevio.game;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.yuenansdk.YueNanSDK;
import com.yuenansdk.YueNanSDK_Listener;

import org.json.JSONObject;

import static com.pridevio.game.QYMainActivity.mActivity;
import static com.pridevio.game.QYMainActivity.mContext;
import static com.pridevio.game.QYMainActivity.mQYMainActivity;
import static com.pridevio.game.ToolActivity.Logger;

public class SDK_Vietnam implements SDK_Interface
{

	//2上传用户信息、3支付
	private static final int HANDLER_PAY = 3;
	/**
	 * Message codes that handler switches on; they must stay distinct because one handleMessage
	 * routes both.
	 */
	private static final int HANDLER_UPLOADUSERINFO = 2;


	/**
	 * Stays 0 until onCreate has finished, and DoInit sends nothing while it is 0.
	 */
	private  int m_initFlag = 0;
	/**
	 * Only ever set to true, in onCreate, so once DoInit answers it always reports success.
	 */
	private  boolean m_isSDKInitSuccess = false;

	/**
	 * Set by the SetGameQuitWindowHidden command; nothing in this class reads it.
	 */
	boolean m_isGameQuitWindowHidden = true;
	/**
	 * Becomes true in onLoginSuccessful and false in onLogoutSucessful; Login reads it to decide
	 * whether to replay the cached login result.
	 */
	private boolean hasLogin = false;
	/**
	 * Last login payload, kept for Login to replay; logout does not clear it.
	 */
	private String loginJsonStr = "";
	/**
	 * The uid from the most recent login; _UploadUserData parses it as an int, so level and VIP
	 * tracking need a numeric uid from an earlier login, or they end in an "Error" callback.
	 */
	private static String myUid;
	/**
	 * Time, in elapsedRealtime milliseconds, of the last Login call that got past the 600 ms
	 * guard.
	 */
	static long lastLoginClick = 0L;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Sets the SDK locale to "vi" before YueNanSDK.onCreate runs.
		YueNanSDK.setLocate(mQYMainActivity,"vi");
		//////获取APPID
		final String vietnam_appid = ToolActivity.GetAppConfig(mContext, "vietnam_appid", "");
		Logger("vietnam_appid:" + vietnam_appid);

		YueNanSDK_Listener listener =  new YueNanSDK_Listener(){

			@Override
			public void onError(int errorCode, String message ){
				Logger("执行onError");
				String logStr = "YueNanSDK_Listener onError errorCode:"+errorCode+"  message:"+message;
				Logger(logStr);
				// The error code and message go to the game as the payload of a failed "Error"
				// callback.
				mQYMainActivity.DoCallBack("Error",false,logStr);
			}

			@Override
			public void onLoginFormClose(){
				Logger("执行onLoginFormClose");
				String logStr = "YueNanSDK_Listener onLoginFormClose";
				Logger(logStr);
			}

			@Override
			public void onLoginSuccessful(String uid, String accountID, String accessToken ){
				Logger("执行onLoginSuccessful");
				String logStr = "YueNanSDK_Listener onLoginSuccessful accountID:"+accountID;
				// myUid is stored before the JSON is built, so it is set even if building the JSON
				// throws.
				myUid = uid;
				Logger(logStr);
				try {
					JSONObject json = new JSONObject();
					json.put("accountID", accountID);
					json.put("accessToken", accessToken);
					json.put("uid", uid);
					// Cached so that a later Login call can send this same payload again without a
					// new SDK login.
					loginJsonStr = json.toString();
					mQYMainActivity.DoCallBack("Login", true, loginJsonStr);
				} catch (Exception e) {
					Logger(e.toString());
					mQYMainActivity.DoCallBack("Error",false,e.toString());
				}
				// Runs after the try block, so hasLogin becomes true even when the Login callback
				// failed.
				hasLogin = true;
				Logger("hasLogin22++++" + String.valueOf(hasLogin));
			}

			@Override
			public void onLogoutSucessful(String roleID ){
				myRoleID = roleID;
				Logger("执行onLogoutSucessful");
				String logStr = "YueNanSDK_Listener onLogoutSucessful roleID:"+roleID;
				Logger(logStr);
				mQYMainActivity.DoCallBack("Logout",true,"{}");
				hasLogin = false;
				Logger("hasLogin33++++" + String.valueOf(hasLogin));
			}

			@Override
			public void onPaySuccessful(String order_no, int status, String created_at, int user_id, int item_value, String description, String character_id,
										long platform_price, String payload, boolean is_sandbox, String area_id ){
				Logger("执行onPaySuccessful");
				try {
					JSONObject j = new JSONObject();
					// This JSON is only logged; the game receives "{}" as the Pay payload.
					j.put("status", status);
					j.put("created_at", created_at);
					j.put("user_id", user_id);
					j.put("item_value", item_value);
					j.put("description", description);
					j.put("character_id", character_id);
					j.put("platform_price", platform_price);
					j.put("payload", payload);
					j.put("is_sandbox", is_sandbox);
					j.put("area_id", area_id);
					String logStr = "YueNanSDK_Listener onPaySuccessful 参数:"+j.toString();
					Logger(logStr);
					mQYMainActivity.DoCallBack("Pay",true,"{}");
				} catch (Exception e) {
					Logger(e.toString());
					mQYMainActivity.DoCallBack("Error",false,e.toString());
				}
			}
		};
		Logger("执行onCreate前");
		YueNanSDK.onCreate(mActivity,vietnam_appid,listener );
		Logger("执行onCreate后");
		m_isSDKInitSuccess = true;
		m_initFlag = 1;
	}

	public void Login(String jsonStr)
	{
		// elapsedRealtime is monotonic, so changing the wall clock does not affect the guard.
		// Example: lastLoginClick 10000 and time 10400 give 400 < 600, so the call returns; time
		// 10700 gives 700, so it goes ahead.
		long time = SystemClock.elapsedRealtime();
		// ignore repeated clicks within 600 ms
		if (time - lastLoginClick < 600) {
			return;
		}
		// The replay runs on the UI thread, but YueNanSDK.login below is called whether or not
		// hasLogin is true.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger("hasLogin11++++" + String.valueOf(hasLogin));
				if (hasLogin) {
					Logger("sdk已经自动登陆了");
					mQYMainActivity.DoCallBack("Login", true, loginJsonStr);
				}
			}
		});
		Logger("向sdk发起登陆");
		YueNanSDK.login(mQYMainActivity);
		Logger("登陆完成");
		// Updated only on calls that got past the guard, so a rejected call does not extend the
		// 600 ms window.
		lastLoginClick	= time;
	}

	public void Logout(String jsonStr)
	{
		// hasLogin is cleared later by onLogoutSucessful, not here.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YueNanSDK.logout();
			}
		});
	}

	public void DoInit()
	{
		if(m_initFlag !=0) {
			mQYMainActivity.DoCallBack("DoInit",m_isSDKInitSuccess,"");
		}
	}
	
	public void SetUserListener()
	{
	
	}
	
	public void Pay(String jsonStr)
	{
		// Returns at once; the SDK is called when handler processes the message.
		Message payMsg = Message.obtain();
		payMsg.what = HANDLER_PAY;
		Bundle b = new Bundle();
		b.putString("jsonStr", jsonStr);
		payMsg.setData(b);
		handler.sendMessage(payMsg);
	}


	private  void _Pay(String jsonStr)
	{
		try {
			// The JSON is parsed but none of its fields are used; malformed JSON makes an "Error"
			// callback and payment() is never called.
			JSONObject item = new JSONObject(jsonStr);
			YueNanSDK.payment();
		}catch (Exception e) {
			mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
	}

	public String UploadUserData(String jsonStr)
	{
		Message uploadUserMsg = Message.obtain();
		uploadUserMsg.what = HANDLER_UPLOADUSERINFO;
		Bundle b = new Bundle();
		b.putString("uploadStr", jsonStr);
		uploadUserMsg.setData(b);
		handler.sendMessage(uploadUserMsg);
		// Always returns null; any result comes only through callbacks.
		return null;
	}

    //上传游戏内信息
	public void _UploadUserData(String jsonStr)
	{
		try {
			// getString throws when a key is missing, so all seven keys are needed for every _id.
			// For example, a "createRole" payload without "vip" gives an "Error" callback.
			JSONObject item = new JSONObject(jsonStr);
			String _id=item.getString("_id");
			String roleId =item.getString("ActorID");
			String sid =item.getString("SID");
			String level =item.getString("ActorLevel");
			String servername =item.getString("ServerName");
			String actorName =item.getString("ActorName");
			String viplevel =item.getString("vip");
			// "createRole", "enterServer" and unknown ids do nothing after parsing.
			switch (_id){
				case "createRole":
					
					break;
				case "levelUp":
						// A null or non-numeric myUid makes parseInt throw, which ends in an
						// "Error" callback.
						YueNanSDK.trackReachALevel(mActivity,Integer.parseInt(myUid),roleId,sid,level);
					break;
				case "viplevelup":
						YueNanSDK.trackVipLevel(Integer.parseInt(myUid),roleId,sid,viplevel);
					break;
				case "enterServer":
					
					break;
			}
		}catch (Exception e) {
			mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
	}


	public String ExecCmd(String funcName, String jsonStr)
	{
		try {
			// The JSON is parsed before funcName is checked, so invalid JSON makes every command
			// report "Error" and return null, even commands that never read item.
			JSONObject item = new JSONObject(jsonStr);
			if(funcName.equals("eventCount")) {
				//事件打点
				eventCount(jsonStr);
				return null;
			}

			if(funcName.equals("SetGameQuitWindowHidden")) {
                // Always sets the flag to true, whatever the JSON says.
                m_isGameQuitWindowHidden = true;
			    return null;
			}

			if (funcName.equals("reqestFacebookFriends")){
				reqestFacebookFriends();
				return null;
			}

			if(funcName.equals("Exit")) {

			    return null;
			}

			if (funcName.equals("Destory")) {

			    return null;
            }
            if(funcName.equals("CDNFinish")){
				Logger("CDNFinish打点");
				YueNanSDK.trackExtractCDNFinished(mQYMainActivity);
				return null;

			}

			if (funcName.equals("trackClickEnterGame")){
				// SID must convert to an int, or getInt throws and an "Error" callback follows.
				YueNanSDK.trackClickBtnEnterGame(item.getInt("SID"));
				return null;
			}

			if(funcName.equals("saveCharactor")){
				Logger("SDK调用saveCharactor");
				Logger("item.getString(\"ActorID\") is"+item.getString("ActorID") );
				Logger("item.getString(\"SID\") is"+item.getString("SID") );
				YueNanSDK.saveCharactor(mActivity,item.getString("ActorID"),item.getString("SID"));
				return null;
			}

			if(funcName.equals("dashboardNew")){
				YueNanSDK.dashboardNew();
				return null;

			}


			// An unknown command name is only logged and returns null.
			Logger("找不到ExecCmd："+funcName);
		} catch (Exception e) {
			mQYMainActivity.DoCallBack("Error",false,e.toString());
		}

		return null;
	}

	/**
	 * A missing "eventName" throws and causes an "Error" callback; names with empty cases or no
	 * case are only logged.
	 */
	public void eventCount(String jsonStr){
		try {
			JSONObject item = new JSONObject(jsonStr);
			String eventName=item.getString("eventName");
			switch (eventName){
				case "Update_loading":
					Logger("eventCount:开始热更");
					YueNanSDK.trackDownloadResourceStarted(mActivity);
					break;
				case "Complete_tutoriol":

					break;
				case "Finish_update":
					Logger("eventCount:热更完成");
					YueNanSDK.trackDownloadResourceFinished(mActivity);
					break;
				case "startExtractData":
					Logger("eventCount:开始解压");
					YueNanSDK.startExtractData(mActivity);

					break;
				case "finishExtractData":
					Logger("eventCount:解压完成");
                    YueNanSDK.finishExtractData(mActivity);
					break;
				case "showStartGameScreen":
					
					break;
				case "downloadResourceByPercent":

					break;
				case "firstByteDownloadResource":

					break;
				default:

            }
			// Runs for every parsed event, handled or not.
			Logger("eventCount:"+jsonStr);
		} catch (Exception e) {
			mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
	}

    public void reqestFacebookFriends(){


	}

	private static String myRoleID;
	private static String mySid;
	/**
	 * Returns when no permissions were denied. Otherwise it sorts the denied ones into phone,
	 * storage and location groups and calls _log at most once per group, so two denied storage
	 * permissions still give one "Storage_permission".
	 */
	private void uploadPoint_Permission() {

        if (PermissionUtil.m_deniedPermissions == null ||
            (PermissionUtil.m_deniedPermissions != null && PermissionUtil.m_deniedPermissions.length == 0)) {
            return;
        }

        boolean isPhoneState = false;
        boolean isLocation = false;
        boolean isStore = false;
        for (String permission : PermissionUtil.m_deniedPermissions){
            if(permission == Manifest.permission.READ_PHONE_STATE) {
                isPhoneState = true;
            }
            if(permission == Manifest.permission.READ_EXTERNAL_STORAGE ||
                    permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                isStore = true;
            }
            if(permission == Manifest.permission.ACCESS_FINE_LOCATION ||
                    permission == Manifest.permission.ACCESS_COARSE_LOCATION){
                isLocation = true;
            }
        }

        if (isPhoneState) {
            _log("Call_rights");
        }

        if(isLocation){
            _log("Location_permission");
        }

        if (isStore) {
            _log("Storage_permission");
        }



    }

    private void _log(String name) {
	}



	@Override
	public void onStart() {
		
	}

	@Override
	public void onRestart() {
		
	}

	@Override
	public void onResume() {
	
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		// The SDK user is logged out before the SDK itself is destroyed.
		YueNanSDK.logout();
		YueNanSDK.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		YueNanSDK.onActivityResult(requestCode, resultCode, data);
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
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event)
	{

		// Back presses go to the SDK, and the method returns false for every key.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			YueNanSDK.onBackPressed();
		}
		return false;
	}

	private void exitGame() {
		// The activity is finished before the process is killed.
		mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		YueNanSDK.onWindowFocusChanged(hasFocus);
	}

	/**
	 * A Handler built with no Looper argument uses the Looper of the thread that constructs this
	 * object, so _Pay and _UploadUserData run on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_UPLOADUSERINFO:{
					String uploadStr = msg.getData().getString("uploadStr");
					_UploadUserData(uploadStr);
					break;
				}
				case HANDLER_PAY:{
					String jsonStr = msg.getData().getString("jsonStr");
					_Pay(jsonStr);
					break;
				}
				default:
					break;
			}
			// The base handleMessage runs after every case, including unknown codes.
			super.handleMessage(msg);
		}

	};
}
