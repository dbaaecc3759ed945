/*
 * Adapts the game's SDK_Interface calls to the JoySDK library: login, logout, account switching
 * and the back key go to JoyUser, payments are rebuilt from JSON into PayParams for JoyPay, and
 * player events become numbered UserExtraData records. onCreate must run first, since it registers
 * the one IJoySDKListener and then initializes JoySDK with the main activity. Results come back
 * later through that listener and are relayed to QYMainActivity.DoCallBack as named callbacks with
 * JSON payloads. The listener also records the init outcome in iniStatus, which DoInit reports.
 * Lifecycle calls are forwarded to JoySDK one for one, and several are left empty.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.joygames.mixsdk.JoySDK;
import com.joygames.mixsdk.listener.IJoySDKListener;
import com.joygames.mixsdk.model.PayParams;
import com.joygames.mixsdk.model.UserExtraData;
import com.joygames.mixsdk.plugin.JoyPay;
import com.joygames.mixsdk.plugin.JoyUser;
import com.joygames.mixsdk.verify.JoyToken;

import org.json.JSONObject;

public class SDK_AoFei implements SDK_Interface {

    //region 登陆初始化
    
	private int iniStatus = 0 ;		//0-默认  1-初始化成功  2-初始化失败
	
    /**
     * Message code shared by Pay, which posts it, and handleMessage, which dispatches on it, so
     * both must use this same value.
     */
    private static final int HANDLER_PAY = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * PayHandler runs on that thread, not on Pay's caller; messages with any other code reach only
     * the base handleMessage.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HANDLER_PAY:
                    // The JSON text travels in the message Bundle under the key jsonStr, the same
                    // key Pay writes.
                    String jsonStr = msg.getData().getString("jsonStr");
                    PayHandler(jsonStr);
                    ToolActivity.Logger("Pay Handler："+jsonStr);
                    break;
            }
            super.handleMessage(msg);
        };
    };

    
    /**
     * Construction only logs; JoySDK is not touched until onCreate.
     */
    public SDK_AoFei(){
        ToolActivity.Logger("Create Instance SDK_AoFei");
    }

    /**
     * 打开登陆界面
     */
    @Override
    public void Login(String jsonStr) {
    	// Posted through runOnUiThread so the JoyUser login runs on the UI thread whatever thread
    	// calls Login; jsonStr is not read.
    	QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				JoyUser.getInstance().login();
			}
		});
    }
    
    
    /**
     *	获取初始化结果
     */
    public void DoInit(){
    	// The success flag is true only when iniStatus is 1, and the raw state goes as text, e.g.
    	// "2" after a failed init or "0" if the listener has not yet seen an init code.
    	QYMainActivity.mQYMainActivity.DoCallBack("DoInit", iniStatus == 1, iniStatus + "");
    }

    
    

    /**
     * 发起支付请求
     * @param jsonStr
     */
    @Override
    public void Pay(String jsonStr) {
        // Pay does no parsing itself; the JSON is queued to handler, so the JoyPay call happens
        // later, and a parse error is reported from there through the Error callback instead of
        // reaching the caller.
        Message msg = Message.obtain();
        msg.what = HANDLER_PAY;
        Bundle b = new Bundle();
        b.putString("jsonStr",jsonStr);
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * Every key read here is required: a missing or mistyped key makes the JSON getter throw,
     * which skips the pay call and sends an Error callback with the exception text.
     */
    private void PayHandler(String jsonStr) {
        try{
            JSONObject item = new JSONObject(jsonStr);
            PayParams params = new PayParams();
            // The buy count is fixed at one; the game's Count goes into the coin number instead.
            params.setBuyNum(1);
            params.setCoinNum(item.getInt("Count"));
            params.setExtension(item.getString("CustomParam"));
            // Amount is in hundredths: Amount 600 gives 600/100 = 6.0, computed as a double and
            // narrowed to float.
            params.setPrice((float) (item.getDouble("Amount")/100));
            params.setProductId(item.getInt("ItemID")+"");
            params.setProductName(item.getString("ItemName"));
            // int plus String concatenates with no separator, e.g. Count 60 and ItemName "Gems"
            // give "60Gems".
            params.setProductDesc(item.getInt("Count")+item.getString("ItemName"));
            // Numeric IDs become text by appending an empty string; ActorID is read as a long so
            // values past the int range keep their digits.
            params.setRoleId(item.getLong("ActorID")+"");
            params.setRoleLevel(item.getInt("ActorLevel"));
            params.setRoleName(item.getString("ActorName"));
            params.setServerId(item.getInt("SID")+"");
            params.setServerName(item.getString("ServerName"));
            params.setVip(item.getInt("ActorVip")+"");
            params.setCpOrderId(item.getString("cpOrderId"));
            params.setOrderID(item.getString("orderId"));
            JoyPay.getInstance().pay(params);

        }catch (Exception e){
            ToolActivity.Logger(e.toString());
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }


    /**
     * 打开退出账号界面
     */
    @Override
    public void Logout(String jsonStr) {
       // Same UI-thread posting as Login; jsonStr is not read.
       QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				JoyUser.getInstance().logout();
			}
		});
        
    }

    /**
     * 上传数据
     *
     * selectSever: 选择区服
     * createRole: 创建角色
     * enterServer: 进入游戏
     * levelUp: 等级提升
     * exitGame: 游戏退出
     * @param jsonStr
     */
    @Override
    public String UploadUserData(String jsonStr) {
        // null means success; any parse or SDK exception returns its text, so callers must test
        // for null, not for an empty string.
        String errorInfo = null;
        try{
            JSONObject item = new JSONObject(jsonStr);
            String _id = item.getString("_id");
            // 数据类别：1.选择服务器；2.创建角色；3.进入游戏；4.角色升级；5.退出游戏
            UserExtraData data = new UserExtraData();
            // selectSever reads only SID and sends data type 1; every other _id needs the full
            // role record below.
            if (_id.equals("selectSever")) {
                data.setServerID(item.getInt("SID"));
                data.setDataType(1);
            } else {
                // An _id outside this switch keeps type 0, yet the record is still filled and
                // submitted.
                int type = 0;
                switch (_id)
                {
                    case "createRole":
                        type = 2;
                        break;
                    case "enterServer":
                        type = 3;
                        break;
                    case "levelUp":
                        type = 4;
                        break;
                    case "exitGame":
                        type = 5;
                        break;
                }

                // All these keys are required; if one is missing the getter throws before
                // submitExtraData, nothing is submitted and the exception text is returned.
                data.setCreateRoleTime(item.getInt("RoleCreateTime"));
                data.setMoneyNum(item.getInt("balance"));
                data.setRoleID(item.getLong("ActorID")+"");
                data.setRoleName(item.getString("ActorName"));
                data.setRoleLevel(item.getInt("ActorLevel")+"");
                data.setServerID(item.getInt("SID"));
                data.setServerName(item.getString("ServerName"));
                // The VIP level is read from key vip here, while PayHandler reads ActorVip.
                data.setVipLevel(item.getInt("vip"));
                data.setDataType(type);
            }

            JoyUser.getInstance().submitExtraData(data);

        }catch (Exception e){
            errorInfo = e.toString();
        }
        return errorInfo;
    }

    /**
     * 不需实现此函数
     */
    @Override
    public void SetUserListener() {

    }




    //endregion

	//===========================================================================
	//region 以下是登录与支付的SDK回调
	private void SetAoFeiCallBackListener (){
		// onCreate calls this before JoySDK init, so the listener is in place before init can
		// report its result.
		JoySDK.getInstance().setSDKListener(new IJoySDKListener() {
			
			@Override
			public void onResult(int code, String msg) {
				ToolActivity.Logger("AoFei Java onResult:" + code +"  "+msg);
				
				// Codes 1 and 2 set iniStatus for DoInit; every code, these included, is also
				// forwarded to the game below.
				if(code == 1){					//初始化成功
					iniStatus = 1;
				}else if(code == 2){			//初始化失败
					iniStatus = 2;
				}
				
				try {
					// Payload shape: code 1 with msg "ok" yields {"code":1,"content":"ok"}. The
					// success flag is always true here, so the game must read code to tell
					// outcomes apart.
					JSONObject res = new JSONObject();
					res.put("code", code);
					res.put("content", msg);
					QYMainActivity.mQYMainActivity.DoCallBack("ResultCallback", true, res.toString());
				}catch(Exception e){
					ToolActivity.Logger(e.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
				}
			}

			@Override
			public void onLogout() {

				// No payload comes with logout, so the data is an empty string.
				QYMainActivity.mQYMainActivity.DoCallBack("LogoutCallback", true, "");
			}

			@Override
			public void onAuthResult(JoyToken authResult) {
				// The callback's success flag mirrors isSuccess, so a failed login still delivers
				// the full JSON, including ErrorMsg.
				try{
					JSONObject res = new JSONObject();
					res.put("isSuccess", authResult.isSuccess());
					res.put("UserId", authResult.getUserId());
					res.put("Token", authResult.getToken());
					res.put("UserName", authResult.getUserName());
					res.put("ErrorMsg", authResult.getErrorMsg());
					QYMainActivity.mQYMainActivity.DoCallBack("AuthResultCallback", authResult.isSuccess(), res.toString());
				}catch(Exception e){
					ToolActivity.Logger(e.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
				}
			}

			@Override
			public void onSwitchAccount(String data) {

				// The SDK's data string is passed on unchanged.
				QYMainActivity.mQYMainActivity.DoCallBack("SwitchAccountCallback", true, data);
			}
		});
	}

    /**
     * Starts JoyUser's switch-login flow and returns an empty string at once, as ExecCmd expects
     * for commands with no direct result.
     */
    private String SwitchAccount(String jsonStr) {
        JoyUser.getInstance().switchLogin();
        return "";
    }

    private String GetSdkVersion(String jsonStr) {
        return JoySDK.getInstance().getJoySDKVersionCode();
    }

    private String GetSdkExtension(String jsonStr) {
        return JoyUser.getInstance().getSdkExt();
    }

    /**
     * 获得渠道号
     * @param jsonStr
     * @return
     */
    private String GetChannelId(String jsonStr) {
        // The channel and app IDs are turned into text with String.valueOf so ExecCmd can return
        // them as strings.
        return String.valueOf(JoySDK.getInstance().getCurrChannel());
    }

    /**
     * 获得AppID
     * @param jsonStr
     * @return
     */
    private String GetAPPID(String jsonStr) {
        return String.valueOf(JoySDK.getInstance().getAppID());
    }

    /**
     * 统一SDK执行接口
     * @param funcName 功能函数名
     * @param jsonStr json字符串 内容可能是空的json 而非空字符串
     *
     * @return 错误是返回错误信息,成功是sdk产生的json信息放这 不会写的放个空字符串
     */
    @Override
    public String ExecCmd(String funcName, String jsonStr) {
        // Names match exactly and are case-sensitive; none of these helpers read jsonStr, and an
        // unknown name returns an empty string, the same as a command with no result.
        switch(funcName){
            case "GetSdkVersion":
                return GetSdkVersion(jsonStr);
            case "GetSdkExtension":
                return GetSdkExtension(jsonStr);
            case "SwitchAccount":
                return SwitchAccount(jsonStr);
            case "GetChannelId":
                return GetChannelId(jsonStr);
            case "GetAPPID":
                return GetAPPID(jsonStr);
            default:
                break;
        }
        return "";
    }

    //endregion
    
    //===========================================================================
    //region 以下是Activity自带方法的的实现
    
    /**
     * 应用启动时的入口
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// Order matters: the listener goes first, then init binds JoySDK to the main activity,
		// then the SDK's own onCreate runs.
		SetAoFeiCallBackListener();
		JoySDK.getInstance().init(QYMainActivity.mActivity);
		JoySDK.getInstance().onCreate();
    }

    /**
     * 应用重新打开时调用
     */
    @Override
    public void onResume() {
    	// This and the following lifecycle hooks pass straight to the matching JoySDK method with
    	// no extra logic.
    	JoySDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
    	JoySDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
    	JoySDK.getInstance().onStop();
    }

    @Override
    public void onStart() {
    	
    	
    	JoySDK.getInstance().onStart();
    }

    @Override
    public void onRestart() {
    	JoySDK.getInstance().onRestart();
    }

    /**
     * 应用销毁
     */
    @Override
    public void onDestroy() {
    	JoySDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    	JoySDK.getInstance().onNewIntent(intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	JoySDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Configuration changes, saved state, onBackPressed, permission results and focus changes are
     * not forwarded to JoySDK; the back key is handled in onKeyDown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
   	
    }
    
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }


    /**
     * 当应用需要保存数据的时候调用
     * @param outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 用户点击了back键
     */
    @Override
    public void onBackPressed() {

    }
    
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	
    }

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		ToolActivity.Logger("onKeyDown:"+keycode);
		// The back key goes to JoySDK's back handling and then to JoyUser's exit flow; false is
		// returned for every key, so this method never reports an event as consumed.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			JoySDK.getInstance().onBackPressed();
			JoyUser.getInstance().exit();
        } 
		return false;
	}
	
    public void onWindowFocusChanged(boolean hasFocus) {
    	
    }
    
    
    //endregion
    
}
