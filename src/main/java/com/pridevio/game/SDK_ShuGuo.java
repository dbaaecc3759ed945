/*
 * Connects the game's callback channel, QYMainActivity.mQYMainActivity.DoCallBack with a method
 * name, a success flag and a payload, to ShuGuoPlatform; activity lifecycle calls are forwarded to
 * SGSDK. onCreate registers one listener whose methods turn every asynchronous SDK result into a
 * DoCallBack, so Login, Pay and Logout only start requests and never answer themselves except on
 * local errors. Init uses a two-flag handshake: whichever of DoInit and onInitResult runs second
 * sends the "DoInit" report. A switch-account event stores the new Uid and Token in static fields
 * and reports "Logout", and the next Login call replays that stored login instead of calling the
 * SDK.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.shuguo.sdk.PayParams;
import com.shuguo.sdk.SGSDK;
import com.shuguo.sdk.UserExtraData;
import com.shuguo.sdk.platform.ShuGuoExitListener;
import com.shuguo.sdk.platform.ShuGuoInitListener;
import com.shuguo.sdk.platform.ShuGuoPlatform;
import com.shuguo.sdk.verify.UToken;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SDK_ShuGuo implements SDK_Interface {

	/**
	 * 切换账号标识
	 */
	static boolean switchAccount = false;

	/**
	 * 登录信息备份
	 */
	static String loginStr = "";

	/**
	 * 是否初始化成功
	 */
	private boolean m_isSDKInitSuccess = false;

	/**
	 * 是否已收到初始化回调
	 */
	private int m_initFlag = 0;
	/**
	 * Set by DoInit and read by onInitResult, which sends the "DoInit" report itself only when the
	 * game has already asked for it.
	 */
	private boolean m_isDoInitCalled = false;

	@Override
	public void Login(String jsonStr) {
		// 切换账号登录调用方法
		if (switchAccount == true) {
			// Clearing the flag first makes the stored login replay only once; any later Login
			// goes to ShuGuoPlatform again.
			switchAccount = false;
			// loginStr holds the Uid and Token JSON built in onSwitchAccount, so the game receives
			// the switched account without another login request.
			QYMainActivity.mQYMainActivity.DoCallBack("Login", true, loginStr);
			ToolActivity.Logger("切换账户登录，跳过重新登录");
		} else {
			// The answer arrives later through onLoginResult in the listener registered in
			// onCreate.
			ShuGuoPlatform.getInstance().login(QYMainActivity.mActivity);
		}
	}

	@Override
	public void DoInit() {
		m_isDoInitCalled = true;
		// m_initFlag is nonzero only after onInitResult has run, so the result is known and can be
		// sent now; otherwise onInitResult sends it, because m_isDoInitCalled is already true.
		if(m_initFlag != 0)
		{
		QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
		}
	}

	@Override
	public void Pay(String jsonStr) {
		try {
			// A missing key or an unconvertible value throws, and the catch below turns it into a
			// failed "Pay" carrying the exception text.
			JSONObject item = new JSONObject(jsonStr);

			PayParams params = new PayParams();
			params.setBuyNum(item.getInt("Count"));
			params.setCoinNum(item.getInt("balance"));
			params.setExtension(item.getString("CustomParam"));
			params.setPrice(item.getInt("Amount"));
			params.setProductId(item.getString("ItemID"));
			params.setProductName(item.getString("ItemName"));
			// Count and ItemName are joined with no separator, for example Count 10 and ItemName
			// "Gem" give "10Gem".
			params.setProductDesc(item.getString("Count") + item.getString("ItemName"));
			params.setRoleId(item.getString("ActorID"));
			params.setRoleLevel(item.getInt("ActorLevel"));
			params.setRoleName(item.getString("ActorName"));
			params.setServerId(item.getString("SID"));
			params.setServerName(item.getString("ServerName"));
			params.setVip(item.getString("ActorVip"));
			// 这里记得修改一个唯一的订单号最好传到服务器
			params.setCpOrderID(System.currentTimeMillis() + "");
			// 这里是你的后台充值标识
			params.setPayNotifyUrl("");

			// The payment result comes back through onPayResult; only failures while building the
			// parameters are answered from this method.
			ShuGuoPlatform.getInstance().pay(QYMainActivity.mActivity, params);

		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, e.toString());
		}
	}

	@Override
	public void Logout(String jsonStr) {
		// The game's "Logout" callback is sent from the listener's onLogout, not here.
		ShuGuoPlatform.getInstance().logout();
	}

	@Override
	public String UploadUserData(String jsonStr) {
		try {
			JSONObject item = new JSONObject(jsonStr);

			// An _id matching no case leaves the type at 0, and the data is still submitted with
			// it.
			int dataType = 0;
			UserExtraData data = new UserExtraData();

			// 1 选择服务器, 2 创角, 3 进入游戏, 4 升级, 5 退出游戏
			switch (item.getString("_id")) {
			case "exit":
				dataType = 5;
				break;
			case "enterServer":
				dataType = 3;
				break;
			case "levelUp":
				dataType = 4;
				// Time is given in whole seconds by integer division, for example 12,345 ms
				// becomes 12.
				data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
				break;
			case "selectSever":
				dataType = 1;
				break;
			case "createRole":
				dataType = 2;
				data.setRoleCreateTime(System.currentTimeMillis() / 1000);
				break;
			default:
				break;
			}
			data.setDataType(dataType);
			data.setMoneyNum(item.getInt("balance"));
			data.setRoleID(item.getString("ActorID"));
			data.setRoleName(item.getString("ActorName"));
			data.setRoleLevel(item.getString("ActorLevel"));
			// SID must parse as an integer here; a non-numeric value throws and nothing is
			// submitted.
			data.setServerID(item.getInt("SID"));
			data.setServerName(item.getString("ServerName"));
			ShuGuoPlatform.getInstance().submitExtraData(data);

		} catch (Exception e) {
			ToolActivity.Logger(e.toString());
		}
		return null;
	}

	@Override
	public void SetUserListener() {

	}

	@Override
	public String ExecCmd(String funcName, String jsonStr) {
		// Only "exitGame" is recognised; every other command is ignored, and null is returned in
		// all cases.
		switch (funcName) {
		case "exitGame":
			exitGame();
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every SDK callback is registered here, and only these callbacks set m_initFlag, so a
		// "DoInit" report can happen only after this call.
		ShuGuoPlatform.getInstance().init(QYMainActivity.mActivity, new ShuGuoInitListener() {

			@Override
			public void onSwitchAccount(UToken data) {
				ToolActivity.Logger("登录成功" + "  userid:" + data.getUserID() + " username:" + data.getUsername() + " sdkuserid:" + data.getSdkUserID() + " sdkusername:" + data.getSdkUsername() + " extension:" + data.getExtension());
				JSONObject json = new JSONObject();;
				try {
					json.put("Uid", data.getUserID());
					json.put("Token", data.getToken());
					// Both statics are set before the Logout callback, so a Login issued while the
					// game handles that callback already takes the replay path.
					loginStr = json.toString();
					switchAccount = true;
					QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
				} catch (Exception e) {
					ToolActivity.Logger(e.toString());
				}
			}

			@Override
			public void onPayResult(int code, String msg) {
				ToolActivity.Logger("支付回调" + "  code:" + code + ";msg:" + msg);
				// Code 10 is the only success; 11, 33 and 34 report failure with the SDK message,
				// and any other code sends no "Pay" answer.
				switch (code) {
				case 10:
					ToolActivity.Logger("支付成功");
					QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, msg);
					break;
				case 11:
					ToolActivity.Logger("支付失败");
					QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, msg);
					break;
				case 33:
					ToolActivity.Logger("支付取消");
					QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, msg);
					break;
				case 34:
					ToolActivity.Logger("未知错误");
					QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, msg);
					break;
				default:
					break;
				}
			}

			@Override
			public void onLogout() {
				ToolActivity.Logger("登出游戏");
				QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
			}

			@Override
			public void onLoginResult(int code, UToken data) {
				// Code 4 reports success with Uid and Token, code 5 reports failure, and any other
				// code sends nothing.
				switch (code) {
				case 4:
					ToolActivity.Logger("登录成功" + "  userid:" + data.getUserID() + " username:" + data.getUsername() + " sdkuserid:" + data.getSdkUserID() + " sdkusername:" + data.getSdkUsername() + " extension:" + data.getExtension());
					JSONObject json = new JSONObject();;
					try {
						json.put("Uid", data.getUserID());
						json.put("Token", data.getToken());
						QYMainActivity.mQYMainActivity.DoCallBack("Login", true, json.toString());
					} catch (Exception e) {
						ToolActivity.Logger(e.toString());
						QYMainActivity.mQYMainActivity.DoCallBack("Login", false, e.toString());
					}
					break;
				case 5:
					ToolActivity.Logger("登录失败");
					QYMainActivity.mQYMainActivity.DoCallBack("Login", false, "");
					break;
				default:
					break;
				}
			}

			@Override
			public void onInitResult(int code, String msg) {
				ToolActivity.Logger("初始化结果" + " code:" + code + ";msg:" + msg);
				// A code other than 1 or 2 leaves m_isSDKInitSuccess unchanged, which is false
				// unless an earlier result set it.
				switch (code) {
				case 1:
					ToolActivity.Logger("初始化成功");
					m_isSDKInitSuccess = true;
					break;
				case 2:
					ToolActivity.Logger("初始化失败");
					m_isSDKInitSuccess = false;
					break;
				default:
					break;
				}
				// Set for every code, including unknown ones, so a later DoInit reports at once
				// instead of waiting.
				m_initFlag = 1;
				// Reported here only when DoInit has asked already; otherwise DoInit reports it.
				if(m_isDoInitCalled)
				{
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess, "");
				}
			}

		});
	}

	@Override
	public void onResume() {
		// Each lifecycle method from here forwards straight to SGSDK with the same arguments.
		SGSDK.getInstance().onResume();
	}

	@Override
	public void onPause() {
		SGSDK.getInstance().onPause();
	}

	@Override
	public void onStop() {
		SGSDK.getInstance().onStop();
	}

	@Override
	public void onStart() {
		SGSDK.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		SGSDK.getInstance().onRestart();
	}

	@Override
	public void onDestroy() {
		SGSDK.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		SGSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		SGSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		SGSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Only the back key triggers the SDK exit flow; onGameExit then shows the confirmation
		// dialog.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			ToolActivity.Logger("点击了返回键");
			ShuGuoPlatform.getInstance().exitSDK(new ShuGuoExitListener() {

				@Override
				public void onGameExit() {
					AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mContext);
					builder.setTitle("退出确认");
					builder.setMessage("主公，现在还早，要不要再玩一会？");
					builder.setCancelable(true);
					// The positive button's handler is empty, so it only closes the dialog and the
					// game keeps running.
					builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					});
					builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only this neutral button tells the game to exit, using the
							// "exitcallback" name.
							QYMainActivity.mQYMainActivity.DoCallBack("exitcallback", true, "");
						}
					});
					builder.show();
				}
			});
		}
		// Returns false for every key, the back key included, so the event is never reported as
		// consumed.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	private void exitGame() // kill 进程
	{
		ToolActivity.Logger("开始退出游戏");
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				ToolActivity.Logger("kill 进程了");
				QYMainActivity.mActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}

		};
		Timer timer = new Timer();
		// The task runs on the Timer's own thread 500 ms later, so exitGame returns before the
		// activity finishes and the process is killed.
		timer.schedule(task, 500);
	}

}
