/*
 * Bridges the game's string commands to the SqSdk library: the game calls ExecCmd, Login, Logout,
 * Pay, UploadUserData and DoInit, and results come back asynchronously through
 * QYMainActivity.mQYMainActivity.DoCallBack as a name, a success flag and a string, often JSON.
 * onCreate starts SDK initialisation, and SetUserListener registers the only path by which login
 * and logout results reach the game. Most activity lifecycle and system events are passed straight
 * to the SDK instance obtained from QYMainActivity.mActivity. Exit and user-data upload are queued
 * through a Handler, and Login and Exit drop repeat calls that arrive within one second.
 */
package com.pridevio.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.sqsdk.sdk.SqSdk;
import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqRealNameInfoCallbackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDK_ShouQu implements SDK_Interface
{
	private boolean m_isSDKInitSuccess = false;
	/**
	 * Init state shared by DoInit and the init listener: 0 while initSDK has not answered, 1 after
	 * success, 2 after failure.
	 */
	private int m_initFlag = 0;
	/**
	 * Set by DoInit so the init listener knows whether the game is already waiting for the
	 * "DoInit" result.
	 */
	private boolean m_isDoInitCalled = false;
	
	private static final int HANDLER_EXIT_CODE = 1; // 退出
	private static final int HANDLER_UPLOADUSERINFO = 2; // 上传用户信息
	
	/**
	 * Exit shows the SDK exit flow only while this is true. onGameExit clears it, and the
	 * "SetGameQuitWindowHidden" command sets it again.
	 */
	boolean m_isGameQuitWindowHidden = true;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so
	 * queued messages run there rather than on the caller's thread.
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case HANDLER_EXIT_CODE:
					Exit();
					break;
				case HANDLER_UPLOADUSERINFO:
					// The string is the JSON built by UploadUserData and stored under the same
					// "uploadStr" key.
					String uploadStr = msg.getData().getString("uploadStr");
					SqSdk.getInstance(QYMainActivity.mActivity).setUserInfo(QYMainActivity.mActivity,uploadStr);
					ToolActivity.Logger("上报用户数据："+uploadStr);
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	public SDK_ShouQu() 
	{
		ToolActivity.Logger("Create Instance SDK_ShouQu"); 
	}
	
	/**
	 * Dispatches the commands that carry no payload; jsonStr is not read. Unknown names do
	 * nothing, and the result is always the empty string, so any outcome reaches the game only
	 * through callbacks.
	 */
	public String ExecCmd(String funcName, String jsonStr)
	{
		switch(funcName)
		{
		    case "ShiMingRenZheng":
	        {
	            ShiMingRenZheng();
	            break;
	        }
			case "Destory":
			{
				Destory();
				break;
			}
			case "Exit":
			{
                // Exit runs later through the handler rather than directly in the caller's thread.
                Message exitMsg = Message.obtain();
                exitMsg.what = HANDLER_EXIT_CODE;
                handler.sendMessage(exitMsg);
                break;
			}
			case "SetGameQuitWindowHidden":
			{
				m_isGameQuitWindowHidden = true;
				break;
			}

        }
		return "";
	}
	
	  private void Destory()
	  {
	      SqSdk.getInstance(QYMainActivity.mActivity).applicationDestory(QYMainActivity.mActivity);
	  }
	  
    long m_LastExitInvokeTime = 0;
    
    /**
     * Shows the SDK exit flow and reports the user's choice as "Exit" with "GameExit" or
     * "ChannelExit". Exceptions thrown by the SDK call are swallowed, and no callback is sent for
     * them.
     */
    private void Exit()
    {
        long timeStamp = System.currentTimeMillis();//获取当前时间戳
        
        // Debounce: a call at 5000 ms followed by one at 5600 ms gives 600 < 1000 and is dropped;
        // a third at 6200 ms is 1200 ms after the last accepted call and proceeds.
        if ((timeStamp - m_LastExitInvokeTime) < 1000)
        {
            QYMainActivity.Logger("过滤Exit重复调用");
            return;
        }
        // The timestamp is recorded before the hidden-flag check, so a call stopped by that check
        // still opens a new one-second window.
        m_LastExitInvokeTime = timeStamp;
        
	      if (m_isGameQuitWindowHidden == false)
	  		{
	  			return;
	  		}
	      

	      try
	      {
	          SqSdk.getInstance(QYMainActivity.mActivity).exit(QYMainActivity.mActivity, new SqExitCallBackListener(){

                @Override
                public void onGameExit()
                {
                    // After the game-exit choice, further Exit calls return early until the game
                    // sends "SetGameQuitWindowHidden".
                    m_isGameQuitWindowHidden = false;
                    QYMainActivity.mQYMainActivity.DoCallBack("Exit", true, "GameExit");
                }
                @Override
                public void onChannelExit()
                {
                    QYMainActivity.mQYMainActivity.DoCallBack("Exit", true, "ChannelExit");
                }
	              
	          });
	      } catch (Exception e)
	      {
	      }
       
    }
	    
    /**
     * Copies exactly eleven string fields from the game's JSON into a new object and queues it for
     * upload. It returns the empty string when the upload is queued. If any key is missing,
     * getString throws, nothing is sent, and the exception text is returned instead.
     */
    public String UploadUserData(String jsonStr)
    {
        String funcExecMessage = "";
        
        try 
        {
            Map<String, String> params = new HashMap<String, String>();
            JSONObject item = new JSONObject(jsonStr);
            params.put("_id", item.getString("_id"));//服务器id
            params.put("roleId", item.getString("roleId"));//角色Id
            params.put("roleName", item.getString("roleName"));//角色名称
            params.put("roleLevel", item.getString("roleLevel"));//角色等级
            params.put("zoneId", item.getString("zoneId"));//角色服务器id
            params.put("zoneName", item.getString("zoneName"));//角色服务器名称
            params.put("balance", item.getString("balance"));//用户余额
            params.put("vip", item.getString("vip"));//vip等级
            params.put("partyName",item.getString("partyName")); //工会名称
            params.put("createTime",item.getString("createTime")); //创建角色时间
            params.put("levelTime",item.getString("levelTime")); //角色升级时间
            
            
            
            // Only the listed keys are kept; any other fields in jsonStr are left out of the
            // uploaded string.
            JSONObject userInfo = new JSONObject(params);
            
            Message msg = Message.obtain(); // Creates an new Message instance
            msg.what = HANDLER_UPLOADUSERINFO;
            Bundle b = new Bundle();
            b.putString("uploadStr", userInfo.toString()); //往Bundle中存放数据
            msg.setData(b);//mBundle赋给msg
            handler.sendMessage(msg);
        } catch (JSONException e) 
        {
            funcExecMessage = e.toString();
        }
		
		return funcExecMessage;
	}
	
	/**
	 * Builds payment parameters from the game's JSON, with Amount, Count and Ratio read as ints.
	 * If parsing fails, the game gets a failed "Pay" callback and the SDK pay call is skipped.
	 * Otherwise the result arrives later through the listener below.
	 */
	public void Pay(String jsonStr)
	{
		SqPayParams payParams = new SqPayParams();
		try
		{
			JSONObject item = new JSONObject(jsonStr);
			payParams.setAmount(item.getInt("Amount"));//支付金额
			payParams.setCount(item.getInt("Count"));//数量
			payParams.setItemName(item.getString("ItemName"));//商品名称
			payParams.setRatio(item.getInt("Ratio"));//游戏内充值比率
			payParams.setCustomParam(item.getString("CustomParam")); // 透传信息
		}
		catch(JSONException e)
		{
            QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, e.toString());
            return;
		}
    
        SqSdk.getInstance(QYMainActivity.mActivity).pay(QYMainActivity.mActivity,payParams,new SqPayCallBackListener(){
            @Override
            public void onSuccess(String sucessInfo) {
                 QYMainActivity.mQYMainActivity.DoCallBack("Pay", true, sucessInfo);
            }
            @Override
            public void onFail(String failInfo) {
                QYMainActivity.mQYMainActivity.DoCallBack("Pay", false, failInfo);
            }
        });
	}
	
	/**
	 * Static so the UI-thread Runnable can read it; the Runnable reads it when it runs, so it
	 * sends whatever the latest Logout call stored.
	 */
	static String _logoutStr;

	/**
	 * Only requests the logout. Its result reaches the game through onLogout in SetUserListener.
	 */
	public void Logout(String jsonStr)
	{
	    _logoutStr = jsonStr;
        QYMainActivity.mActivity.runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                SqSdk.getInstance(QYMainActivity.mActivity).logout(QYMainActivity.mActivity,_logoutStr);
            }
        });
		
	}
	
    long m_LastLoginInvokeTime = 0;

	/**
	 * Passes jsonStr to the SDK unchanged. Like Exit, it drops calls within 1000 ms of the last
	 * accepted one, and the result arrives later through SetUserListener.
	 */
	public void Login(String jsonStr)
	{
        long timeStamp = System.currentTimeMillis();//获取当前时间戳
        if ((timeStamp - m_LastLoginInvokeTime) < 1000)
        {
            QYMainActivity.Logger("过滤Login重复调用");
            return;
        }
        m_LastLoginInvokeTime = timeStamp;
        
        SqSdk.getInstance(QYMainActivity.mActivity).login(QYMainActivity.mActivity, jsonStr);
	}
	
	/**
	 * If init is still pending, nothing is sent here; the init listener sends the only "DoInit"
	 * callback when the result arrives. If the result came first, this call sends it.
	 */
	public void DoInit()
	{
	    m_isDoInitCalled = true;
	    // Any non-zero flag means initSDK has already answered, so the stored result is sent at
	    // once.
	    if (m_initFlag!=0)
        {
            QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess,"");
            return;
        }
	}

	/**
	 * Registers the SDK user listener that turns logout and login events into "Logout" and "Login"
	 * callbacks. It has to be called before Login or Logout for their results to reach the game.
	 */
	@Override
	public void SetUserListener()
	{
	    SqSdk.getInstance(QYMainActivity.mActivity).setUserListener(QYMainActivity.mActivity, new SqUserCallBackListener(){
			@Override
			public void onLogout(Object customParams) 
			{
			    // Both branches report success; a null parameter is sent as the literal "{}", and
			    // a toString failure also falls back to "{}".
			    if (customParams!=null)
			    {
			        String logoutParams = "{}";
	                try
	                {
	                    logoutParams = customParams.toString();
	                } 
	                catch (Exception e) 
	                {
	                }
	                
	                QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, logoutParams);
			    }
			    else 
			    {
                    QYMainActivity.mQYMainActivity.DoCallBack("Logout", true, "{}");
			    }
			}
			@Override
			public void onLoginSuccess(SqUser user, Object customParams) 
			{
			    // On success the game receives
			    // {"User":{"Uid","Tstamp","Sign"},"CustomParams":...}. Tstamp is turned into a
			    // decimal string, so a long of 1700000000 arrives as "1700000000".
			    JSONObject json = new JSONObject();
			    
			    try
                {
                    JSONObject userJson = new JSONObject();
                    userJson.put("Uid", user.getUid());//用户id
                    userJson.put("Tstamp", Long.toString(user.getTstamp()));//时间戳
                    userJson.put("Sign", user.getSign());//服务器返回的sign用于校验
                    
                    json.put("User", userJson);
                    json.put("CustomParams", customParams != null ? customParams.toString() : "{}");
                }
                catch (Exception e)
                {
                    QYMainActivity.mQYMainActivity.DoCallBack("Login", false,e.toString());
                }
			    
                QYMainActivity.mQYMainActivity.DoCallBack("Login", true, json.toString());
			}
		
			@Override
			public void onLoginFailed(String reason, Object customParams)
			{
			    // Always reported as a failed "Login", carrying {"Reason":...,"CustomParams":...}
			    // with "{}" for a null parameter.
			    JSONObject json = new JSONObject();
			    
                try
                {
                    json.put("Reason", reason);
                    json.put("CustomParams", customParams != null ? customParams.toString() : "{}");
                }
                catch (Exception e)
                {
                    QYMainActivity.mQYMainActivity.DoCallBack("Login", false,e.toString());
                }
                QYMainActivity.mQYMainActivity.DoCallBack("Login", false,json.toString());
			}
		});
	
	}
	
    /**
     * Runs the SDK's onCreate hook before initSDK, then records the init result in
     * m_isSDKInitSuccess and m_initFlag for DoInit.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        SqSdk.getInstance(QYMainActivity.mActivity).onCreate(QYMainActivity.mActivity);

        // m_initFlag is set after the callback, so only the first result from initSDK is reported
        // through this path, and only when DoInit has asked for it.
        SqSdk.getInstance(QYMainActivity.mActivity).initSDK(QYMainActivity.mActivity, new SqInitCallBackListener(){

			@Override
			public void onInitSuccess() 
			{
				m_isSDKInitSuccess = true;
				if (m_initFlag == 0 && m_isDoInitCalled) 
				{
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess,"");
				}
                m_initFlag = 1;
			}

			@Override
			public void onInitFail(String mes)
			{
				m_isSDKInitSuccess = false;
				if (m_initFlag == 0 && m_isDoInitCalled) 
				{
					QYMainActivity.mQYMainActivity.DoCallBack("DoInit", m_isSDKInitSuccess,"");
				}
                m_initFlag = 2;
			}});
	}

	@Override
	public void onResume()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onResume(QYMainActivity.mActivity);
	}

	@Override
	public void onPause() 
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onPause(QYMainActivity.mActivity);
	}

	@Override
	public void onStop()
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onStop(QYMainActivity.mActivity);
	}

	@Override
	public void onStart() 
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onStart(QYMainActivity.mActivity);
	}
	
    @Override
    public void onRestart()
    {
        SqSdk.getInstance(QYMainActivity.mActivity).onRestart(QYMainActivity.mActivity);
    }

	@Override
	public void onDestroy() 
	{
		SqSdk.getInstance(QYMainActivity.mActivity).onDestroy(QYMainActivity.mActivity);
	}

	@Override
	public void onNewIntent(Intent intent)
	{
        SqSdk.getInstance(QYMainActivity.mActivity).onNewIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        SqSdk.getInstance(QYMainActivity.mActivity).onActivityResult(QYMainActivity.mActivity,requestCode, resultCode, data);
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        SqSdk.getInstance(QYMainActivity.mActivity).onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
        
    }
    
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        SqSdk.getInstance(QYMainActivity.mActivity).onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        SqSdk.getInstance(QYMainActivity.mActivity).onSaveInstanceState(outState);
    }
    
    @Override
    public void onBackPressed()
    {
        SqSdk.getInstance(QYMainActivity.mActivity).onBackPressed();
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event)
    {
        QYMainActivity.mQYMainActivity.DoCallBack("OnKeyDown_Native", true, String.valueOf(keycode));

        QYMainActivity.Logger("Android onKeyDown:"+keycode);
        return false;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
    {
        // Catching Throwable means any error from the SDK, including Errors, is logged here
        // instead of reaching the activity.
        try
        {
            SqSdk.getInstance(QYMainActivity.mActivity).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        catch(Throwable e)
        {
            QYMainActivity.Logger(e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * 实名认证：结果以 type 1~3 回调游戏，调用失败时回调 type 4
     */
    public void ShiMingRenZheng() 
    {
      
    	 // Each SDK answer is reported with success true and a JSON "type". Only type 1 adds
    	 // "age". A JSON failure inside a listener is logged, and no callback is sent for that
    	 // answer.
    	 try
    	 {
    		    ToolActivity.Logger("调用实名认证");
    		    SqSdk.getInstance(QYMainActivity.mActivity).getSqRealNameInfo(QYMainActivity.mActivity, new SqRealNameInfoCallbackListener() {
    		        @Override
    		        public void needAntiIndulge(String uid, int age) 
    		        {
    		        	try 
    		        	{
    		        		ToolActivity.Logger("实名认证type:1  "+" age:"+age);
    		        		JSONObject json = new JSONObject();
    		        		json.put("type", 1);
    		        		json.put("age", age);
    		        		QYMainActivity.mQYMainActivity.DoCallBack("ShiMingRenZheng", true, json.toString());
    					} catch (JSONException e) 
    					{
    						e.printStackTrace();
    						QYMainActivity.Logger(e.toString());
    					}
    		        		
    		        }
    		        @Override
    		        public void needRealNameAndAntiIndulge(String uid) 
    		        {
    		        	try
    		        	{
    		        		ToolActivity.Logger("实名认证type:2");
    		        		JSONObject json = new JSONObject();
    		        		json.put("type", 2);
    		        		QYMainActivity.mQYMainActivity.DoCallBack("ShiMingRenZheng", true, json.toString());
    					} catch (JSONException e)
    					{
    						e.printStackTrace();
    						QYMainActivity.Logger(e.toString());
    					}
    		        
    		        }
    		        @Override
    		        public void normalGame(String uid) 
    		        {
    		            	try
    		            	{
    		            		ToolActivity.Logger("实名认证type:3");
    		            		JSONObject json = new JSONObject();
    		            		json.put("type", 3);
    		            		QYMainActivity.mQYMainActivity.DoCallBack("ShiMingRenZheng", true, json.toString());
    						} catch (JSONException e) 
    						{
    							e.printStackTrace();
    							QYMainActivity.Logger(e.toString());
    						}
    		         
    		          
    		        }
    		    });
    		} 
    	  catch (Throwable e) 
    	    {
    		    	e.printStackTrace();
    		    	QYMainActivity.Logger(e.toString());
    		    	
    		    	try
    		    	{
	    		    	ToolActivity.Logger("实名认证type:4");
	            		JSONObject json = new JSONObject();
	            		json.put("type", 4);
	            		QYMainActivity.mQYMainActivity.DoCallBack("ShiMingRenZheng", true, json.toString());
    		    	} catch (JSONException e1)
                    {
                       e1.printStackTrace();
                   }
    		        
    		  }
    		
    	
    }
	
}
