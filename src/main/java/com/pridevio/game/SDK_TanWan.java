/*
 * Connects the game's DoCallBack channel to the static TanVanSDK API. onCreate builds a
 * TanVanCallback that turns every SDK result into a DoCallBack; Login, Pay and Logout only start
 * requests, and local failures go out under the name "Error". Init has no failure callback, so
 * DoInit can only ever be answered with success. autoLogin is passed to every login request: it is
 * cleared by Logout, logout results and account switches, and set again after a login result.
 * Login calls are throttled by m_LastLoginInvokeTime, and the back key opens a confirmation dialog
 * whose confirm button uploads an exit record and kills the process.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tanvansdk.TanVanCallback;
import com.tanvansdk.TanVanCode;
import com.tanvansdk.TanVanPayParams;
import com.tanvansdk.TanVanSDK;
import com.tanvansdk.TanVanSDKParams;
import com.tanvansdk.TanVanUploadUserInfo;
import com.tanvansdk.TanVanUserInfo;

import org.json.JSONObject;

public class SDK_TanWan implements SDK_Interface {

	private boolean m_isSDKInitSuccess = false;
	/**
	 * Becomes 1 after the first onInitSuccess, letting DoInit answer at once and keeping later
	 * successes from reporting again.
	 */
	private int m_initFlag = 0;
	private boolean m_isDoInitCalled = false;
	/**
	 * Passed as the second argument of TanVanSDK.login; true at start and after each login result,
	 * false after any logout or account switch.
	 */
	private boolean autoLogin = true;
	
	@Override
	public void Login(String jsonStr) {
		//#登录，调用从我们sdk等待回调
		long curTime = System.currentTimeMillis(); // 单位ms

		// A call within 1000 ms of the last accepted one is dropped with no callback; with the
		// last at 5000 ms, a call at 5800 gives 800 and is dropped, while one at 6000 gives 1000
		// and goes through.
		if (curTime - m_LastLoginInvokeTime < 1000) {
			QYMainActivity.Logger("过滤Login重复调用");
			return;
		}

		// Updated only for accepted calls, so the window is measured from the last call that
		// reached the SDK.
		m_LastLoginInvokeTime = curTime;

		TanVanSDK.login(QYMainActivity.mActivity,autoLogin);
	}


	@Override
	public void DoInit() {
		//#初始化回调。已初始化完成则直接回调，否则等待sdk回调
		m_isDoInitCalled = true;
		if(m_initFlag != 0)
		{
			//初始化完成直接回调
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}
	}

	@Override
	public void Pay(String jsonStr) {
		//#充值，等待回调
		try {
			JSONObject item = new JSONObject(jsonStr);
			TanVanPayParams params = new TanVanPayParams();
			// Amount is read as text and parsed, so both 6 and "6" give 6.0; a non-numeric value
			// throws and goes to the "Error" callback.
			params.setPrice( Float.parseFloat( item.getString("Amount") ) );
			params.setPruductId( item.getString("productid") );
			params.setRoleId( item.getString("ActorID") );
			params.setRoleName( item.getString("ActorName") );
			params.setServerId( item.getString("SID") );
			params.setServerName( item.getString("ServerName") );
			// 这里记得修改一个唯一的订单号最好传到服务器
			params.setCpOrderId("" + System.currentTimeMillis());
			params.setExt( item.getString("CustomParam")) ; 
			TanVanSDK.pay(QYMainActivity.mActivity, params);

		} catch (Exception e) {
			// Build failures are reported under "Error", not "Pay", and carry the exception text.
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}

	}

	@Override
	public void Logout(String jsonStr) {
		//#注销，等待回调
		autoLogin = false;
		// Cleared before the request, so the next Login passes false even if onLogoutResult has
		// not yet arrived.
		TanVanSDK.logout( QYMainActivity.mActivity );
	}

	@Override
	public String UploadUserData(String jsonStr) {
		//#游戏数据上报，可以直接返回空
		try {
			JSONObject item = new JSONObject(jsonStr);
			int dataType = 0;
			// "exit" and any other unmatched _id leave the type at 0; only "createRole" also fires
			// a tracking event.
			switch (item.getString("_id")) {
			case "enterServer":
				dataType = TanVanCode.UploadUserInfo_DataTypeCode.EnterGame;
				break;
			case "levelUp":
				dataType = TanVanCode.UploadUserInfo_DataTypeCode.LevelUp;
				break;
			case "selectSever":
				dataType = TanVanCode.UploadUserInfo_DataTypeCode.ChoiceServer;
				break;
			case "createRole":
				dataType = TanVanCode.UploadUserInfo_DataTypeCode.CreateRole;
				//触发创角事件
				TanVanSDK.onTrack_CREATE_ROLE_Event();
				break;
			default:
				break;
			}
			
			TanVanUploadUserInfo extraData = new TanVanUploadUserInfo();
			extraData.setDataType( dataType );
			extraData.setServerId( item.getString("SID") );
			extraData.setServerName(item.getString("ServerName"));
			extraData.setRoleId( item.getString("ActorID") );
			extraData.setRoleName( item.getString("ActorName") );
			extraData.setRoleLevel( item.getString("ActorLevel") );
			extraData.setMoneyNum( item.getInt("balance") );

			TanVanSDK.uploadUserInfo(extraData);
		} catch (Exception e) {
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
		// Returns null in every case; only a thrown exception produces a callback.
		return null;
	}

	@Override
	public void SetUserListener() {

		//#加强版，设置用户中心回调，无需等待回调
		
		
	}

	@Override
	public String ExecCmd(String funcName, String jsonStr) {
		//#加强版，执行特殊命令
		switch (funcName) {
			case "completeGuide":
				completeGuide();
				break;
			default:
				break;
		}
		return null;
	}

	/*************************************************************************************/
	/********************************非SDK操作接口*******************************************/
	/*************************************************************************************/

	/**
	 * 界面onCreate方法中调用
	 * 
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState) {
		// Must run before DoInit can be answered, because only the callback built here sets the
		// init fields.
		initTanVanSDK();
	}

	/**
	 * 初始化贪玩sdk
	 */
	private void initTanVanSDK() {
		//读取支付方式配置
		String tanvanPayType = ToolActivity.GetAppConfig( QYMainActivity.mActivity , "tanvanPayType" , "" );
		ToolActivity.Logger("tanvanPayType：" + tanvanPayType );
		
		// Only a config value of exactly "1" selects THIRD_TYPE; a missing value reads as "" and
		// keeps ALL_TYPE.
		int payType = TanVanCode.OpenPayTypeCode.ALL_TYPE;
		if( tanvanPayType.equals("1") ){
			payType = TanVanCode.OpenPayTypeCode.THIRD_TYPE;
		}
		
		TanVanSDKParams params = new TanVanSDKParams( 
				payType ,
				new TanVanCallback() {

					@Override
					public void onAccountUpgrade(TanVanUserInfo user) {
						ToolActivity.Logger("sdk callback : onAccountUpgrade");
					}



					@Override
					public void onInitSuccess() {
						ToolActivity.Logger("sdk callback : onInitSuccess");

						m_isSDKInitSuccess = true;

						// Only the first success is reported, and only once DoInit has asked;
						// later onInitSuccess calls only set the fields. No failure callback
						// exists, so without a success DoInit never answers.
						if( m_initFlag == 0 && m_isDoInitCalled ){
							QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
						}

						// Set after the check above, so the check sees 0 only on the first
						// success.
						m_initFlag = 1;
					}


					@Override
					public void onLoginResult(TanVanUserInfo user) {
						ToolActivity.Logger("sdk callback : onLoginResult");
						
						// A login result turns auto-login back on for the next Login call.
						autoLogin = true;
						
						try {
							
							JSONObject json = new JSONObject();
							json.put("Uid", user.getUid());
							json.put("UserName", user.getUserName());
							// Failures while building this JSON are caught below and sent as a
							// failed "Login".
							json.put("Token", user.getToken());

							QYMainActivity.mQYMainActivity.DoCallBack("Login", true, json.toString());

						} catch (Exception e) {
							QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e.toString());
						}
					}



					@Override
					public void onLogoutResult() {
						ToolActivity.Logger("sdk callback : onLogoutResult");
						
						autoLogin = false;
						
						QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
					}



					@Override
					public void onPayResult(int code) {
						ToolActivity.Logger("sdk callback : onPayResult");

						// Only PaySuccess counts as success; every other code is a failure, and
						// both answers carry "{}".
						if (code == TanVanCode.PayResultCode.PaySuccess) {
							QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");
						} else {
							QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "{}");
						}
					}



					@Override
					public void onSwitchAccount() {
						ToolActivity.Logger("sdk callback : onSwitchAccount");
							
						autoLogin = false;
						
						// An account switch is reported to the game as a plain "Logout", with
						// autoLogin already false for the next Login.
						QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
					}

				});
		
		ToolActivity.Logger("init tanvan sdk");

		TanVanSDK.init(QYMainActivity.mActivity, params);
	}

	/**
	 * 界面onResume方法中调用
	 */
	public void onResume() {
		// Only onResume, onPause, onDestroy and onActivityResult forward to TanVanSDK; the other
		// lifecycle methods are empty.
		TanVanSDK.onResume(QYMainActivity.mActivity);
	}

	/**
	 * 界面onPause方法中调用
	 */
	public void onPause() {
		TanVanSDK.onPause( QYMainActivity.mActivity );
	}

	/**
	 * 界面onStop方法中调用
	 */
	public void onStop() {

	}

	/**
	 * 界面onStart方法中调用
	 */
	public void onStart() {

	}

	/**
	 * 界面onRestart方法中调用
	 */
	public void onRestart() {

	}

	/**
	 * 界面onDestroy方法中调用
	 */
	public void onDestroy() {
		TanVanSDK.OnDestory( QYMainActivity.mActivity );
	}

	/**
	 * 界面onNewIntent方法中调用，可不写
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent) {

	}

	/**
	 * 界面onActivityResult方法中调用
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TanVanSDK.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 转屏时调用
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig) {

	}


	/**
	 * 界面onRestoreInstanceState方法中调用，可不写
	 * 
	 * @param savedInstanceState
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	/**
	 * 界面onSaveInstanceState方法中调用，可不写
	 * 
	 * @param outState
	 */
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 界面onRequestPermissionsResult方法中调用
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	/**
	 * 界面onBackPressed方法中调用
	 */
	public void onBackPressed() {

	}

	/**
	 * 上报退出游戏事件后直接杀进程
	 */
	private void exitGame()
	{
		TanVanUploadUserInfo extraData = new TanVanUploadUserInfo();
		// Fixed strings and zero money fill the fields, since no role data reaches this method.
		extraData.setDataType( 5 ); // 1,表示选择服务器 2,表示创角 3,表示进入游戏 4,表示升级 5表示退出游戏点
		extraData.setServerId("暂时没能获取");
		extraData.setServerName("暂时没能获取");
		extraData.setRoleId("暂时没能获取");
		extraData.setRoleName("暂时没能获取");
		extraData.setRoleLevel("暂时没能获取");
		extraData.setMoneyNum(0);
		TanVanSDK.uploadUserInfo(extraData);
		// The process is killed as soon as uploadUserInfo returns, with no delay and no callback
		// to the game.
		android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	/**
	 * 界面onKeyDown方法中调用，按返回键时弹出退出确认框
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		String title = "退出游戏";
		String content = "您确定要退出游戏么?";
		String ok = "确定";
		String cancel = "取消";
		
		// Any value other than "taiguo", including the default "xx", keeps the Chinese strings set
		// above.
		String payLanguage = ToolActivity.GetAppConfig( QYMainActivity.mContext , "payLanguage" , "xx" );
		ToolActivity.Logger("payLanguage:" + payLanguage);
		switch( payLanguage ){
		
		//泰国
		case "taiguo":
			title = "ออกจากเกม";
			content = " ท่านต้องการออกจากเกมหรือไม่?";
			ok = "ยืนยัน";
			cancel = "ยกเลิก";
			break;
		//默认使用中文
		default:
			break;
		}
		
		// The strings are chosen for every key, but only the back key shows the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mContext).setTitle(title).setMessage(content)
					.setPositiveButton(ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitGame();
						}
					}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
		// Always false, so no key, the back key included, is reported as consumed.
		return false;

	}

	/**
	 * 界面onWindowFocusChanged方法中调用，可不写
	 * 
	 * @param hasFocus
	 */
	public void onWindowFocusChanged(boolean hasFocus) {

	}
	/*************************************************************************************/
	/********************************非SDK操作接口*******************************************/
	/*************************************************************************************/
	
	
	/*************************************************************************************/
	/********************************贪玩云游接口********************************************/
	/*************************************************************************************/
	/**
	 * 用于触发贪玩云游完成新手引导
	 */
	private void completeGuide()
	{
		// Reached only through ExecCmd with "completeGuide".
		TanVanSDK.onTrack_NEW_TASK_Event();
	}
	
	/**
	 * Starts at 0, so the first Login is always far outside the 1000 ms window and goes through.
	 */
	long m_LastLoginInvokeTime = 0;

	
}
