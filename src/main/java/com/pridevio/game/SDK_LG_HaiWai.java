/*
 * Connects the game's SDK_Interface calls to LGHaiWaiSDK and reports outcomes back through
 * QYMainActivity.mQYMainActivity.DoCallBack as an action name, a success flag and a string
 * payload. Login and Logout run on the UI thread. Pay and UploadUserData are packed into a Message
 * and handled later by the handler field, so callers return before the SDK is touched. onCreate
 * must run before DoInit, because it registers the login and logout callbacks with
 * LGHaiWaiSDK.init and sets the state DoInit reports. ExecCmd dispatches named string commands to
 * helpers, and onKeyDown turns the back key into an exit confirmation dialog.
 */
package com.pridevio.game;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.KeyEvent;

import com.lg_haiwai_sdk.LGHaiWaiSDK;
import com.lg_haiwai_sdk.LGHaiWaiSDK_PayCallback;
import com.lg_haiwai_sdk.LGHaiWaiSDK_PayResultItem;
import com.lg_haiwai_sdk.LGHaiWaiSDK_UserCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class SDK_LG_HaiWai implements SDK_Interface
{
	/**
	 * Message.what codes the handler switches on; Pay and UploadUserData each set one and store
	 * their payload under their own Bundle key.
	 */
	private static final int HANDLER_UPLOADUSERINFO  = 2;
	private static final int HANDLER_PAY = 3;
	
	/**
	 * Stays 0 until onCreate has called LGHaiWaiSDK.init, then becomes 1; DoInit uses it to tell
	 * whether init has happened yet.
	 */
	private int m_initFlag = 0;
	private boolean m_isSDKInitSuccess = false;
	
	boolean m_isGameQuitWindowHidden = true;

	@Override
	public void Login(String param)
	{
		// The result of login does not come back here; it arrives through the user callback
		// registered in onCreate.
		QYMainActivity.mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				LGHaiWaiSDK.login(QYMainActivity.mContext);
			}
		});

	}

	@Override
	public void DoInit()
	{
		// Before onCreate has run this call reports nothing, so the game gets no DoInit callback
		// until it calls again. Once the flag is set the reported result is true, since onCreate
		// sets both fields together.
		if (m_initFlag != 0)
		{
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}
	}
	
	@Override
	public void Pay(String param)
	{
		// Only queues the request; the JSON is parsed later in _Pay, so bad input surfaces as an
		// asynchronous Error callback rather than an exception here.
		Message payMsg = Message.obtain();
		payMsg.what = SDK_LG_HaiWai.HANDLER_PAY;
		Bundle b = new Bundle();
		b.putString("jsonStr", param); 
		payMsg.setData(b);
		handler.sendMessage(payMsg);
	}
	
	/**
	 * Expects JSON such as {"productid":"x"}; a missing productid or malformed JSON throws and
	 * becomes an Error callback carrying the exception text.
	 */
	private void _Pay(String param)
	{
		try
		{
			JSONObject paramJson = new JSONObject(param);
			String productid = paramJson.getString("productid");
			
			LGHaiWaiSDK.pay(QYMainActivity.mActivity, productid,
					new LGHaiWaiSDK_PayCallback() {

						public void onError(String error) {
							QYMainActivity.mQYMainActivity.DoCallBack(
									"Error", false, error);
						}

						// Success reports an empty JSON object; the contents of the result item
						// are not passed on.
						public void onSuccess(LGHaiWaiSDK_PayResultItem item) {
							QYMainActivity.mQYMainActivity.DoCallBack("Pay",
									true, "{}");
						}
					});
		} catch (Exception ex)
		{
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, ex.toString());
		}
	}
	
	@Override
	public void Logout(String param)
	{
		QYMainActivity.mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					LGHaiWaiSDK.logout(QYMainActivity.mActivity);
				}
			});
	}
	
	// 上传用户信息
	@Override
	public String UploadUserData(String param)
	{
		// Queued like Pay but under the key uploadStr, and the method returns null at once without
		// waiting for the handler.
		Message uploadUserMsg = Message.obtain();
		uploadUserMsg.what = SDK_LG_HaiWai.HANDLER_UPLOADUSERINFO;
		Bundle b = new Bundle();
		b.putString("uploadStr", param); 
		
		uploadUserMsg.setData(b);
		handler.sendMessage(uploadUserMsg);

		return null;
	}
	
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates this object; each message goes to the private worker matching its what code.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what) 
			{
				case SDK_LG_HaiWai.HANDLER_UPLOADUSERINFO:
				{
					String uploadStr = msg.getData().getString("uploadStr");
					_UploadUserData(uploadStr);
					
					break;
				}
				case SDK_LG_HaiWai.HANDLER_PAY:
				{
					String jsonStr = msg.getData().getString("jsonStr");
					_Pay(jsonStr);
					
					break;
				}
					
			}
				
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Only checks that the string parses as JSON; a parse failure is reported as an Error
	 * callback.
	 */
	public void _UploadUserData(String param)
	{
		try
		{
			JSONObject jo = new JSONObject(param);
		}catch (Exception e)
		{
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
		
	}

	@Override
	public void SetUserListener()
	{
		
	}
		
	@Override
	public String ExecCmd(String command, String param)
	{
		// Commands match exactly, including case; unknown ones are only logged, and every branch
		// returns null.
		switch(command)
		{
		case "SetGameQuitWindowHidden":
			m_isGameQuitWindowHidden = true;
			break;
		case "Destory":
			break;
		case "Exit":
			break;
		case "WriteNTD":
			WriteNTD(param);
			break;
		case "eventCount108":
			eventCount108(param);
			break;
		case "reqestFacebookFriends":
			reqestFacebookFriends();
			break;
		default:
			ToolActivity.Logger("找不到ExecCmd："+command);
		}
		
		return null;
	}
    
	
    /**
	 * Activity相关部分开始
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Login success, login failure and logout are forwarded under the action names Login and
		// Logout, with the SDK's result string passed straight through. The fields below are set
		// as soon as init returns, without waiting for any callback.
		LGHaiWaiSDK.init(QYMainActivity.mContext, new LGHaiWaiSDK_UserCallback() {

			public void onLoginError(String error) {
				QYMainActivity.mQYMainActivity.DoCallBack("Login", false,
						error);
			}

			public void onLoginSuccess(String result) {
				QYMainActivity.mQYMainActivity.DoCallBack("Login", true,
						result);
			}

			public void onLogoutSuccess() {
				QYMainActivity.mQYMainActivity.DoCallBack("Logout", true,
						"{}");
			}
		});

		m_isSDKInitSuccess = true;
		m_initFlag = 1;
	}
	
	private void uploadPoint_Permission()
	{
		// Nothing to report when no permissions were denied.
		if(PermissionUtil.m_deniedPermissions == null || PermissionUtil.m_deniedPermissions.length == 0)
			return;
		
		//拒绝的权限
		boolean isPhoneState = false;
		boolean isLocation = false;
		boolean isStore = false;
		
		// Several denied permissions of one kind, such as both storage permissions, still lead to
		// a single _log call for that kind.
		for(String permission:PermissionUtil.m_deniedPermissions)
		{
			if(permission == Manifest.permission.READ_PHONE_STATE)
			{
				isPhoneState = true;
			}
			if(permission == Manifest.permission.READ_EXTERNAL_STORAGE 
					|| permission == Manifest.permission.WRITE_EXTERNAL_STORAGE)
			{
				isStore = true;
			}
			
			if(permission == Manifest.permission.ACCESS_FINE_LOCATION
					|| permission == Manifest.permission.ACCESS_COARSE_LOCATION 
					)
			{
				isLocation = true;
			}
		}
		
		if (isPhoneState)
		{
			_log("Call_rights");
		}
		if (isLocation)
		{
			_log("Location_permission");
		}
		if (isStore)
		{
			_log("Storage_permission");
		}
	}
	
	private void _log(String key)
	{
	}
	
	@Override
	public void onStart()
	{
	}
	
	@Override
	public void onRestart()
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onStop()
	{
	}

	@Override
	public void onDestroy()
	{
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		
	}

	@Override
	public void onNewIntent(Intent intent)
	{
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		
	}

	@Override
	public void onBackPressed()
	{
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// Choosing sure ends the activity and the process, while choosing no just closes the
		// dialog. The method returns false whether or not the key was back.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			AlertDialog.Builder builder=new AlertDialog.Builder(QYMainActivity.mContext).setTitle("exit game").setMessage("exit game?");
			
			builder.setPositiveButton("sure",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							exitGame();
						}
					});
			builder.setNegativeButton("no", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			});
			builder.show();
			return false;
		}
		return false;
	}
	
	private void exitGame()
	{
		// Finishing the activity is followed by killing this process and calling System.exit, so
		// the whole app ends rather than only the activity.
		QYMainActivity.mActivity.finish();

		Process.killProcess(Process.myPid());
		System.exit(0);
	}
	
	public void eventCount108(String value)
	{
		try
		{
			// Input holds eventName and adjustId strings and an optional params array of key/value
			// objects; for example params [{"key":"level","value":"5"}] becomes a Bundle mapping
			// level to "5".
			JSONObject item = new JSONObject(value);
			String eventName = item.getString("eventName");

			// Without params the bundle stays null and trackEvent receives null.
			Bundle bundle = null;

			if (item.has("params"))
			{
				JSONArray arr = item.getJSONArray("params");
				bundle = new Bundle();
				for (int i = 0; i < arr.length(); i++)
				{
					JSONObject entry = arr.getJSONObject(i);
					String key = entry.getString("key");
					String par_value = entry.getString("value");
					bundle.putString(key, par_value);
				}
			}
			// If adjustId, eventName or any params entry is missing, the exception skips
			// trackEvent and an Error callback is sent instead.
			String adjustId = item.getString("adjustId");
			LGHaiWaiSDK.trackEvent(QYMainActivity.mActivity, adjustId, bundle);
			ToolActivity.Logger("eventCount108:" + value);
		}catch (Exception e)
		{
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}

	}
	
	public void reqestFacebookFriends()
	{
	}
	
	/**
	 * Activity相关部分结束
	 */
	
	public void WriteNTD(String param)
	{
		// Writes param as the content of a file named NTD directly under the app's data directory,
		// whose path is built from the package name.
		String savePath = "/data/data/" + ToolActivity.GetPackageName() + "/NTD";
		ToolActivity.Logger("savePath:" + savePath);
		ToolActivity.Logger("dllPath:" + param);
		ToolActivity.WriteFile(savePath,param);
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults)
	{
	}
}
