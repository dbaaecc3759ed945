/*
 * Adapts the SDK_Interface calls to the AkSDK library: login, logout and payment go straight to
 * AkSDK, role events become AkRoleParam calls, and named progress events and the V+ click are
 * reached through ExecCmd. onCreate registers the AkResultCallback before AkSDK init; that
 * callback stores the init outcome in iniStatus and relays every result code as JSON to
 * QYMainActivity.DoCallBack. DoInit then reports iniStatus and the package name read from
 * PlatformConfig. On back, AkSDK is asked first whether it handled the press, and if not a confirm
 * dialog can end the process. Other lifecycle calls, configuration changes and saved state
 * included, are forwarded to AkSDK.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import cc.dkmproxy.framework.bean.AkPayParam;
import cc.dkmproxy.framework.bean.AkRoleParam;
import cc.dkmproxy.framework.callback.AkResultCallback;
import cc.dkmproxy.framework.util.PlatformConfig;
import cc.dkmproxy.openapi.AkSDK;

import org.json.JSONObject;

public class SDK_DuoKeMeng implements SDK_Interface {


    //region 初始化内容
    private int iniStatus = 0;				//0-默认  1-初始化成功  2-初始化失败
    
    /**
     * V+触发点击方法
     * 通过ExecCmd的"VPlusClick"调用
     *
     * @return
     */
    public String VPlusClick() {
    	// Calls the SDK extended function vplayer with an empty argument and returns an empty
    	// string, as ExecCmd expects.
    	AkSDK.getInstance().ExtendedFunctions("vplayer", "");
        return "";
    }

    /**
     * 获取包名
     */
    public void GetPKG(){
    	// Falls back to an empty string when AK_GAME_PKG is absent, and the callback flag is true
    	// even then.
    	String pkg = PlatformConfig.getInstance().getData("AK_GAME_PKG","");
        ToolActivity.Logger("pkg:"+pkg);
    	QYMainActivity.mQYMainActivity.DoCallBack("GetPKGCallback", true, pkg);
    }

    
    //endregion


    public SDK_DuoKeMeng(){
        ToolActivity.Logger("Create Instance SDK_DuoKeMeng");
    }

    /**
     * 打开登陆界面
     */
    @Override
    public void Login(String jsonStr) {
        // Runs on whatever thread calls Login; jsonStr is not read.
        AkSDK.getInstance().login();
    }
    
    
    /**
     *	获取初始化结果
     */
    public void DoInit(){
    	// The game gets two callbacks in this order: the init state (true only when iniStatus is
    	// 1, with the value as text such as "2"), then the package name.
    	QYMainActivity.mQYMainActivity.DoCallBack("DoInit", iniStatus == 1, iniStatus + "");
    	GetPKG();
    }

    

    /**
     * 发起支付请求
     * @param jsonStr
     */
    @Override
    public void Pay(String jsonStr) {
    	// Built and sent on the caller's thread; a missing or mistyped key throws, skips the pay
    	// call and sends an Error callback.
    	try{
            JSONObject item = new JSONObject(jsonStr);
            AkPayParam payParam = new AkPayParam();
            // The game must supply dkm_userid in the pay JSON.
            payParam.setUserid(item.getString("dkm_userid"));
            // The bill number is the current time in milliseconds as text, generated here rather
            // than taken from the JSON.
            payParam.setCpBill(System.currentTimeMillis()+"");
            payParam.setProductId(item.getInt("ItemID")+"");
            payParam.setProductName(item.getString("ItemName"));
            // Count and ItemName are joined with no separator, e.g. 60 and "Gems" give "60Gems".
            payParam.setProductDesc(item.getInt("Count")+item.getString("ItemName"));
            payParam.setServerId(item.getInt("SID")+"");
            payParam.setServerName(item.getString("ServerName"));
            payParam.setRoleId(item.getLong("ActorID")+"");
            payParam.setRoleName(item.getString("ActorName"));
            payParam.setRoleLevel(item.getInt("ActorLevel"));
            // Amount is in hundredths: 1800 becomes 18.0.
            payParam.setPrice((float) (item.getDouble("Amount")/100));
            payParam.setExtension(item.getString("CustomParam"));
            AkSDK.getInstance().pay(payParam);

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
        AkSDK.getInstance().logout();
    }

    /**
     * 上传数据
     *
     * createRole: 创建角色
     * enterServer: 进入游戏
     * levelUp: 等级提升
     * @param jsonStr
     */
    @Override
    public String UploadUserData(String jsonStr) {
        // Success returns an empty string here; any exception returns its text.
        String errorInfo = "";
        try{
            JSONObject item = new JSONObject(jsonStr);
            String _id = item.getString("_id");

            // The role record is filled before the switch, so every _id, even one the switch
            // ignores, needs all these keys; a missing key returns the error text without any
            // AkSDK call.
            AkRoleParam roleParam = new AkRoleParam();
            roleParam.setRoleId(item.getLong("ActorID")+"");
            roleParam.setRoleName(item.getString("ActorName"));
            roleParam.setRoleLevel(item.getInt("ActorLevel"));
            roleParam.setServerId(item.getInt("SID")+"");
            roleParam.setServerName(item.getString("ServerName"));
            roleParam.setRoleCreateTime(item.getInt("RoleCreateTime")+"");

            // Only createRole, levelUp and enterServer reach AkSDK; any other _id is parsed and
            // then dropped without error.
            switch (_id)
            {
                case "createRole":
                	AkSDK.getInstance().createRole(roleParam);
                    break;
                case "levelUp":
                	AkSDK.getInstance().roleUpLevel(roleParam);
                    break;
                case "enterServer":
                	AkSDK.getInstance().enterGame(roleParam);
                    break;
            }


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


    /**
     * 统计调用
     * 通过ExecCmd的"eventCount"调用，jsonStr中的name为事件名
     *
     * @param jsonStr
     */
    public void eventCount(String jsonStr) {
        try
        {
            // Each event name maps to the AkSDK method of the same name; an unknown name does
            // nothing, while bad JSON or a missing name sends an Error callback.
            JSONObject item = new JSONObject(jsonStr);
            String eventName = item.getString("name");
            switch (eventName)
            {
                case "CheckUpdateStart":
                	AkSDK.getInstance().CheckUpdateStart();
                    break;
                case "CheckUpdateFinish":
                	AkSDK.getInstance().CheckUpdateFinish();
                    break;
                case "UnzipResStart":
                	AkSDK.getInstance().UnzipResStart();
                    break;
                case "UnzipResFinish":
                	AkSDK.getInstance().UnzipResFinish();
                    break;
                case "GameServerSelect":
                	AkSDK.getInstance().GameServerSelect();
                    break;
                case "ClickEnterGameButton":
                	AkSDK.getInstance().ClickEnterGameButton();
                    break;
            }

        }catch (Exception e){
            ToolActivity.Logger(e.toString());
            QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
        }
    }



    //endregion

	//===========================================================================
	//region 以下是登录与支付的SDK回调
	private void SetDKMCallBackListener() {
		AkSDK.getInstance().setResultCallback(new AkResultCallback() {
			
			@Override
			public void onResult(int code, JSONObject json) {
				// json may be null, in which case the text {} is sent as the content.
				String content = "{}";
				if (json != null) {
					content = json.toString();
				}
				ToolActivity.Logger("setResultCallback code:"+code + "  json:"+content);
				
				try {
				     // Codes 1 and 2 record init success or failure for DoInit; every code is
				     // still relayed.
				     if(code == 1){					//初始化成功
				    	 iniStatus = 1;
				     }else if(code == 2){			//初始化失败
				    	 iniStatus = 2;
				     }
				     
				    // content is stored as a string, so the SDK JSON arrives escaped inside it,
				    // e.g. {"code":1,"content":"{}"} when the SDK gave no JSON.
				    JSONObject res = new JSONObject();
					res.put("code", code);
					res.put("content", content);
					QYMainActivity.mQYMainActivity.DoCallBack("ResultCallback", true, res.toString());
				}catch(Exception e){
					ToolActivity.Logger(e.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("Error", false, e.toString());
				}
			}

		});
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
        // Only VPlusClick and eventCount are recognized, by exact name; anything else returns an
        // empty string, and eventCount reports failures through the Error callback, not the return
        // value.
        switch(funcName){
            case "VPlusClick":
                return VPlusClick();
            case "eventCount":
                eventCount(jsonStr);
                return "";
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
    	// The callback is registered first so it is in place before init reports, then init binds
    	// AkSDK to the main activity.
    	SetDKMCallBackListener();
    	AkSDK.getInstance().init(QYMainActivity.mActivity);
    	// Unlike the other hooks, onCreate passes the saved-state bundle on to AkSDK.
    	AkSDK.getInstance().onCreate(savedInstanceState);
    }

    /**
     * 应用重新打开时调用
     */
    @Override
    public void onResume() {
    	// This and the following lifecycle hooks pass straight to the matching AkSDK method.
    	AkSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
    	AkSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
    	AkSDK.getInstance().onStop();
    }

    @Override
    public void onStart() {
    	AkSDK.getInstance().onStart();
    }

    @Override
    public void onRestart() {
    	AkSDK.getInstance().onRestart();
    	
    }

    /**
     * 应用销毁
     */
    @Override
    public void onDestroy() {
    	AkSDK.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
    	AkSDK.getInstance().onNewIntent(intent);

    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	AkSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	AkSDK.getInstance().onConfigurationChanged(newConfig);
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
    	AkSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 用户点击了back键
     */
    @Override
    public void onBackPressed() {
    	ToolActivity.Logger("onBackPressed");
    	boolean isSdkBackPressed = AkSDK.getInstance().onBackPressed();
    	// isSdkBackPressed如果为true,是SDK拦截处理了此次按键事件，例如渠道退出界面，你可以选择不再处理
    	// 如果为false，则游戏决定如何处理此次按键事件，例如游戏自己的退出界面
    	
    	if (!isSdkBackPressed ) {
    		// The dialog is built on QYMainActivity.mContext; OK ends the app through exitGame,
    		// Cancel only dismisses it.
    		AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mContext)
			.setTitle("退出游戏")
			.setMessage("您确定要退出游戏么?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitGame();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
	}		
    }
    
    
    
    /**
     * Ends the app in three steps: finish the main activity, kill this process by its pid, then
     * call System.exit(0).
     */
    private void exitGame() {
		QYMainActivity.mActivity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
    }
    
    
    
    
    
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	
    }
    
    @Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		ToolActivity.Logger("onKeyDown:"+keycode);
		if (keycode == KeyEvent.KEYCODE_BACK) {
			// Unlike onBackPressed, this path first tells the game through ExitCallBack, whose
			// success flag is the SDK's answer, and then decides on the dialog.
			boolean isSdkBackPressed = AkSDK.getInstance().onBackPressed();
			// isSdkBackPressed如果为true,是SDK拦截处理了此次按键事件，例如渠道退出界面，你可以选择不再处理
	    	// 如果为false，则游戏决定如何处理此次按键事件，例如游戏自己的退出界面
			QYMainActivity.mQYMainActivity.DoCallBack("ExitCallBack", isSdkBackPressed, "{}");
	    	
    		if (!isSdkBackPressed) {
    			AlertDialog.Builder builder = new AlertDialog.Builder(QYMainActivity.mContext)
    			.setTitle("退出游戏")
    			.setMessage("您确定要退出游戏么?")
    			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					exitGame();
    				}
    			})
    			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    				}
    			});
    			builder.show();
    		}		
        }
		// false is returned for every key, even after the dialog is shown, so the event is never
		// reported as consumed.
		return false;
	}
    
    
    public void onWindowFocusChanged(boolean hasFocus) {
    	
    }
    
    
    //endregion
    
}
