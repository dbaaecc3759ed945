/*
 * Connects the game's SDK_Interface calls to the XQ SDK singletons (XQSDK, XQUser, XQPay, XQData,
 * XQVersion). Results go back to the game through QYMainActivity.DoCallBack as an action name, a
 * success flag and a payload. onCreate must run first: it reads the app key, sends the init
 * callback, starts the SDK and registers the listener that turns SDK results into callbacks. A
 * verified login stores the user name, which Pay and UploadUserData read later.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.xianqing.sdk.XQSDK;
import com.xianqing.sdk.bean.LoginResult;
import com.xianqing.sdk.bean.PayParams;
import com.xianqing.sdk.bean.Response;
import com.xianqing.sdk.bean.UserExtraData;
import com.xianqing.sdk.listener.IXQSDKListener;
import com.xianqing.sdk.plugin.XQData;
import com.xianqing.sdk.plugin.XQPay;
import com.xianqing.sdk.plugin.XQUser;
import com.xianqing.sdk.plugin.XQVersion;

import java.security.MessageDigest;

import org.json.JSONObject;

public class SDK_XianQing implements SDK_Interface {

	/**
	 * Static, so the key loaded in onCreate is shared by every instance; onLoginResult uses it to
	 * rebuild the login signature.
	 */
	private static String appKey;
	/**
	 * Written only after a login whose signature matches, so it stays null until then.
	 */
	private static String userID;
	private static String timeStampVal;
	private boolean m_isSDKInitSuccess = false;
	/**
	 * Stays 0 until onCreate has sent its init callback, then becomes 1; DoInit only answers when
	 * it is nonzero.
	 */
	private int m_initFlag = 0;
	/**
	 * Holds the same user name as userID but per instance; Pay sends it as the open id, so a Pay
	 * before a verified login carries null.
	 */
	private String openId;
	/**
	 * SDK登录接口
	 */
	@Override
	public void Login(String jsonStr) {
		ToolActivity.Logger("Login");
		try {
			XQUser.getInstance().login();
		} catch (Exception ex) {
			ToolActivity.Logger(String.format("登录发生错误：%s", ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack(
					"Error", false, ex.toString());
		}
	}

	/**
	 * SDK 初始化SDK成功后回调
	 **/
	@Override
	public void DoInit() {
		ToolActivity.Logger("DoInit");
		// A DoInit that arrives before onCreate sends nothing, because onCreate sends the init
		// callback itself while the flag is 0; after that, each DoInit repeats the stored result.
		if (m_initFlag != 0) {
			try {
				QYMainActivity.mQYMainActivity
						.DoCallBack("DoInit",
								m_isSDKInitSuccess, "");
			} catch (Exception ex) {
				ToolActivity.Logger(String.format("初始化发生错误：%s", ex.toString()));
				QYMainActivity.mQYMainActivity.DoCallBack(
						"Error", false, ex.toString());
			}
		}
	}

	/**
	 * SDK 支付接口
	 **/
	@Override
	public void Pay(String jsonStr) {
		ToolActivity.Logger("支付Pay");
		try {
			// getString and getInt throw when a key is missing, so every field read below is
			// required; any failure becomes an "Error" callback and no pay request is sent.
			JSONObject jsonObj = new JSONObject(jsonStr);
			PayParams payParams = new PayParams();
			payParams.setOpenId(openId); // 设置openid
			payParams.setRoleId(jsonObj.getString("ActorID")); // 设置角色id
			payParams.setRoleName(jsonObj.getString("ActorName")); // 设置角色名
			payParams.setRoleLevel(jsonObj.getString("ActorLevel")); // 设置角色等级
			payParams.setServerId(jsonObj.getString("SID")); // 设置服务器id
			payParams.setServerName(jsonObj.getString("ServerName")); // 设置服务器名称
			payParams.setProductId(jsonObj.getString("ItemID")); // 设置商品id
			payParams.setProductName(jsonObj.getString("ItemName")); // 设置商品名
			// Joins two strings with no separator, for example balance "60" and ItemName "Gems"
			// give "60Gems".
			payParams.setProductDesc(jsonObj.getString("balance") + jsonObj.getString("ItemName")); // 设置商品描述
			// Uses integer division by 100, so an Amount of 1200 becomes "12" and 650 becomes "6".
			payParams.setPrice(String.valueOf(jsonObj.getInt("Amount") / 100)); // 设置支付金额
			// The current time in milliseconds is the order id, so two calls in the same
			// millisecond share an id.
			payParams.setOrderID(System.currentTimeMillis() + ""); // 设置CP订单号
			payParams.setAttach(jsonObj.getString("CustomParam")); // 自定义回调参数

			XQPay.getInstance().pay(payParams);
		} catch (Exception ex) {
			ToolActivity.Logger(String.format("请求支付发生错误：%s", ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack(
					"Error", false, ex.toString());
		}
	}

	/*
	 * 注销接口
	 */
	@Override
	public void Logout(String jsonStr) {
		ToolActivity.Logger("登出");
		try {
			XQUser.getInstance().logout();
		} catch (Exception ex) {
			ToolActivity.Logger(String.format("登出发生错误：%s", ex.toString()));
			QYMainActivity.mQYMainActivity.DoCallBack(
					"Error", false, ex.toString());
		}
	}

	@Override
	public String UploadUserData(String jsonStr) {
		try {
			ToolActivity.Logger("上报角色信息");
			JSONObject jsonObj = new JSONObject(jsonStr);
			UserExtraData data = new UserExtraData();
			data.setDataType(jsonObj.getInt("DataType"));
			data.setRoleID(jsonObj.getString("ActorID"));
			data.setRoleName(jsonObj.getString("ActorName"));
			data.setRoleLevel(jsonObj.getString("ActorLevel"));
			data.setServerID(jsonObj.getString("SID"));
			data.setServerName(jsonObj.getString("ServerName"));
			data.setMoneyNum(jsonObj.getInt("balance"));
			// userID comes from the last verified login, so a report sent before any login has a
			// null uid.
			data.setUid(userID);
			data.setAttach("0");
			XQData.getInstance().submitUserData(data);
		} catch (Exception ex) {
			QYMainActivity.mQYMainActivity.DoCallBack(
					"Error", false, ex.toString());
			ToolActivity.Logger(String.format("UploadUserData ERROR：%s",
					ex.toString()));
		}
		// Returns the empty string on both success and failure; errors reach the game only through
		// the "Error" callback.
		return "";
	}
	
	private void Exit(){
		try {
			// If the SDK supports exit, it handles it; otherwise the activity is finished and the
			// process is ended here. Any exception on either path is dropped.
			if(XQUser.getInstance().isSupport("exit")){
				XQUser.getInstance().exit();
			}else{
				ToolActivity.Logger("sdk callback : onExit");
				ToolActivity.Logger("kill 进程了");
				QYMainActivity.mActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void SetUserListener() {
	}

	@Override
	public String ExecCmd(String funcName, String jsonStr) {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ToolActivity.Logger("xianqing oncreate");
		// The third argument is fallback text passed to GetAppConfig, and whatever it returns
		// becomes the signing key.
		appKey = ToolActivity.GetAppConfig(QYMainActivity.mContext,
				"xianQing_appkey", "获取不到xianQing_appkey");
		ToolActivity.Logger("sdk callback : onInitSuccess");
		// Set before XQSDK.init runs below, so the init callback reports true whatever init later
		// does.
		m_isSDKInitSuccess = true;
		// On the first call this reports init at once; switching the flag to 1 then lets later
		// DoInit calls answer for themselves.
		if (m_initFlag == 0) {
			QYMainActivity.mQYMainActivity.DoCallBack(
					"DoInit", m_isSDKInitSuccess, "");
		}
		m_initFlag = 1;
		ToolActivity.Logger("调用初始化");
		XQSDK.getInstance().init(QYMainActivity.mActivity);
		ToolActivity.Logger("检测升级接口");
		checkVersion();
		ToolActivity.Logger("执行OnCreate");
		XQSDK.getInstance().onCreate();

		// Every SDK result comes in through this listener; onResult only logs, while the other
		// handlers forward a callback to the game.
		XQSDK.getInstance().setSDKListener(new IXQSDKListener() {

			@Override
			public void onResult(final Response res) {
				if (res.getCode() == 1) {
					ToolActivity.Logger("普通回调成功");
					
				} else {
					ToolActivity.Logger("普通回调失败");
				}
			}

			@Override
			public void onPayResult(final Response res) {
				// Code 1 is success, 0 failure and -1 cancel; the game sees failure and cancel
				// alike as false, and any other code sends no callback.
				if (res.getCode() == 1) {
					ToolActivity.Logger("支付成功回调");
					QYMainActivity.mQYMainActivity.DoCallBack(
							"Pay", true, "{}");
				} else if (res.getCode() == 0) {
					ToolActivity.Logger("支付失败回调");
					QYMainActivity.mQYMainActivity.DoCallBack(
							"Pay", false, "{}");
				} else if (res.getCode() == -1) {
					ToolActivity.Logger("支付取消回调");
					QYMainActivity.mQYMainActivity.DoCallBack(
							"Pay", false, "{}");
				}
			}

			@Override
			public void onLogout(Response res) {
				if (res.getCode() == 1) {
					ToolActivity.Logger("注销成功");
					try {
						ToolActivity.Logger("sdk callback : onLogout");
						QYMainActivity.mQYMainActivity.DoCallBack(
								"LogoutCallBack", true, "{}");
					} catch (Exception e) {
						QYMainActivity.mQYMainActivity.DoCallBack(
								"LogoutCallBack", false, "{}");
					}
				} else {
					ToolActivity.Logger("注销失败");
					QYMainActivity.mQYMainActivity.DoCallBack(
							"LogoutCallBack", false, "{}");
				}
			}

			@Override
			public void onLoginResult(LoginResult logRes) {
				if (logRes.getCode() == 1) {
					Log.e("sdk_debug", "手机号码====>" + logRes.getUsername());
					String sign = logRes.getSign();
					// Rebuilds the expected signature as the MD5 hex of the query-style string,
					// e.g. name u, key k and time t give "username=u&appkey=k&logintime=t".
					String serverSign = md5("username=" + logRes.getUsername()
							+ "&appkey=" + appKey + "&logintime="
							+ logRes.getLogintime());
					// equals is case-sensitive, so the SDK sign must match the lowercase hex that
					// md5 builds; a null from md5 makes this false and the login is reported as
					// failed.
					if (sign.equals(serverSign)) {
						openId = logRes.getUsername();
						ToolActivity.Logger("登录成功");
						try {
							JSONObject json = new JSONObject();
							ToolActivity.Logger("userID值为:"
									+ logRes.getUsername());
							ToolActivity.Logger("timeStampVal值为:"
									+ logRes.getLogintime());
							// These statics are written only on this verified path, so a failed or
							// cancelled login leaves the values from the previous login.
							userID = logRes.getUsername();
							timeStampVal = logRes.getLogintime();
							json.put("uid", userID);
							json.put("timestamp", timeStampVal);
							QYMainActivity.mQYMainActivity.DoCallBack(
									"LoginCallback", true,
									json.toString());
						} catch (Exception ex) {
							QYMainActivity.mQYMainActivity.DoCallBack(
									"LoginCallback", false,
									ex.toString());
						}
					} else {
						ToolActivity.Logger("验签失败");
						QYMainActivity.mQYMainActivity.DoCallBack(
								"LoginCallback", false, "{}");
					}
				} else if (logRes.getCode() == 0) {
					ToolActivity.Logger("登录失败");
					QYMainActivity.mQYMainActivity.DoCallBack(
							"LoginCallback", false, "{}");
				} else if (logRes.getCode() == -1) {
					ToolActivity.Logger("登录取消");
					QYMainActivity.mQYMainActivity.DoCallBack(
							"LoginCallback", false, "{}");
				}
			}

			@Override
			public void onExit(Response res) {
				// Only code 1 leads to Exit; any other code just logs and the game keeps running.
				if (res.getCode() == 1) {
					ToolActivity.Logger("退出成功");
					Exit();
				} else {
					ToolActivity.Logger("取消退出");
				}
			}
		});
	}

	@Override
	public void onResume() {
		XQSDK.getInstance().onResume();
	}

	@Override
	public void onPause() {
		XQSDK.getInstance().onPause();
	}

	@Override
	public void onStop() {
		XQSDK.getInstance().onStop();
	}

	@Override
	public void onStart() {
		XQSDK.getInstance().onStart();
	}

	@Override
	public void onRestart() {
		XQSDK.getInstance().onRestart();
	}

	@Override
	public void onDestroy() {
		XQSDK.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		XQSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		XQSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		XQSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		XQSDK.getInstance().onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		XQSDK.getInstance().onBackPressed();

	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Always returns false, so no key press is handled here.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	
	/**
	 * 检测游戏版本接口
	 */
	private void checkVersion() {
		// Posts the version check to the SDK's main-thread runner instead of running it on the
		// calling thread.
		XQSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				XQVersion.getInstance().checkVersion();
			}
		});
	}
	
	private String md5(String string) {
		byte[] hash;
		try {
			// getBytes uses the platform default charset to encode the input.
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes());
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				String hex;
				// Masking with 0xFF maps the signed byte to 0–255, so byte -1 gives "ff" and not
				// the hex of a negative int.
				hex = Integer.toHexString(hash[i] & 0xFF);
				// Single-digit values get a leading zero, e.g. 10 gives "a" then "0a", so each
				// byte yields two lowercase hex chars, 32 in all for MD5.
				if (hex.length() == 1)
					sb.append("0" + hex);
				if (hex.length() != 1)
					sb.append(hex);
			}
			return sb.toString();
		} catch (Exception e1) {
			
			e1.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				return null;
			}
		}
	}
}
