/*
 * Connects the game to the HuoSdkManager SDK through SDK_Interface. It turns the game's JSON
 * requests into SDK calls and sends results back through
 * QYMainActivity.mQYMainActivity.DoCallBack, tagged "DoInit", "LoginCallback", "Pay", "Logout" or
 * "Error". onCreate must run first: it obtains the manager, starts initialization and registers
 * the login and logout listeners that every later SDK method depends on. DoInit and the init
 * callbacks share three fields so that the init result is reported once, by whichever runs second.
 * Exceptions thrown inside the try blocks are caught and reported as "Error" with the exception
 * text.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.huosdk.gamesdk.HuoSdkManager;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;

import org.json.JSONObject;

public class SDK_YuanYue  implements SDK_Interface
{
	/**
	 * Set true by initSuccess and false by initError; DoInit reports this value. It stays false
	 * until a callback arrives.
	 */
	private boolean m_isSDKInitSuccess = false;
	/**
	 * Written only by the init callbacks. With m_isDoInitCalled it lets DoInit and the callback
	 * agree so that "DoInit" is reported once by whichever runs second: before the callback it
	 * stays 0 and DoInit stays silent.
	 */
	private int m_initFlag = 0;// 0未初始化 1成功 2失败
	/**
	 * Set by DoInit so that an init callback arriving later knows the game is waiting and reports
	 * the result itself.
	 */
	private boolean m_isDoInitCalled = false;
	
	/**
	 * Null until onCreate runs. If an SDK method is called before that, its try block catches the
	 * NullPointerException and reports it as "Error".
	 */
	private HuoSdkManager sdkManager;
	
	@Override
	public void Login(String jsonStr) {
		ToolActivity.Logger("Login");
		
		try {
			// The login result does not come back here; it arrives later through the login
			// listener registered in onCreate. This method reports only a failure to start the
			// login.
			sdkManager.showLogin(true);
		}catch (Exception ex){
			ToolActivity.Logger(String.format("登录发生错误：%s",ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, ex.toString());
		}
		return;
	}

	@Override
	public void DoInit() {
		ToolActivity.Logger("DoInit");
		// Set before the check below, so an init callback that arrives later sees it and sends the
		// report.
		m_isDoInitCalled = true;
		
		// 初始化尚未回调时，由初始化回调通知结果
		if(m_initFlag == 0){
			return;
		}
		
		// Reached only after a callback has set the flag to 1 or 2, so the stored result is
		// reported now. For example, if initError came first, the flag is 2 and the game gets
		// ("DoInit", false, "").
		try {
			QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}catch (Exception ex){
			ToolActivity.Logger(String.format("初始化发生错误：%s",ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, ex.toString());
		}
	}

	@Override
	public void Pay(String jsonStr) {
		
		try {
			ToolActivity.Logger("支付Pay");
			
			// A missing key or a value of the wrong type throws JSONException, so no payment page
			// is shown and the game gets "Error" instead.
			JSONObject item = new JSONObject(jsonStr);
			
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRole_id(item.getString("ActorID"));
			roleInfo.setRole_level(item.getInt("ActorLevel"));
			roleInfo.setRole_name(item.getString("ActorName"));
			roleInfo.setRole_vip(item.getInt("ActorVip"));
			roleInfo.setServer_id(item.getString("SID"));
			roleInfo.setServer_name(item.getString("ServerName"));
			roleInfo.setEvent(1);
			
			CustomPayParam payParam = new CustomPayParam();
			// The order id is the current time in milliseconds as a string; it is not taken from
			// the request.
			payParam.setCp_order_id(System.currentTimeMillis()+"");
			// Amount is divided by 100 with integer division, so 650 becomes 6 and 99 becomes 0.
			payParam.setProduct_price(item.getInt("Amount") / 100); //支付金额（单位：元）
			payParam.setProduct_id(item.getString("ItemID"));
			payParam.setProduct_name(item.getString("ItemName")); //产品名称
            // The int 1 is joined to the name as text, so "Gem" becomes "1Gem".
            payParam.setProduct_desc( 1 + item.getString("ItemName")); // 商品描述：数量加名称
            payParam.setExt(item.getString("CustomParam")); //这笔订单需要透传的参数
            
            payParam.setRole(roleInfo);
            
			sdkManager.showPay(payParam, new OnPaymentListener() {
				
				@Override
				public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
					ToolActivity.Logger("支付成功");
					ToolActivity.Logger("支付成功money："+paymentCallbackInfo.money);
					ToolActivity.Logger("支付成功msg："+paymentCallbackInfo.msg);
					// Only success or failure reaches the game, with payload "{}"; money and msg
					// are only logged.
					QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, "{}");
				}
				
				@Override
				public void paymentError(PaymentErrorMsg paymentErrorMsg) {
					ToolActivity.Logger("支付失败");
					ToolActivity.Logger("支付失败money："+paymentErrorMsg.money);
					ToolActivity.Logger("支付失败msg："+paymentErrorMsg.msg);
					ToolActivity.Logger("支付失败code："+paymentErrorMsg.code);
					// The error code and message are logged but not passed to the game.
					QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, "{}");
				}
			});
		}catch (Exception ex){
			ToolActivity.Logger(String.format("请求支付发生错误：%s",ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, ex.toString());
		}
	}

	/**
	 * Left empty; the login and logout listeners are registered in onCreate instead.
	 */
	@Override
	public void SetUserListener() {
	}

	@Override
	public void Logout(String jsonStr) {
		ToolActivity.Logger("执行登出");
		try {
			// The logout outcome arrives later through the logout listener registered in onCreate.
			sdkManager.logout();
		}catch (Exception ex){
			ToolActivity.Logger(String.format("登出发生错误：%s",ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, ex.toString());
		}
	}

	@Override
    public String UploadUserData(String jsonStr) {
		ToolActivity.Logger("执行UploadUserData");
		try {
			JSONObject item = new JSONObject(jsonStr);
			RoleInfo role = new RoleInfo();
			role.setRole_id(item.getString("ActorID"));  // 人物唯一id
			role.setRole_level(item.getInt("ActorLevel"));  // 人物等级
			role.setRole_name(item.getString("ActorName"));  // 人物昵称
			// This payload must carry the key "vip", whereas Pay reads "ActorVip" for the same
			// setter.
			role.setRole_vip(item.getInt("vip"));
			role.setServer_id(item.getString("SID"));
			role.setServer_name(item.getString("ServerName"));
			role.setEvent(1);
			
			// The submit result is only logged; the game is told nothing unless an exception is
			// thrown while building the request.
			sdkManager.setRole(role, new SubmitRoleInfoCallBack() {
				@Override
				public void submitSuccess() {
					ToolActivity.Logger("上报成功");
				}

				@Override
				public void submitFail(String msg) {
					ToolActivity.Logger("上报失败的回调MSG:" + msg);
				}
			});
		}catch (Exception ex){
			ToolActivity.Logger(String.format("上报发生错误：%s",ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack("Error", false, ex.toString());
		}
		// Returns "" on every path, including after a reported error.
		return "";
	}

	@Override
	public String ExecCmd(String cmd, String jsonStr) {
		
		// "Destory" and "Exit" are accepted but do nothing. Any other command is logged, and every
		// path returns null.
		switch (cmd){
			case "Destory":
				return null;
			case "Exit":
				return null;
			default:
				break;
		}
		ToolActivity.Logger("找不到ExecCmd："+cmd);
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ToolActivity.Logger("执行onCreate");

		// Init is started with the main activity, and its result comes back asynchronously to the
		// listener below. The login and logout listeners are added right after, so they are in
		// place before any Login call.
		sdkManager = HuoSdkManager.getInstance();
		//初始化接口调用
		sdkManager.initSdk(QYMainActivity.mQYMainActivity , new OnInitSdkListener() {
			/**
			 * 初始化成功后回调
			 */
			@Override
			public void initSuccess(String code, String msg) {
				ToolActivity.Logger("初始化成功");
				ToolActivity.Logger("code:"+code);
				ToolActivity.Logger("msg:"+msg);
				
				ToolActivity.Logger("sdk callback : onInitSuccess");
				// Set before the report so that the callback sends true.
				m_isSDKInitSuccess = true;

				// Reports only when DoInit has asked already; otherwise DoInit reports it later.
				if(m_initFlag == 0 && m_isDoInitCalled){
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				// Set after the report check, so a later DoInit sees 1 and reports success itself.
				m_initFlag = 1;  
			}

			/**
			 * 初始化失败后回调
			 */
			@Override
			public void initError(String code, String msg) {
				ToolActivity.Logger("初始化失败");
				ToolActivity.Logger("code:"+code);
				ToolActivity.Logger("msg:"+msg);

				m_isSDKInitSuccess = false;

				// Reports failure only when DoInit asked and has not already been answered, just
				// as initSuccess does.
				if(m_initFlag == 0 && m_isDoInitCalled){
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
				m_initFlag = 2;  
			}
		});

		sdkManager.addLoginListener(new OnLoginListener() {
			@Override
			public void loginSuccess(LogincallBack callBack) {
				try{
					// The inner catch handles failures while building or sending the JSON. The
					// outer catch covers the logging and the Toast. Both report a failed
					// "LoginCallback" with the exception text.
					JSONObject json = new JSONObject();
					ToolActivity.Logger("登录成功");
					Toast.makeText(QYMainActivity.mQYMainActivity, "登录成功", Toast.LENGTH_SHORT).show();
					try{
						// On success the game receives {"token": user_token, "uid": mem_id}.
						json.put("token", callBack.user_token);
						json.put("uid", callBack.mem_id);
						QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",true,json.toString());
					}catch(Exception ex){
						ToolActivity.Logger(ex.toString());
						QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",false,ex.toString());
					}	
				}catch(Exception ex){
					ToolActivity.Logger(ex.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",false,ex.toString());
				}
			}

			@Override
			public void loginError(LoginErrorMsg loginErrorMsg) {
				ToolActivity.Logger("登录失败");
				ToolActivity.Logger("登录失败 code" + loginErrorMsg.code);
				ToolActivity.Logger("msg" + loginErrorMsg.msg);

				// The failure reaches the game with an empty payload; the code and message are
				// only logged.
				QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",false,"");
			}
		});

		sdkManager.addLogoutListener(new OnLogoutListener() {
			// Only type 1 reports to the game. Type 2 starts an account switch, and type 3 reopens
			// login, whose result then comes through the login listener.
			public void logoutSuccess(int type, String code, String msg) {
				// 注销接口回调
				// type 1:退出, 2：切换账号, 3: 登陆过期需要重新登陆
				if (type == 1) {
					// This Toast uses QYMainActivity.mActivity, while the rest of the class uses
					// mQYMainActivity.
					Toast.makeText(QYMainActivity.mActivity, "退出成功", Toast.LENGTH_SHORT).show();
					ToolActivity.Logger("sdk callback : onLogout");
					QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
				}
				if (type == 2) {
					ToolActivity.Logger("游戏此时可跳转到登陆页面，让用户进行切换账号");

					sdkManager.switchAccount();
				}
				if (type == 3) {
					ToolActivity.Logger("游戏此时可跳转到登陆页面，让用户进行重新登陆");
					sdkManager.showLogin(true);
				}
			}

			@Override
			public void logoutError(int type, String code, String msg) {

				// Only a type 1 failure is reported to the game; failures of types 2 and 3 are
				// only logged.
				if (type == 1) {
					ToolActivity.Logger("正常退出失败");
					ToolActivity.Logger("type:" + type);
					ToolActivity.Logger("code:" + code);
					ToolActivity.Logger("msg:" + msg);
					QYMainActivity.mQYMainActivity.DoCallBack("Logout", false, "{}");
				}
				if (type == 2) {
					ToolActivity.Logger("切换账号退出失败");
					ToolActivity.Logger("type:" + type);
					ToolActivity.Logger("code:" + code);
					ToolActivity.Logger("msg:" + msg);
				}
				if (type == 3) {
					ToolActivity.Logger("登陆过期退出失败");
					ToolActivity.Logger("type:" + type);
					ToolActivity.Logger("code:" + code);
					ToolActivity.Logger("msg:" + msg);
				}

			}
		});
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
	public void onStart()
	{
		
	}

	@Override
	public void onRestart()
	{
		
	}

	@Override
	public void onDestroy()
	{
		// There is no try block here, so if onCreate never set sdkManager the NullPointerException
		// propagates to the caller.
		sdkManager.recycle();
	}

	@Override
	public void onNewIntent(Intent intent)
	{
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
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
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		
	}

	@Override
	public void onBackPressed()
	{
		
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Returns false, so key events are never marked as consumed here.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}

}
