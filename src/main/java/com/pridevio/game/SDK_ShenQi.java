/*
 * Connects the game's SDK_Interface calls to ShenQiSDK, calling the SDK directly on the caller's
 * thread. All results come through the single ShenQiSDK_Callback registered in onCreate, which
 * turns init, login, logout and payment outcomes into DoCallBack events. UploadUserData maps the
 * game's "_id" event to role-enter, level-up, exit and role-exit calls. The init result meets
 * DoInit through m_initFlag and m_isDoInitCalled, the back key is handed to the game as
 * "exitcallback", and the SDK's onExit ends the process.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import org.json.JSONObject;

import pridevio.shenqisdk.ShenQiSDK;
import pridevio.shenqisdk.ShenQiSDK_Callback;
import pridevio.shenqisdk.ShenQiSDK_PayInfo;
import pridevio.shenqisdk.ShenQiSDK_UserExtraData;

public class SDK_ShenQi implements SDK_Interface {

	private boolean m_isSDKInitSuccess = false;
	/**
	 * Both init callbacks set this to 1, so here it only tells whether any init result has
	 * arrived.
	 */
	private int m_initFlag = 0;
	private boolean m_isDoInitCalled = false;
	
	@Override
	public void Login(String jsonStr) {
		// The login result comes back through onLoginSucc or onLoginFailed in the onCreate
		// listener.
		ShenQiSDK.login(QYMainActivity.mQYMainActivity);
	}

	@Override
	public void DoInit() {
		// Either DoInit sends a stored result, or a later init callback sees this flag and sends
		// it, so every init result that arrives after this call is reported.
		m_isDoInitCalled = true;
		if (m_initFlag != 0) {
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}
	}

	@Override
	public void Pay(String jsonStr) {
		// getInt accepts a number or a numeric string such as "100"; any other value, or any
		// missing key, throws and is both logged and sent as an "Error" callback, and no payment
		// is started.
		try {
			JSONObject item = new JSONObject(jsonStr);

			ShenQiSDK_PayInfo params = new ShenQiSDK_PayInfo();

			// Each order is always for one unit; the quantity appears only in the description
			// text.
			params.setBuyNum(1);

			// The order id is the current time in milliseconds as text, for example 1234567890123
			// becomes "1234567890123".
			params.setOrderID(System.currentTimeMillis() + "");//订单id，取当前时间
			params.setCoinNum(item.getInt("balance"));//游戏中查看到的金币数量
			params.setExtension(item.getString("CustomParam"));//回传参数

			params.setPrice(item.getInt("Amount"));//金额
			params.setProductId(item.getString("ItemID"));//商品id

			// Count and ItemName are joined with no separator, for example "10" and "Coins" give
			// "10Coins".
			params.setProductDesc(item.getString("Count") + item.getString("ItemName"));//商品名字：数量+名字
			params.setProductName(item.getString("ItemName"));//商品名字
			params.setRoleId(item.getString("ActorID"));//角色id
			params.setRoleLevel(item.getInt("ActorLevel"));//角色等级
			params.setRoleName(item.getString("ActorName"));//角色名称
			params.setServerId(item.getString("SID"));//区服id
			params.setServerName(item.getString("ServerName"));//区服名称

			params.setVip(item.getString("ActorVip"));//vip等级
			params.setPayNotifyUrl("");//充值回调地址
			// The payment result arrives through the onPay callbacks registered in onCreate.
			ShenQiSDK.pay(QYMainActivity.mActivity, params);

		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
		}
		
	}

	@Override
	public void Logout(String jsonStr) {
		ShenQiSDK.logout(QYMainActivity.mActivity);
	}

	@Override
	public String UploadUserData(String jsonStr) {

		try {
			JSONObject item = new JSONObject(jsonStr);

			String _id = item.getString("_id");
			
			
			ShenQiSDK_UserExtraData data = new ShenQiSDK_UserExtraData();
			// ActorID is kept in a local so the "exitGame" case can test it.
			String ActorID = item.getString("ActorID");
			data.setMoneyNum(item.getInt("balance"));//人物钱的数量
			data.setRoleID(ActorID);
			data.setRoleName(item.getString("ActorName"));//人物的昵称
			data.setRoleLevel(item.getString("ActorLevel"));//人物等级
			data.setServerID(item.getString("SID"));//区服id
			data.setServerName(item.getString("ServerName"));//区服名称
			data.setVip(item.getString("vip"));//人物的vip等级


			// An _id other than the four cases fills the role data and makes no SDK call.
			switch (_id) {
				case "enterServer":
					//创建角色的时间
					data.setRoleCreateTime(item.getLong("createTime"));
					ToolActivity.Logger("sdk onRoleEnter:" + data.toString());
					ShenQiSDK.onRoleEnter(QYMainActivity.mActivity, data);
					break;
				case "levelUp":
					//创建角色的时间
					data.setRoleCreateTime(item.getLong("createTime"));
					//角色升级时间,10位数时间戳
					data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
					ToolActivity.Logger("sdk onRoleLevelUp:" + data.toString());


					ShenQiSDK.onRoleLevelUp(QYMainActivity.mActivity, data);
					break;
				//退出游戏
				case "exitGame":
					// ActorID "0" sends the exit with null role data instead of the filled object.
					if (ActorID.equals("0")) {
						ToolActivity.Logger("sdk exit 1:" + data.toString());

						ShenQiSDK.exit(QYMainActivity.mActivity, null);
					} else {
						ToolActivity.Logger("sdk exit 2:" + data.toString());

						ShenQiSDK.exit(QYMainActivity.mActivity, data);
					}
					break;
				case "exit":
					ToolActivity.Logger("sdk onRoleExit:" + data.toString());


					ShenQiSDK.onRoleExit(QYMainActivity.mActivity, data);
					break;
			}
		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
		}

		return null;
	}

	/**
	 * No listener is registered here; the callback set in onCreate already covers login and
	 * logout.
	 */
	@Override
	public void SetUserListener() {
	}

	/**
	 * Every command is ignored and null is returned.
	 */
	@Override
	public String ExecCmd(String funcName, String jsonStr) {

		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The listener is registered right after initSDK, and every SDK result in this class
		// arrives through it.
		ShenQiSDK.initSDK(QYMainActivity.mQYMainActivity);
		ShenQiSDK.initListener(new ShenQiSDK_Callback() {
			@Override
			public void onExit(String message) {
				ToolActivity.Logger("kill 进程了");
				// The activity is finished and then the process is killed.
				QYMainActivity.mActivity.finish();
				Process.killProcess(Process.myPid());
				System.exit(0);
			}

			@Override
			public void onExitCanceled(String message) {

			}

			@Override
			public void onInitFailed(String message) {
				// The flag is set before the callback, so a DoInit call made afterwards gets the
				// same stored result. Before DoInit has been called, only DoInit reports it.
				m_initFlag = 1;
				m_isSDKInitSuccess = false;
				if (m_isDoInitCalled) {
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
			}

			@Override
			public void onInitSucc(String message) {
				m_initFlag = 1;
				m_isSDKInitSuccess = true;
				if (m_isDoInitCalled) {
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
			}

			@Override
			public void onLoginFailed(String message) {
				ToolActivity.Logger("登录失败");
				QYMainActivity.mQYMainActivity.DoCallBack("Login",false,"");
			}

			@Override
			public void onLoginSucc(String token,String channel) {
				ToolActivity.Logger("登录成功 channel:"+channel);

				JSONObject json = new JSONObject();
				try {
					json.put("Token",token);
					json.put("Uid","");
					QYMainActivity.mQYMainActivity.DoCallBack("Login",true,json.toString());
				}catch (Exception e){
					ToolActivity.Logger(e.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("Login",false,e.toString());
				}
			}

			@Override
			public void onLogoutSucc() {
				ToolActivity.Logger("登出成功");
				QYMainActivity.mQYMainActivity.DoCallBack("Logout",true,"{}");
			}

			@Override
			public void onPayCancel() {
				ToolActivity.Logger("取消支付");
				// Cancel, failure and unknown results are all reported as "Pay" false, with a text
				// message rather than JSON.
				QYMainActivity.mQYMainActivity.DoCallBack("Pay",false,"取消支付");
			}

			@Override
			public void onPayFailure() {
				ToolActivity.Logger("支付失败");
				QYMainActivity.mQYMainActivity.DoCallBack("Pay",false,"支付失败");
			}

			@Override
			public void onPaySuccess() {
				ToolActivity.Logger("支付成功");
				QYMainActivity.mQYMainActivity.DoCallBack("Pay",true,"支付成功");
			}

			@Override
			public void onPayUnknown() {
				ToolActivity.Logger("支付unknow");
				QYMainActivity.mQYMainActivity.DoCallBack("Pay",false,"支付unknow");
			}

		});

	}

	/**
	 * The lifecycle methods below pass nothing on to ShenQiSDK.
	 */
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
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results are passed to the SDK with the main activity.
		ShenQiSDK.onRequestPermissionsResult(QYMainActivity.mActivity,requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed()
	{

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The exit decision is left to the game through "exitcallback", and the key is never
		// consumed.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			ToolActivity.Logger("点击了返回键");
			QYMainActivity.mQYMainActivity.DoCallBack("exitcallback",true,"");
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

	}

}
